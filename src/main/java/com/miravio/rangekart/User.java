/*
 * Keeps the login email, name and a forget_email value in the private "login_details" preferences.
 * Each getter reads the stored value, or the empty string when none is stored, and also caches it
 * in its field. Each setter commits before caching, and remove clears every key in the file.
 */
package com.miravio.rangekart;

import android.content.Context;
import android.content.SharedPreferences;

public class User {
    private Context context;
    private String email,name,forget_email;

    SharedPreferences sharedPreferences;
    public User(Context context){
        this.context=context;
        sharedPreferences=context.getSharedPreferences("login_details",Context.MODE_PRIVATE);
    }

    public String getEmail() {
        email=sharedPreferences.getString("email","");
        return email;
    }

    public void setEmail(String email) {
        // commit writes synchronously before returning, so a value set just before another screen
        // starts is already stored when that screen builds its own User.
        sharedPreferences.edit().putString("email",email).commit();
        this.email = email;
    }

    public String getName() {
        name=sharedPreferences.getString("name","");
        return name;
    }

    public void setName(String name) {
        sharedPreferences.edit().putString("name",name).commit();
        this.name = name;
    }

    public String getForget_email() {
        forget_email=sharedPreferences.getString("forget_email","");
        return forget_email;
    }

    public void setForget_email(String forget_email) {
        sharedPreferences.edit().putString("forget_email",forget_email).commit();
        this.forget_email = forget_email;
    }

    public void remove(){
        sharedPreferences.edit().clear().commit();
    }
}
