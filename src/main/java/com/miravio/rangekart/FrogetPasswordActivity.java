/*
 * Collects a new password twice, checks both fields locally, then sends it to the server's
 * change_password call along with an email address read from User. The click listener validates in
 * a fixed order and only makes the network call once all three checks pass. The asynchronous
 * callback parses the reply as JSON and dismisses the blocking progress dialog on every path. On
 * success it replaces this screen with LoginActivity.
 */
package com.miravio.rangekart;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class FrogetPasswordActivity extends AppCompatActivity {
    EditText password,co_pass;
    Button change_btn;
    MyInterface myInterface;
    /**
     * Read once in onCreate, so the address sent is whatever User held when the screen opened.
     */
    String user_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_froget_password);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        password = findViewById(R.id.password);
        co_pass = findViewById(R.id.co_pass);
        change_btn = findViewById(R.id.change_btn);

        user_email = new User(this).getForget_email();

        myInterface = ApiClient.getApiClient().create(MyInterface.class);

        change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure, so only one field shows
                // an error at a time. An empty password is flagged before the confirmation is
                // looked at.
                if (password.getText().toString().equals("")){
                    password.setError("Password is require");
                }
                else if (co_pass.getText().toString().equals("")){
                    co_pass.setError("Confirm password is require");
                }
                else if (!(password.getText().toString().equals(co_pass.getText().toString()))){
                    co_pass.setError("Confirm password not match");
                }
                else {
                    Call<String> stringCall = myInterface.change_password(password.getText().toString(),user_email);
                    // The dialog is not cancelable, so each branch of the callback below has to
                    // dismiss it or the screen stays blocked.
                    final ProgressDialog progressDialog = ProgressDialog.show(FrogetPasswordActivity.this, "", "Please wait...", false);
                    stringCall.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // A "rec" value of "0" after trimming means failure; any other
                                // value is treated as success.
                                if (jsonObject.getString("rec").trim().equals("0")){
                                    progressDialog.dismiss();
                                    Toast.makeText(FrogetPasswordActivity.this, "Password not changed", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    progressDialog.dismiss();
                                    Toast.makeText(FrogetPasswordActivity.this, "Password changed successful", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(FrogetPasswordActivity.this,LoginActivity.class));
                                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                                    // Finishing removes this screen, so Back from the login screen
                                    // does not return here.
                                    finish();
                                }
                            }
                            catch (Exception e){
                                // A body that does not parse as JSON, or JSON without a "rec" key,
                                // throws from the parser or getString and ends up here.
                                progressDialog.dismiss();
                                Toast.makeText(FrogetPasswordActivity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Reached when the request itself fails, such as no connection or a
                            // timeout, not when the server answers with a failure.
                            progressDialog.dismiss();
                            Toast.makeText(FrogetPasswordActivity.this, "Slow network try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }
}
