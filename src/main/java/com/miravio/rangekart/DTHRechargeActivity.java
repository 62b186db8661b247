/*
 * Collects a subscriber number, an amount and a DTH operator, takes the payment through Razorpay
 * Checkout, and only after a successful payment asks the backend to perform the recharge. The pay
 * button's handler checks the fields, shows a progress dialog and calls startPayment. Checkout
 * then reports back through onPaymentSuccess or onPaymentError, and every outcome dismisses that
 * same dialog. The operator label picked in the dropdown is kept in ope_name and turned into a
 * short operator code stored through UserRecharge, which the success path reads when it builds the
 * recharge request.
 */
package com.miravio.rangekart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaymentResultListener so that Checkout, opened with this activity, delivers its
 * result to the two payment callbacks below.
 */
public class DTHRechargeActivity extends AppCompatActivity implements PaymentResultListener {
    MaterialBetterSpinner spinner;
    Button recharge;
    EditText mobile, amount;
    MyInterface myInterface;
    String ope_name;
    UserRecharge userRecharge;
    ProgressDialog progressDialog;
    int payAmount;

    /**
     * Labels shown in the operator dropdown; each must equal one of the strings compared in
     * afterTextChanged exactly, or no operator code is stored for it. The starred entries are
     * separate choices with their own codes.
     */
    private  static final String[] Opa = new String[]{

            "AIRTEL DIGITAL TV",
            "AIRTEL DIGITAL TV*",
            "DISH TV",
            "DISH TV*",
            "TATA SKY",
            "VIDEOCON D2H",
            "SUN DIRECT",
            "BIG TV"

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthrecharge);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinner = findViewById(R.id.spinner);
        recharge = findViewById(R.id.pay);

        mobile = findViewById(R.id.mobile);
        amount = findViewById(R.id.amount);
        myInterface= ApiClient.getApiClient().create(MyInterface.class);
        // The recharge request reads the operator code through this instance, not through the ones
        // built in the text watcher.
        userRecharge = new UserRecharge(DTHRechargeActivity.this);

        ArrayAdapter<String> adapter =new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line,Opa);
        spinner.setAdapter(adapter);


        // The spinner is a text field, so a pick from the dropdown arrives here as a text change.
        spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Kept for the pay button's check, where any non-empty text counts as a chosen
                // operator, even one that matches no label.
                ope_name = editable.toString();

                // Each label maps to its own code; at most one of these independent checks can
                // match because the labels all differ. A match stores its code through a new
                // UserRecharge bound to this activity.
                if (ope_name.equals("AIRTEL DIGITAL TV")){
                    UserRecharge userRecharge = new UserRecharge(DTHRechargeActivity.this);
                    userRecharge.setDth_operator("DAD");
                }
                if (ope_name.equals("AIRTEL DIGITAL TV*")){
                    UserRecharge userRecharge = new UserRecharge(DTHRechargeActivity.this);
                    userRecharge.setDth_operator("DADL");
                }
                if (ope_name.equals("DISH TV")){
                    UserRecharge userRecharge = new UserRecharge(DTHRechargeActivity.this);
                    userRecharge.setDth_operator("DD");
                }
                if (ope_name.equals("DISH TV*")){
                    UserRecharge userRecharge = new UserRecharge(DTHRechargeActivity.this);
                    userRecharge.setDth_operator("DDL");
                }
                if (ope_name.equals("TATA SKY")){
                    UserRecharge userRecharge = new UserRecharge(DTHRechargeActivity.this);
                    userRecharge.setDth_operator("DTS");
                }
                if (ope_name.equals("VIDEOCON D2H")){
                    UserRecharge userRecharge = new UserRecharge(DTHRechargeActivity.this);
                    userRecharge.setDth_operator("DVD");
                }
                if (ope_name.equals("SUN DIRECT")){
                    UserRecharge userRecharge = new UserRecharge(DTHRechargeActivity.this);
                    userRecharge.setDth_operator("DS");
                }
                if (ope_name.equals("BIG TV")){
                    UserRecharge userRecharge = new UserRecharge(DTHRechargeActivity.this);
                    userRecharge.setDth_operator("DB");
                }
            }
        });


        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in order, so each click flags only the first missing input; the dialog
                // and payment start only when all three are present.
                if(mobile.getText().toString().equals("")){
                    mobile.setError("Mobile is require");
                }else if(amount.getText().toString().equals("")){
                    amount.setError("Amount is require");
                }else if(ope_name == null || ope_name.equals("")){
                    Toast.makeText(DTHRechargeActivity.this, "Please select a operator", Toast.LENGTH_SHORT).show();
                }else {
                    // Shown before Checkout opens and dismissed by whichever callback or catch
                    // ends the flow.
                    progressDialog = ProgressDialog.show(DTHRechargeActivity.this, "", "Please wait...", false);
                    startPayment();
                }
            }
        });
    }



    private void startPayment() {

        payAmount = Integer.parseInt(amount.getText().toString());
        final Checkout co = new Checkout();
        co.setImage(R.drawable.logo_w);

        try {
            JSONObject options = new JSONObject();
            options.put("description", "storefront.example");
            options.put("currency", "INR");
            // Checkout takes the amount in paise, so an entry of 150 is sent as 15000.
            options.put("amount", payAmount * 100);
            co.open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }

    }

    @Override
    public void onPaymentSuccess(String paymentID) {
        // Sends the raw field texts, not payAmount, along with the stored operator code; the
        // payment ID is not passed on.
        Call<String> call = myInterface.dth_recharge(mobile.getText().toString(), amount.getText().toString(), userRecharge.getDth_operator());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is dismissed before parsing, so the later dismiss calls only repeat
                // it.
                String data = response.body();
                progressDialog.dismiss();
                try{
                    JSONObject jsonObject = new JSONObject(data);
                    // rec equal to 1 after trimming means the recharge went through; any other
                    // value is shown as a failure. A body that is not JSON or has no rec key ends
                    // in the catch with the same message.
                    if(jsonObject.getString("rec").trim().equals("1")){
                        Toast.makeText(DTHRechargeActivity.this, "Recharge successful..", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        // Goes to MainActivity and finishes this screen, so back does not return
                        // to the filled form.
                        startActivity(new Intent(DTHRechargeActivity.this,MainActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else {
                        Toast.makeText(DTHRechargeActivity.this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    Toast.makeText(DTHRechargeActivity.this, "Recharge not successful..", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached when the request itself fails; by this point the payment has already
                // succeeded.
                Toast.makeText(DTHRechargeActivity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(DTHRechargeActivity.this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back leads to a new MainActivity with the fade transition and finishes this screen,
        // instead of returning to the previous one.
        startActivity(new Intent(DTHRechargeActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
