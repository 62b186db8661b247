/*
 * Lets the user pay a broadband bill: pick a provider, enter a consumer number, fetch the due
 * bill, pay it through Razorpay Checkout, then report the payment to the server. Picking a
 * provider maps its display name to a short operator code stored through UserRecharge. The check
 * button sends that code and the number to fetch the bill, and a bottom sheet shows the due date
 * and amount while the returned verify_ref_id is kept. The pay button opens Checkout, and its
 * success callback sends operator, number, reference id and amount to the server. One shared
 * progress dialog is shown before each network or payment step and dismissed when that step ends.
 */
package com.miravio.rangekart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

public class BroadbandBillActivity extends AppCompatActivity implements PaymentResultListener {

    MyInterface myInterface;
    UserRecharge userRecharge;
    /**
     * Shared between steps: each step reassigns it before starting, and the callback for that step
     * dismisses the latest one.
     */
    ProgressDialog progressDialog;

    TextView due_date,amount,txt;
    Button pay;

    EditText number;
    MaterialBetterSpinner spinner;
    Button check;

    String ope_name;
    /**
     * Heading written into the bill sheet when it is shown.
     */
    String headline = "BROADBAND BILL PAYMENT";
    /**
     * Reference id returned with the fetched bill and sent back with the payment, which links the
     * payment to that bill.
     */
    String verify_ref_id;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Bill amount in paise, computed in startPayment.
     */
    int payAmount;


    /**
     * Display names offered in the picker. Each has a matching code in afterTextChanged, so a name
     * added here also needs a code there.
     */
    private final String[] Opa = new String[] {"CONNECT BROADBAND","HATHWAY BROADBAND","TIKONA POSTPAID","NEXTRA BROADBAND","SPECTRANET BROADBAND","TTN BROADBAND"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband_bill);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        userRecharge = new UserRecharge(BroadbandBillActivity.this);

        number = findViewById(R.id.number);
        spinner = findViewById(R.id.spinner);
        check = findViewById(R.id.check);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(BroadbandBillActivity.this, android.R.layout.simple_dropdown_item_1line, Opa);

        spinner.setAdapter(arrayAdapter);

        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Store the operator code for the chosen broadband provider
                ope_name  = s.toString();

                // Each name maps to one code. Text matching no name leaves the previously stored
                // code in place, while ope_name still changes.
                if (ope_name.equals("CONNECT BROADBAND")){
                    UserRecharge userRecharge = new UserRecharge(BroadbandBillActivity.this);
                    userRecharge.setBroadband_operator("BCB");
                }

                if (ope_name.equals("HATHWAY BROADBAND")){
                    UserRecharge userRecharge = new UserRecharge(BroadbandBillActivity.this);
                    userRecharge.setBroadband_operator("BHB");
                }

                if (ope_name.equals("TIKONA POSTPAID")){
                    UserRecharge userRecharge = new UserRecharge(BroadbandBillActivity.this);
                    userRecharge.setBroadband_operator("BTP");
                }

                if (ope_name.equals("NEXTRA BROADBAND")){
                    UserRecharge userRecharge = new UserRecharge(BroadbandBillActivity.this);
                    userRecharge.setBroadband_operator("BNEXT");
                }

                if (ope_name.equals("SPECTRANET BROADBAND")){
                    UserRecharge userRecharge = new UserRecharge(BroadbandBillActivity.this);
                    userRecharge.setBroadband_operator("BSPECT");
                }

