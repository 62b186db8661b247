package com.miravio.rangekart;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            // The shop server's address is a setting; by default it is the server stand-in on this machine.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("rangekart.server", "http://localhost:8089/"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
