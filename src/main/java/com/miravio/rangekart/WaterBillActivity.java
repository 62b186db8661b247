/*
 * Lets the user pay a water bill. The user picks a water board from a fixed list and enters a
 * consumer number; the server is asked for the outstanding bill, which is shown in a bottom sheet
 * with a pay button. Paying opens a Razorpay Checkout for the bill amount, and this activity, as
 * the PaymentResultListener, reports a successful payment to the server along with the
 * verify_ref_id from the fetch. The board's code travels through UserRecharge storage. The amount
 * view, verify_ref_id and one progress dialog are shared across the callbacks, so a fetch must
 * succeed before any payment.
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
import retrofit2.Response;

public class WaterBillActivity extends AppCompatActivity implements PaymentResultListener {
    /**
     * Title written into the txt view of the inflated bill sheet.
     */
    String headline="WATER BILL PAYMENT";
    UserRecharge userRecharge;

    /**
     * Display names offered in the spinner. Each one must match, letter for letter, a string
     * tested in afterTextChanged, or choosing it stores no code.
     */
    private final String[] Opa= {"DELHI JAL BOARD","MUNICIPAL CORPORATION OF GURUGRAM","UIT BHIWADI",
            "UTTARAKHAND JAL SANSTHAN","BANGALORE WATER SUPPLY AND SEWERAGE BOARD","BHOPAL MUNICIPAL CORPORATION","NEW DELHI MUNICIPAL COUNCIL - NDMC",
            "GWALIOR MUNICIPAL CORPORATION","INDORE MUNICIPAL CORPORATION","JABALPUR MUNICIPAL CORPORATION","LUDHIANA MUNICIPAL CORPORATION",
            "MUNICIPAL CORPORATION OF JALANDHAR","HYDERABAD METROPOLITAN WATER SUPPLY AND SEWERAGE BOARD","GREATER WARANGAL MUNICIPAL CORPORATION WATER",
            "RANCHI MUNICIPAL CORPORATION","SILVASSA MUNICIPAL COUNCIL","UJJAIN NAGAR NIGAM PHED","SURAT MUNCIPAL CORPORATION WATER"};

    MaterialBetterSpinner spinner;
    /**
     * Stays null until the spinner text first changes, which is how the check button tells that no
     * board was chosen.
     */
    String ope_name;
    EditText number;
    Button check;
    ProgressDialog progressDialog;
     MyInterface myInterface;
    /**
     * Reference returned by the bill fetch and sent with the payment report; it stays null until a
     * fetch succeeds.
     */
    String verify_ref_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_bill);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myInterface= ApiClient.getApiClient().create(MyInterface.class);
        userRecharge=new UserRecharge(this);
        number=findViewById(R.id.number);

        spinner=findViewById(R.id.spinner);
        check=findViewById(R.id.check);

        // The spinner shows Opa through a one-line dropdown adapter, and the choice is read back
        // from the spinner's text, not from a position.
        ArrayAdapter<String> stringArrayAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,Opa);
        spinner.setAdapter(stringArrayAdapter);
        spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Each selection is matched by exact text against the names in Opa, and the
                // matching code is saved through a new UserRecharge, which writes to the same
                // shared file as the field. For example, choosing the first entry stores WDLB.
                // Text that matches no name leaves the previously stored code unchanged.
                ope_name=editable.toString();
                if (ope_name.equals("DELHI JAL BOARD")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WDLB");
                }
                if (ope_name.equals("MUNICIPAL CORPORATION OF GURUGRAM")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WMCG");
                }
                if (ope_name.equals("UIT BHIWADI")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WUB");
                }
                if (ope_name.equals("UTTARAKHAND JAL SANSTHAN")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WUJS");
                }
                if (ope_name.equals("BANGALORE WATER SUPPLY AND SEWERAGE BOARD")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WBWSSB");
                }
                if (ope_name.equals("BHOPAL MUNICIPAL CORPORATION")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WBMC");
                }
                if (ope_name.equals("NEW DELHI MUNICIPAL COUNCIL - NDMC")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WNDMC");
                }
                if (ope_name.equals("GWALIOR MUNICIPAL CORPORATION")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WGMC");
                }
                if (ope_name.equals("INDORE MUNICIPAL CORPORATION")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WIMC");
                }
                if (ope_name.equals("JABALPUR MUNICIPAL CORPORATION")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WJMC");
                }
                if (ope_name.equals("LUDHIANA MUNICIPAL CORPORATION")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WLMC");
                }
                if (ope_name.equals("MUNICIPAL CORPORATION OF JALANDHAR")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WMCOJ");
                }
                if (ope_name.equals("HYDERABAD METROPOLITAN WATER SUPPLY AND SEWERAGE BOARD")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WHMWSSB");
                }
                if (ope_name.equals("GREATER WARANGAL MUNICIPAL CORPORATION WATER")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WGWMC");
                }
                if (ope_name.equals("RANCHI MUNICIPAL CORPORATION")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WRMC");
                }
                if (ope_name.equals("SILVASSA MUNICIPAL COUNCIL")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WSMC");
                }
                if (ope_name.equals("UJJAIN NAGAR NIGAM PHED")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WUNNP");
                }
                if (ope_name.equals("SURAT MUNCIPAL CORPORATION WATER")){
                    UserRecharge userRecharge=new UserRecharge(WaterBillActivity.this);
                    userRecharge.setWater_operator("WSMCW");
                }


            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: an empty consumer number shows a field error first, and
                // only after that is a missing board reported with a toast.
                if (number.getText().toString().equals("")){
                    number.setError("Consumer No is require");
                }else if (ope_name==null){
                    Toast.makeText(WaterBillActivity.this, "Please choose a operator", Toast.LENGTH_SHORT).show();
                }else {
                    // The board code is read back from storage, so it is the one saved by the last
                    // matching selection.
                    retrofit2.Call<String> call=myInterface.water_amount_fetch(userRecharge.getWater_operator(),number.getText().toString());
                    // The dialog is not cancelable, so the user cannot act until one of the
                    // callbacks dismisses it.
                    progressDialog=ProgressDialog.show(WaterBillActivity.this,"","Please wait...",false);
                    call.enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                            String json=response.body();
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                // The reply is JSON, and an error_code of 1, ignoring spaces,
                                // means no bill was found. Any other value is treated as a bill,
                                // which must carry verify_ref_id, bill_due_date and
                                // outstanding_bill_amount; otherwise getString throws and the
                                // catch below shows the error.
                                if (jsonObject.getString("error_code").trim().equals("1")){
                                    Toast.makeText(WaterBillActivity.this, "No Due Bill Or Wrong Consumer Id", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }else {
                                    // A new dialog and new views are made on each successful fetch
                                    // and replace the fields, so startPayment and onPaymentSuccess
                                    // read the latest bill shown.
                                    bottomSheetDialog=new BottomSheetDialog(WaterBillActivity.this);
                                    View view=getLayoutInflater().inflate(R.layout.electrice_pay,null);
                                    due_date=view.findViewById(R.id.due_date);
                                    amount=view.findViewById(R.id.amount);
                                    txt=view.findViewById(R.id.txt);

                                    pay=view.findViewById(R.id.pay);
                                    txt.setText(headline);
                                    verify_ref_id=jsonObject.getString("verify_ref_id");
                                    due_date.setText(jsonObject.getString("bill_due_date"));
                                    amount.setText(jsonObject.getString("outstanding_bill_amount"));
                                    // The pay button opens its own blocking dialog before
                                    // checkout, and the payment callbacks later dismiss it.
                                    pay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            progressDialog=ProgressDialog.show(WaterBillActivity.this,"","Please wait...",false);
                                            startPayment();
                                        }
                                    });
                                    bottomSheetDialog.setContentView(view);
                                    // The parent of the inflated view only exists after
                                    // setContentView, so this lookup has to follow it.
                                    final BottomSheetBehavior bottomSheetBehavior=BottomSheetBehavior.from((View) view.getParent());
                                    // Converts 270 dp to pixels for the peek height; on a screen
                                    // with density 2.0 that is 540 px.
                                    int mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, getResources()
                                            .getDisplayMetrics());
                                    bottomSheetBehavior.setPeekHeight(mHeight);
                                    bottomSheetDialog.show();
                                    progressDialog.dismiss();

                                }
                            }catch (Exception e){
                                // Any parse failure, including a null body, lands here and clears
                                // the dialog.
                                Toast.makeText(WaterBillActivity.this, "Some thing went wrong"+e.getMessage(), Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<String> call, Throwable t) {
                            // A network failure on the fetch leaves no bill sheet, and the user
                            // can tap check again.
                            Toast.makeText(WaterBillActivity.this, "Slow network connection, try again", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }

            }
        });

    }
    BottomSheetDialog bottomSheetDialog;
    TextView txt,due_date,amount;
    Button pay;
    int payAmount;

    /**
     * Back returns to a fresh MainActivity and finishes this screen instead of popping the back
     * stack.
     */
    @Override
    public void onBackPressed() {
           startActivity(new Intent(this,MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void startPayment() {
        // Converts the bill text to paise and rounds to the nearest unit, so a product that lands
        // just below a whole number is not cut down; 245.5 becomes 24550.
        payAmount=(int) Math.round(Double.parseDouble(amount.getText().toString())*100);
        // Checkout reports its outcome through this activity's onPaymentSuccess or onPaymentError,
        // and both dismiss the progress dialog.
        final Checkout co = new Checkout();
        co.setImage(R.drawable.logo_w);
        try {
            JSONObject options = new JSONObject();
            options.put("description", "Rangkart.com");
            options.put("currency", "INR");

            // amount is sent in paise
            options.put("amount", payAmount);

            co.open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }
    @Override
    public void onPaymentSuccess(String paymentId) {
        // Sends the stored board code, the consumer number and the verify_ref_id from the fetch.
        // The bill amount goes as the shown text, not as the paise value sent to checkout.
        retrofit2.Call<String> call=myInterface.water_bill_pay(userRecharge.getWater_operator(),number.getText().toString(),verify_ref_id,amount.getText().toString());
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                String json=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    // A rec of 1, ignoring spaces, means the server recorded the payment; the
                    // sheet then closes and the app returns to MainActivity. Any other value only
                    // shows a toast and leaves the sheet open.
                    if (jsonObject.getString("rec").trim().equals("1")){
                        bottomSheetDialog.dismiss();
                        Toast.makeText(WaterBillActivity.this, "Recharge successful..", Toast.LENGTH_SHORT).show();
                       progressDialog.dismiss();
                        startActivity(new Intent(WaterBillActivity.this,MainActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();


                    }else {
                        Toast.makeText(WaterBillActivity.this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    Toast.makeText(WaterBillActivity.this, "Recharge not successful.."+e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                // A failed report call after a successful checkout only shows a toast, and the
                // sheet stays open.
                Toast.makeText(WaterBillActivity.this, "Slow network connection, try again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onPaymentError(int i, String s) {
        // A failed checkout only informs the user and clears the dialog, and the bill sheet stays
        // open so pay can be tried again.
        Toast.makeText(this, "Recharge not successful..", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }
}
