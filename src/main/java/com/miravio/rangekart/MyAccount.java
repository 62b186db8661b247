/*
 * Lets the signed-in user view and edit their account details. onCreate loads the current values
 * into seven fields through fetchDetails. Save sends all seven back, with the email from User,
 * once every field is non-empty. If the screen was opened with the extra "check" set to "cart", a
 * successful save goes on to MyCart instead of staying here. Back always opens MainActivity and
 * closes this screen.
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

public class MyAccount extends AppCompatActivity {
    EditText name,phone,address,city,state,pincode,country;
    Button save;
    MyInterface myInterface;
    /**
     * user_email comes from User. check comes from the starting intent and is null when that extra
     * is absent.
     */
    String user_email,check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setSupportActionBar(findViewById(R.id.toolbar));

        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        state = findViewById(R.id.state);
        pincode = findViewById(R.id.pincode);
        country = findViewById(R.id.country);
        save = findViewById(R.id.save);

        check = getIntent().getStringExtra("check");
        user_email = new User(this).getEmail();
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        // The fetch is queued before the Save listener is set. Its response fills the fields
        // whenever it arrives, replacing any text typed in the meantime.
        fetchDetails();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom, and each press marks only the first empty one.
                if (name.getText().toString().equals("")){
                    name.setError("Name is require");
                }
                else if (phone.getText().toString().equals("")){
                    phone.setError("Phone is require");
                }
                else if (address.getText().toString().equals("")){
                    address.setError("Address is require");
                }
                else if (city.getText().toString().equals("")){
                    city.setError("City is require");
                }
                else if (state.getText().toString().equals("")){
                    state.setError("State is require");
                }
                else if (pincode.getText().toString().equals("")){
                    pincode.setError("Pin code is require");
                }
                else if (country.getText().toString().equals("")){
                    country.setError("Country is require");
                }
                else {
                    Call<String> call = myInterface.update_ac_details(user_email,name.getText().toString(),phone.getText().toString(),address.getText().toString(),city.getText().toString(),state.getText().toString(),pincode.getText().toString(),country.getText().toString());
                    // This dialog is dismissed on every callback path below.
                    final ProgressDialog progressDialog = ProgressDialog.show(MyAccount.this, "", "Please wait...", false);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // The dialog is dismissed only after the body parses; on a parse
                                // error the catch dismisses it instead.
                                progressDialog.dismiss();
                                if (jsonObject.getString("rec").trim().equals("1")){
                                    Toast.makeText(MyAccount.this, "Account updated successful", Toast.LENGTH_SHORT).show();
                                    // The comparison is written this way round, so a null check is
                                    // simply false and the user stays on this screen.
                                    if ("cart".equals(check)){
                                        startActivity(new Intent(MyAccount.this,MyCart.class));
                                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                                        finish();
                                    }
                                }
                                else {
                                    Toast.makeText(MyAccount.this, "Account not updated", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e){
                                progressDialog.dismiss();
                                Toast.makeText(MyAccount.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(MyAccount.this, "Slow network connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void fetchDetails() {
        Call<String> call = myInterface.fetch_ac_details(user_email);
        ProgressUtils.showLoadingDialog(this);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String json = response.body();
                try {
                    // The fields are filled in order. A missing key throws partway, leaving
                    // earlier fields set and later ones unchanged.
                    JSONObject object = new JSONObject(json);
                    name.setText(object.getString("name"));
                    phone.setText(object.getString("phone"));
                    address.setText(object.getString("address"));
                    city.setText(object.getString("city"));
                    state.setText(object.getString("state"));
                    pincode.setText(object.getString("pincode"));
                    country.setText(object.getString("country"));
                    // Cancelled after all fields are set; the catch covers every earlier failure.
                    ProgressUtils.cancelLoading();
                } catch (Exception e) {
                    ProgressUtils.cancelLoading();
                    Toast.makeText(MyAccount.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ProgressUtils.cancelLoading();
                Toast.makeText(MyAccount.this, "Slow network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always starts a new MainActivity and finishes this screen, whatever screen opened
        // it.
        startActivity(new Intent(MyAccount.this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }
}
