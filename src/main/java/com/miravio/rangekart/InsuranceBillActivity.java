/*
 * Runs the same flow as the gas bill screen, but for insurance premiums. A chosen insurer name
 * becomes an operator code stored via UserRecharge, the check button fetches the premium due for
 * the entered number, and a bottom sheet offers to pay it through Razorpay Checkout. After
 * Checkout reports success, onPaymentSuccess sends the insurer code, number, verify_ref_id and
 * amount to insurance_bill_pay and returns to MainActivity when "rec" is "1". verify_ref_id and
 * the amount view are set only by a successful fetch, so payment depends on that fetch having
 * completed.
 */
package com.miravio.rangekart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceBillActivity extends AppCompatActivity implements PaymentResultListener {
    EditText number;
    MaterialBetterSpinner spinner;
    /**
     * Null until the dropdown text first changes, which the check button uses to detect that no
     * insurer was chosen.
     */
    String ope_name;
    Button check;
    MyInterface myInterface;
    BottomSheetDialog bottomSheetDialog;
    TextView due_date, amount,txt;
    Button pay;
    /**
     * Reference from the premium fetch, sent back when reporting the payment.
     */
    String verify_ref_id;
    int payAmount;
    /**
     * Shared across the fetch, checkout and report steps; each step's handlers dismiss the current
     * instance.
     */
    ProgressDialog progressDialog;
    String headline = "INSURANCE PREMIUM PAYMENT";
    UserRecharge userRecharge;

    /**
     * Each name here must match a string tested in afterTextChanged exactly, or choosing it stores
     * no insurer code.
     */
    private final String[] Opa = {
            "TATA AIG LIFE",
            "ICICI PRU LIFE",
            "BHARTI AXA LIFE INSURANCE",
            "INDIA FIRST LIFE INSURANCE"
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_bill);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myInterface = ApiClient.getApiClient().create(MyInterface.class);

        userRecharge = new UserRecharge(this);

        number = findViewById(R.id.number);
        spinner = findViewById(R.id.spinner);
        check = findViewById(R.id.check);

        ArrayAdapter adapter = new ArrayAdapter(InsuranceBillActivity.this, android.R.layout.simple_dropdown_item_1line, Opa);
        spinner.setAdapter(adapter);
        spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text that matches no insurer leaves the earlier stored code in place, and
                // that code is what the fetch will send.
                ope_name = s.toString();

                if (ope_name.equals("TATA AIG LIFE")) new UserRecharge(InsuranceBillActivity.this).setInsurance_operator("ITAL");
                if (ope_name.equals("ICICI PRU LIFE")) new UserRecharge(InsuranceBillActivity.this).setInsurance_operator("IIPL");
                if (ope_name.equals("BHARTI AXA LIFE INSURANCE")) new UserRecharge(InsuranceBillActivity.this).setInsurance_operator("IBAL");
                if (ope_name.equals("INDIA FIRST LIFE INSURANCE")) new UserRecharge(InsuranceBillActivity.this).setInsurance_operator("IIFL");

            }
        });

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number.getText().toString().equals("")) {
                    number.setError("Consumer No is require");
                } else if (ope_name == null) {
                    Toast.makeText(InsuranceBillActivity.this, "Please choose a operator", Toast.LENGTH_SHORT).show();
                } else {
                    // The insurer code comes from UserRecharge, not from ope_name, so it is
                    // whatever afterTextChanged last stored.
                    Call<String> stringCall = myInterface.insurance_amount_fetch(userRecharge.getInsurance_operator(), number.getText().toString());
                    progressDialog = ProgressDialog.show(InsuranceBillActivity.this, "", "Please wait...", false);
                    stringCall.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String body = response.body();

                            try {
                                final JSONObject jsonObject = new JSONObject(body);
                                // "1" in error_code means nothing is due or the number is wrong.
                                // Otherwise the due date, amount and reference are read, and a
                                // missing key throws into the catch.
                                if (jsonObject.getString("error_code").trim().equals("1")){
                                    Toast.makeText(InsuranceBillActivity.this, "No Due Bill Or Wrong Consumer Id", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }else {
                                    // Built again on every successful check; onPaymentSuccess
                                    // dismisses the one this field points to last.
                                    bottomSheetDialog = new BottomSheetDialog(InsuranceBillActivity.this);
                                    View sheetView = getLayoutInflater().inflate(R.layout.electrice_pay, null);

                                    due_date = sheetView.findViewById(R.id.due_date);
                                    amount = sheetView.findViewById(R.id.amount);
                                    txt = sheetView.findViewById(R.id.txt);
                                    pay = sheetView.findViewById(R.id.pay);

                                    txt.setText(headline);
                                    verify_ref_id = jsonObject.getString("verify_ref_id");

                                    due_date.setText(jsonObject.getString("bill_due_date"));
                                    // Later parsed by startPayment and sent as is by
                                    // onPaymentSuccess, so this text is also the charged amount.
                                    amount.setText(jsonObject.getString("outstanding_bill_amount"));

                                    pay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Left open during Checkout and closed by the payment
                                            // callbacks or by the catch in startPayment.
                                            progressDialog = ProgressDialog.show(InsuranceBillActivity.this, "", "Please wait...", false);
                                            startPayment();
                                        }
                                    });

                                    bottomSheetDialog.setContentView(sheetView);

                                    // Only valid after setContentView has given the sheet view a
                                    // parent.
                                    BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());

                                    // 270 dp in pixels; on a screen with density 3.0 this is 810
                                    // px.
                                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, getResources().getDisplayMetrics());

                                    mBottomSheetBehavior.setPeekHeight(height);

                                    bottomSheetDialog.show();
                                    progressDialog.dismiss();

                                }

                            } catch (Exception e) {
                                Toast.makeText(InsuranceBillActivity.this, "Some thing went wrong"+e.getMessage(), Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(InsuranceBillActivity.this, "Slow network connection, try again", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void startPayment() {
        // Converts the displayed amount to the smallest currency unit by multiplying by 100 and
        // rounding, so "1250.75" gives 125075.
        payAmount = (int) Math.round(Double.parseDouble(amount.getText().toString()) * 100);

        final Checkout co = new Checkout();
        co.setImage(R.drawable.logo_w);

        try {
            JSONObject options = new JSONObject();
            options.put("description", "storefront.example");
            options.put("currency", "INR");
            options.put("amount", payAmount);
            // The outcome arrives asynchronously through onPaymentSuccess or onPaymentError.
            co.open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        // Sends the stored insurer code, the number, the fetch reference and the displayed amount
        // string to record the payment.
        Call<String> stringCall = myInterface.insurance_bill_pay(userRecharge.getInsurance_operator(),number.getText().toString(),verify_ref_id,amount.getText().toString());
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Only a trimmed "rec" of "1" counts as success; otherwise the sheet stays
                    // open and a failure toast is shown.
                    if (jsonObject.getString("rec").trim().equals("1")) {
                        bottomSheetDialog.dismiss();
                        Toast.makeText(InsuranceBillActivity.this, "Recharge successful..", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        startActivity(new Intent(InsuranceBillActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(InsuranceBillActivity.this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    // Covers a reply that is not JSON or has no "rec" key; the parser's message is
                    // shown to the user.
                    Toast.makeText(InsuranceBillActivity.this, "Recharge not successful.." + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(InsuranceBillActivity.this, "Slow network connection, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checkout failed, so no server call is made; only the progress dialog is closed.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    /**
     * Back always returns to a fresh MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(InsuranceBillActivity.this,MainActivity.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }
}
