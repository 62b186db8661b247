/*
 * Lets the user pick a gas provider, fetch the outstanding bill for a consumer number, pay it
 * through Razorpay Checkout, and then report the payment to the server. The spinner's watcher
 * turns the chosen display name into an operator code stored through UserRecharge, and the check
 * button reads that code back to request the bill. A successful fetch fills a bottom sheet and
 * sets verify_ref_id and the amount view, which the pay button, startPayment and onPaymentSuccess
 * all rely on, so a fetch must come before any payment. The progressDialog field is shared: each
 * step shows a new dialog that a later callback dismisses.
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

public class GasBillActivity extends AppCompatActivity implements PaymentResultListener {
    EditText number;
    MaterialBetterSpinner spinner;
    /**
     * Stays null until the spinner text first changes; that is how the check button tells that no
     * provider was chosen.
     */
    String ope_name;
    Button check;
    MyInterface myInterface;
    BottomSheetDialog bottomSheetDialog;
    TextView due_date, amount,txt;
    Button pay;
    /**
     * Reference returned by the bill fetch, sent back unchanged with the payment report.
     */
    String verify_ref_id;
    /**
     * Bill amount in the smallest currency unit, filled in by startPayment.
     */
    int payAmount;
    ProgressDialog progressDialog;
    String headline = "GAS BILL PAYMENT";
    /**
     * Supplies the operator code for both the fetch and the payment report; the watcher writes the
     * code through separate instances.
     */
    UserRecharge userRecharge;

    /**
     * Display names offered in the dropdown. Each must exactly match a string tested in
     * afterTextChanged, or selecting it stores no operator code.
     */
    private final String[] Opa = {
            "ADANI GAS",
            "AAVANTIKA GAS LTD",
            "GUJARAT GAS COMPANY LIMITED",
            "HARYANA CITY GAS",
            "INDRAPRAST GAS LIMITED",
            "SABARMATI GAS LIMITED",
            "SITI ENERGY",
            "TRIPURA NATURAL GAS COMPANY LTD",
            "VADODARA GAS LIMITED",
            "CENTRAL UP GAS",
            "CHAROTAR GAS SAHAKARI MANDALI LIMITED",
            "INDIAN OIL ADANI GAS PVT LTD",
            "GAIL GAS LIMITED",
            "IRM ENERGY PRIVATE LIMITED"
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_bill);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myInterface = ApiClient.getApiClient().create(MyInterface.class);

        userRecharge = new UserRecharge(this);

        number = findViewById(R.id.number);
        spinner = findViewById(R.id.spinner);
        check = findViewById(R.id.check);

        ArrayAdapter adapter = new ArrayAdapter(GasBillActivity.this, android.R.layout.simple_dropdown_item_1line, Opa);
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
                // Any text change updates ope_name, not only picking from the list. Text that
                // matches none of the names leaves the previously stored code in place.
                ope_name = s.toString();

                // The tests are independent ifs, but the names are all distinct, so at most one of
                // them matches.
                if (ope_name.equals("ADANI GAS")) new UserRecharge(GasBillActivity.this).setGas_operator("GA");
                if (ope_name.equals("AAVANTIKA GAS LTD")) new UserRecharge(GasBillActivity.this).setGas_operator("GAGL");
                if (ope_name.equals("GUJARAT GAS COMPANY LIMITED")) new UserRecharge(GasBillActivity.this).setGas_operator("GGCL");
                if (ope_name.equals("HARYANA CITY GAS")) new UserRecharge(GasBillActivity.this).setGas_operator("GHC");
                if (ope_name.equals("INDRAPRAST GAS LIMITED")) new UserRecharge(GasBillActivity.this).setGas_operator("GI");
                if (ope_name.equals("SABARMATI GAS LIMITED")) new UserRecharge(GasBillActivity.this).setGas_operator("GS");
                if (ope_name.equals("SITI ENERGY")) new UserRecharge(GasBillActivity.this).setGas_operator("GSE");
                if (ope_name.equals("TRIPURA NATURAL GAS COMPANY LTD")) new UserRecharge(GasBillActivity.this).setGas_operator("GTN");
                if (ope_name.equals("VADODARA GAS LIMITED")) new UserRecharge(GasBillActivity.this).setGas_operator("GV");
                if (ope_name.equals("CENTRAL UP GAS")) new UserRecharge(GasBillActivity.this).setGas_operator("GCUP");
                if (ope_name.equals("CHAROTAR GAS SAHAKARI MANDALI LIMITED")) new UserRecharge(GasBillActivity.this).setGas_operator("GCGSML");
                if (ope_name.equals("INDIAN OIL ADANI GAS PVT LTD")) new UserRecharge(GasBillActivity.this).setGas_operator("GIOAGPL");
                if (ope_name.equals("GAIL GAS LIMITED")) new UserRecharge(GasBillActivity.this).setGas_operator("GGGL");
                if (ope_name.equals("IRM ENERGY PRIVATE LIMITED")) new UserRecharge(GasBillActivity.this).setGas_operator("GIRMEPL");

            }
        });

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number.getText().toString().equals("")) {
                    number.setError("Consumer No is require");
                } else if (ope_name == null) {
                    Toast.makeText(GasBillActivity.this, "Please choose a operator", Toast.LENGTH_SHORT).show();
                } else {
                    Call<String> stringCall = myInterface.gas_amount_fetch(userRecharge.getGas_operator(), number.getText().toString());
                    // Assigned to the field rather than a local so the branches in the callback,
                    // and later payment steps, can dismiss it.
                    progressDialog = ProgressDialog.show(GasBillActivity.this, "", "Please wait...", false);
                    stringCall.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String body = response.body();

                            try {
                                final JSONObject jsonObject = new JSONObject(body);
                                // An "error_code" of "1" means no bill was found. Any other value
                                // goes on to read the bill fields, and a missing field throws into
                                // the catch below.
                                if (jsonObject.getString("error_code").trim().equals("1")){
                                    Toast.makeText(GasBillActivity.this, "No Due Bill Or Wrong Consumer Id", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }else {
                                    // A new sheet is built on each successful check. The field
                                    // then points at the newest sheet, which onPaymentSuccess
                                    // dismisses.
                                    bottomSheetDialog = new BottomSheetDialog(GasBillActivity.this);
                                    View sheetView = getLayoutInflater().inflate(R.layout.electrice_pay, null);

                                    due_date = sheetView.findViewById(R.id.due_date);
                                    amount = sheetView.findViewById(R.id.amount);
                                    txt = sheetView.findViewById(R.id.txt);
                                    pay = sheetView.findViewById(R.id.pay);

                                    txt.setText(headline);
                                    // Stored so the payment report can send back this exact
                                    // reference.
                                    verify_ref_id = jsonObject.getString("verify_ref_id");

                                    due_date.setText(jsonObject.getString("bill_due_date"));
                                    // This view's text doubles as the amount to charge:
                                    // startPayment parses it and onPaymentSuccess sends it as is.
                                    amount.setText(jsonObject.getString("outstanding_bill_amount"));

                                    pay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // This dialog stays open while Checkout runs. It is
                                            // dismissed by the callbacks in onPaymentSuccess, by
                                            // onPaymentError, or by the catch in startPayment.
                                            progressDialog = ProgressDialog.show(GasBillActivity.this, "", "Please wait...", false);
                                            startPayment();
                                        }
                                    });

                                    bottomSheetDialog.setContentView(sheetView);

                                    // The behavior belongs to the sheet's parent, which exists
                                    // only after setContentView, so this call has to follow it.
                                    BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());

                                    // Converts 270 dp to pixels for this screen; at a density of
                                    // 2.0 that gives 540 px.
                                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, getResources().getDisplayMetrics());

                                    mBottomSheetBehavior.setPeekHeight(height);

                                    bottomSheetDialog.show();
                                    progressDialog.dismiss();
                                }

                            } catch (Exception e) {
                                // The exception message is appended, so parse failures show their
                                // detail in the toast.
                                Toast.makeText(GasBillActivity.this, "Some thing went wrong"+e.getMessage(), Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(GasBillActivity.this, "Slow network connection, try again", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void startPayment() {
        // Multiplies the shown amount by 100 and rounds to get the smallest currency unit; "499.5"
        // gives 49950 and "120" gives 12000.
        payAmount = (int) Math.round(Double.parseDouble(amount.getText().toString()) * 100);

        final Checkout co = new Checkout();
        co.setImage(R.drawable.logo_w);

        try {
            JSONObject options = new JSONObject();
            options.put("description", "storefront.example");
            options.put("currency", "INR");
            options.put("amount", payAmount);
            // Opens the Checkout screen. The result comes back through onPaymentSuccess or
            // onPaymentError on this activity, which implements PaymentResultListener.
            co.open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the dialog shown by the pay button, since no checkout result callback will
            // follow.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        // Reports the completed payment with the stored operator code, the consumer number, the
        // reference from the fetch and the displayed amount string rather than payAmount.
        Call<String> stringCall = myInterface.gas_bil_pay(userRecharge.getGas_operator(),number.getText().toString(),verify_ref_id,amount.getText().toString());
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Success here is a "rec" of "1". Any other value is reported as a failure and
                    // the bill sheet stays open.
                    if (jsonObject.getString("rec").trim().equals("1")) {
                        bottomSheetDialog.dismiss();
                        Toast.makeText(GasBillActivity.this, "Recharge successful..", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        // Goes to MainActivity and closes this screen, the same as Back does.
                        startActivity(new Intent(GasBillActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(GasBillActivity.this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(GasBillActivity.this, "Recharge not successful.." + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(GasBillActivity.this, "Slow network connection, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Any checkout failure ends here; the error code and description passed in are not used.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    /**
     * Back opens a new MainActivity and finishes this screen, instead of returning to whatever
     * screen came before it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(GasBillActivity.this,MainActivity.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }
}
