/*
 * Signs a user in against the server and offers a forgot-password flow. The login button checks
 * that both fields are filled. login() then sends them, and on a "rec" of 1 it stores the returned
 * email and name through User and opens MainActivity. forgot() shows a dialog whose Send button
 * makes a four-digit code and asks the server to deliver it. The code and email are kept in otp
 * and otp_email only when the server accepts. Verify compares the typed code with that kept code,
 * so a Send must succeed before Verify can pass.
 */
package com.miravio.rangekart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    EditText email,password;
    Button login;
    TextView register,forgot;
    MyInterface myInterface;
    /**
     * Both are set only by an accepted Send in forgot(). otp stays null until then, and a later
     * accepted Send replaces both values.
     */
    String otp,otp_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        register = findViewById(R.id.register);
        forgot = findViewById(R.id.forgot);

        myInterface = ApiClient.getApiClient().create(MyInterface.class);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is checked first, so when both fields are empty only the email field
                // shows an error.
                if (email.getText().toString().equals("")){
                    email.setError("Email is require");
                }
                else if (password.getText().toString().equals("")){
                    password.setError("Password is require");
                }
                else {
                    login();
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgot();
            }
        });
    }

    public void login(){
        // The field values are read when login() runs, not when the response arrives.
        Call<String> call = myInterface.login(email.getText().toString(),password.getText().toString());
        // The loading dialog opens before the request is queued, and each callback path below
        // cancels it.
        ProgressUtils.showLoadingDialog(this);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ProgressUtils.cancelLoading();
                try {
                    // A null or non-JSON body, or a missing key, throws here and ends in the
                    // generic catch below.
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A "rec" of 1 means success and 0 means a wrong password; any other value is
                    // reported as an unregistered email. trim() tolerates whitespace around the
                    // value.
                    if (jsonObject.getString("rec").trim().equals("1")){
                        User user = new User(LoginActivity.this);
                        user.setEmail(jsonObject.getString("email"));
                        user.setName(jsonObject.getString("name"));
                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        // Finishing means Back from the main screen does not return to the login
                        // form.
                        finish();
                    }
                    else if (jsonObject.getString("rec").trim().equals("0")){
                        Toast.makeText(LoginActivity.this, "Wrong password", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(LoginActivity.this, "Email not registered", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ProgressUtils.cancelLoading();
                Toast.makeText(LoginActivity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void forgot(){
        final View view = getLayoutInflater().inflate(R.layout.dialog_forgot, null);
        final EditText f_email = view.findViewById(R.id.email);
        final EditText mobile = view.findViewById(R.id.mobile);
        final EditText code = view.findViewById(R.id.otp);
        // show() returns the dialog, which is kept so Verify can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Forgot password").setView(view).show();

        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (f_email.getText().toString().equals("")){
                    f_email.setError("Email is require");
                }
                else if (mobile.getText().toString().equals("")){
                    mobile.setError("Mobile is require");
                }
                else {
                    // nextInt(9000) yields 0 to 8999, so the code is always 1000 to 9999, four
                    // digits; a draw of 4321 gives 5321.
                    final String new_otp = String.valueOf(1000 + new Random().nextInt(9000));
                    // The email is captured at Send time, so the stored email matches the one the
                    // code was sent for even if the field is edited later.
                    final String new_email = f_email.getText().toString();
                    Call<String> call = myInterface.forget_password(new_email, new_otp, mobile.getText().toString());
                    ProgressUtils.showLoadingDialog(LoginActivity.this);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            ProgressUtils.cancelLoading();
                            try {
                                if (new JSONObject(response.body()).getString("rec").trim().equals("1")){
                                    // The code is stored only on acceptance. A rejected or failed
                                    // request leaves any earlier accepted code in force.
                                    otp = new_otp;
                                    otp_email = new_email;
                                    Toast.makeText(LoginActivity.this, "Code sent to your mobile", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(LoginActivity.this, "Email and mobile do not match", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(LoginActivity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ProgressUtils.cancelLoading();
                            Toast.makeText(LoginActivity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        view.findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text must equal the kept code exactly. Before any accepted Send, otp
                // is null and every attempt is refused.
                if (otp != null && code.getText().toString().equals(otp)){
                    // The email the code was sent for is saved through User before the reset
                    // screen is opened.
                    new User(LoginActivity.this).setForget_email(otp_email);
                    dialog.dismiss();
                    startActivity(new Intent(LoginActivity.this,FrogetPasswordActivity.class));
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    // The login screen is finished as well, so Back from the reset screen does not
                    // return here.
                    finish();
                }
                else {
                    Toast.makeText(LoginActivity.this, "Wrong code", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