                if (ope_name.equals("TTN BROADBAND")){
                    UserRecharge userRecharge = new UserRecharge(BroadbandBillActivity.this);
                    userRecharge.setBroadband_operator("BTNT");
                }
            }
        });

        // Checks run in order: an empty consumer number marks the field first, then a missing
        // provider is reported. ope_name stays null until the picker text changes once.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (number.getText().toString().equals("")){
                    number.setError("Consumer No is require");
                } else if (ope_name == null) {
                    Toast.makeText(BroadbandBillActivity.this, "Please choose a operator", Toast.LENGTH_SHORT).show();
                } else {
                    // The operator code is read back through the userRecharge field, not from
                    // ope_name.
                    Call<String> call = myInterface.broadband_amount_fetch(userRecharge.getBroadband_operator(),number.getText().toString());

                    progressDialog  = ProgressDialog.show(BroadbandBillActivity.this, "", "Please wait...", false);

                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {

                            String data = response.body();

                            try {

                                JSONObject jsonObject = new JSONObject(data);
                                // An error_code of "1" means no bill is due or the consumer number
                                // is wrong. Any other value is treated as a bill with a due date,
                                // an amount and a reference id.
                                if (jsonObject.getString("error_code").trim().equals("1")){

                                    Toast.makeText(BroadbandBillActivity.this, "No Due Bill Or Wrong Consumer Id", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();

                                } else {

                                    bottomSheetDialog = new BottomSheetDialog(BroadbandBillActivity.this);
                                    View sheetView = getLayoutInflater().inflate(R.layout.electrice_pay, null);

                                    due_date = sheetView.findViewById(R.id.due_date);
                                    amount = sheetView.findViewById(R.id.amount);
                                    txt = sheetView.findViewById(R.id.txt);
                                    pay = sheetView.findViewById(R.id.pay);

                                    txt.setText(headline);

                                    // Kept in a field because the payment callback, which runs
                                    // later, needs it.
                                    verify_ref_id = jsonObject.getString("verify_ref_id");
                                    due_date.setText(jsonObject.getString("bill_due_date"));
                                    amount.setText(jsonObject.getString("outstanding_bill_amount"));

                                    // Shows a fresh progress dialog before Checkout opens;
                                    // onPaymentSuccess or onPaymentError dismisses it.
                                    pay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progressDialog  = ProgressDialog.show(BroadbandBillActivity.this, "", "Please wait...", false);
                                            startPayment();
                                        }
                                    });

                                    bottomSheetDialog.setContentView(sheetView);
                                    BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
                                    // Peek height of 270 dp converted to pixels for this screen's
                                    // density; for example, 810 px at a density of 3.
                                    mBehavior.setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, getResources().getDisplayMetrics()));
                                    bottomSheetDialog.show();
                                    progressDialog.dismiss();

                                }

                            } catch (Exception e){
                                Toast.makeText(BroadbandBillActivity.this, "Some thing went wrong"+e.getMessage(), Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(BroadbandBillActivity.this, "Slow network connection, try again", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Converts the displayed bill amount to paise and opens Checkout with it. The result arrives
     * later in onPaymentSuccess or onPaymentError.
     */
    private void startPayment() {

        // Multiplying by 100 can land just below a whole number, such as 28.999999999999996 for
        // 0.29, so rounding before the cast gives 29 paise rather than 28; 499.50 becomes 49950.
        payAmount = (int) Math.round(Double.parseDouble(amount.getText().toString()) * 100);

        final Checkout co = new Checkout();

        co.setImage(R.drawable.logo_w);

        try {
            JSONObject options = new JSONObject();
            options.put("description", "Storefront.example");
            options.put("currency", "INR");
            // Amount is passed in paise
            options.put("amount", payAmount);

            // Opens the Checkout screen. If building the options or opening fails, the error is
            // only logged and the progress dialog is dismissed.
            co.open(this,options);

        } catch (Exception e){
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Runs after Checkout reports a completed payment and asks the server to pay the bill, sending
     * the amount text as displayed rather than in paise.
     */
    @Override
    public void onPaymentSuccess(String s) {

        Call<String> call = myInterface.broadband_bill_pay(userRecharge.getBroadband_operator(),number.getText().toString(),verify_ref_id,amount.getText().toString());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String data = response.body();

                try {
                    JSONObject object = new JSONObject(data);

                    // A "rec" of "1" confirms the bill payment. The sheet then closes and the app
                    // returns to the main screen, finishing this one so back does not come here.
                    if (object.getString("rec").trim().equals("1")){
                        bottomSheetDialog.dismiss();
                        Toast.makeText(BroadbandBillActivity.this, "Recharge successful..", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        startActivity(new Intent(BroadbandBillActivity.this,MainActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    } else {
                        // Any other "rec" value, like an unparsable body, leaves the bill sheet
                        // open.
                        Toast.makeText(BroadbandBillActivity.this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception e){
                    Toast.makeText(BroadbandBillActivity.this, "Recharge not successful.."+e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(BroadbandBillActivity.this, "Slow network connection, try again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Called by Checkout when a payment fails or is cancelled. Only the progress dialog is
     * cleared, so the bill sheet stays open for another try.
     */
    @Override
    public void onPaymentError(int i, String s) {

        Toast.makeText(BroadbandBillActivity.this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }
}
