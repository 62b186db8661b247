/*
 * Collects a name, phone, email and password, checks that none is empty, and posts them to the
 * registration endpoint through Retrofit. A blocking progress dialog covers the request, and both
 * callbacks dismiss it. The JSON "rec" field of the reply decides between closing the screen with
 * a success toast and reporting an email that is already registered.
 */
package com.miravio.rangekart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    EditText name,phone,email,password;
    Button register;
    MyInterface myInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        register = findViewById(R.id.register);

        // The Retrofit proxy is built once in onCreate, and every register click reuses it.
        myInterface = ApiClient.getApiClient().create(MyInterface.class);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in field order and stop at the first empty field, so a click
                // marks at most one field; only the exact empty string fails, so a field holding
                // only spaces passes.
                if (name.getText().toString().equals("")){
                    name.setError("Name is require");
                }
                else if (phone.getText().toString().equals("")){
                    phone.setError("Mobile is require");
                }
                else if (email.getText().toString().equals("")){
                    email.setError("Email is require");
                }
                else if (password.getText().toString().equals("")){
                    password.setError("Password is require");
                }
                else {
                    // Reached only when all four fields are non-empty; the request runs
                    // asynchronously, and Retrofit on Android delivers the callbacks on the main
                    // thread, so they may touch views and show toasts.
                    Call<String> call = myInterface.registration(name.getText().toString(),phone.getText().toString(),email.getText().toString(),password.getText().toString());
                    ProgressUtils.showLoadingDialog(RegisterActivity.this);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            ProgressUtils.cancelLoading();
                            try {
                                // The body is parsed as a JSON object and "rec" is compared after
                                // trimming, so " 1" counts as success; any other value is read as
                                // a duplicate email, while a null body, non-JSON text or a missing
                                // key throws and lands in the catch below.
                                if (new JSONObject(response.body()).getString("rec").trim().equals("1")){
                                    Toast.makeText(RegisterActivity.this, "Registration successful, please login", Toast.LENGTH_SHORT).show();
                                    finish();
                                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                                }
                                else {
                                    Toast.makeText(RegisterActivity.this, "Email already registered", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(RegisterActivity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Network and conversion failures end here; the dialog is dismissed
                            // first so it does not stay on screen over the toast.
                            ProgressUtils.cancelLoading();
                            Toast.makeText(RegisterActivity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
