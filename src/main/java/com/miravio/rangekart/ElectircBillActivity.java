/*
 * Runs the electricity bill payment flow: the user picks a utility from a fixed list and enters a
 * consumer number, the app asks the server for the outstanding bill, shows it in a bottom sheet,
 * takes payment through Razorpay Checkout, and then reports the payment to the server. Choosing a
 * utility stores its biller code. The check step fills verify_ref_id and the amount view, and both
 * later steps read them, so paying only works after a successful check. A single progress dialog
 * field is shown before each network or payment step and is dismissed by whichever callback ends
 * that step.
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

/**
 * Implementing PaymentResultListener lets Checkout report its result back to onPaymentSuccess or
 * onPaymentError on this activity.
 */
public class ElectircBillActivity extends AppCompatActivity implements PaymentResultListener{
    /**
     * The biller code for both server calls is read through this instance. The spinner listener
     * writes the code through fresh UserRecharge objects instead.
     */
    UserRecharge userRecharge;
    EditText number;
    MaterialBetterSpinner spinner;
    Button check,pay;
    /**
     * ope_name holds the raw spinner text and stays null until the text first changes, which the
     * check button uses as its "no operator chosen" test. verify_ref_id comes from the bill check
     * response and is sent back unchanged with the pay request.
     */
    String ope_name,verify_ref_id;
    BottomSheetDialog bottomSheetDialog;
    /**
     * These views belong to the bottom sheet and are bound only when a check succeeds. The amount
     * view's text is the source of the payment amount and of the amount reported to the server.
     */
    TextView due_date,amount, txt;
    /**
     * A single dialog reference is shared by every step. Each show replaces the reference, so a
     * later dismiss only closes the most recently shown dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The amount in paise, the smallest currency unit, as passed to Checkout. For example, 450.50
     * becomes 45050.
     */
    int payAmount;
    MyInterface myInterface;
    String headline = "ELECTRICITY RECHARGE";
    /**
     * These are the display names for the dropdown. Each entry must match one of the equals tests
     * in afterTextChanged exactly, character for character, or selecting it stores no biller code.
     */
    private final String[] Opa = {"ASSAM POWER DISTRIBUTION COMPANY LTD - NON RAPDR",
            "ASSAM POWER DISTRIBUTION COMPANY LTD - RAPDR",
            "BANGALORE ELECTRICITY SUPPLY COMPANY",
            "BHARATPUR ELECTRICITY SERVICES LTD",
            "BIKANER ELECTRICITY SUPPLY LIMITED",
            "BRIHAN MUMBAI ELECTRIC SUPPLY AND TRANSPORT UNDERTAKING",
            "BSES RAJDHANI",
            "BSES YAMUNA",
            "CALCUTTA ELECTRICITY SUPPLY LTD",
            "CHAMUNDESHWARI ELECTRICITY SUPPLY CORP LTD",
            "CHHATTISGARH STATE ELECTRICITY BOARD",
            "DAKSHIN HARYANA BIJLI VITRAN NIGAM",
            "DAMAN AND DIU ELECTRICITY DEPARTMENT",
            "DNH POWER DISTRIBUTION COMPANY LIMITED",
            "GULBARGA ELECTRICITY SUPPLY COMPANY LIMITED",
            "HUBLI ELECTRICITY SUPPLY COMPANY LTD",
            "INDIA POWER CORPORATION LIMITED - BIHAR",
            "INDIA POWER CORPORATION - WEST BENGAL",
            "JAIPUR AND AJMER VIYUT VITRAN NIGAM",
            "JAMSHEDPUR UTILITIES AND SERVICES COMPANY LIMITED",
            "JHARKHAND BIJLI VITRAN NIGAM LIMITED",
            "JODHPUR VIDYUT VITRAN NIGAM - JDVVNL",
            "JODHPUR VIDYUT VITRAN NIGAM LTD",
            "KOTA ELECTRICITY DISTRIBUTION LTD",
            "MADHYA PRADESH MADHYA KSHETRA VIDYUT VITARAN COMPANY LIMITED",
            "MADHYA PRADESH PASCHIM KSHETRA VIDYUT VITARAN JABALPUR",
            "MEGHALAYA POWER DISTRIBUTION CORPORATION LTD",
            "MSEDC LIMITED",
            "NOIDA POWER COMPANY LIMITED",
            "NORTH BIHAR POWER DISTRIBUTION COMPANY LTD",
            "NORTH DELHI POWER LIMITED",
            "ODISHA DISCOMS",
            "PUNJAB STATE POWER CORPORATION LTD",
            "RAJASTHAN VIDYUT VITRAN NIGAM LIMITED",
            "SNDL NAGPUR",
            "SOUTH BIHAR POWER DISTRIBUTION COMPANY LTD",
            "TAMIL NADU ELECTRICITY BOARD",
            "TATA POWER MUMBAI",
            "TORRENT POWER",
            "TRIPURA STATE ELECTRICITY CORPORATION LTD",
            "UTTAR PRADESH POWER CORP LTD - RURAL",
            "UTTAR PRADESH POWER CORP LTD - URBAN",
            "UTTARAKHAND POWER CORPORATION LIMITED",
            "NEW DELHI MUNICIPAL COUNCIL -NDMC",
            "HIMACHAL PRADESH STATE ELECTRICITY",
            "DEPARTMENT OF POWER NAGALAND",
            "ENERGY AND POWER DEPARTMENT GOVERNMENT OF SIKKIM POWERRAPDR",
            "KANPUR ELECTRICITY SUPPLY COMPANY LTD",
            "MANGALORE ELECTRICITY SUPPLY COMPANY LTD",
            "SIKKIM POWER NON RAPDRP",
            "GOA ELECTRICITY DEPARTMENT",
            "KERALA STATE ELECTRICITY BOARD LTD",
            "MP MADHYA KSHETRA VIDYUT VITARAN BHOPAL RURAL",
            "MP POORV KSHETRA VIDYUT VITARAN COMPANY LIMITED JABALPURNON RAPDR",
            "WEST BENGAL STATE ELECTRICITY DISTRIBUTION COMPANY LIMITED",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electirc_bill);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The Retrofit service is built once and used for both the bill check and the bill payment
        // call.
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        userRecharge = new UserRecharge(ElectircBillActivity.this);
        number = findViewById(R.id.number);
        spinner = findViewById(R.id.spinner);
        check = findViewById(R.id.check);

        ArrayAdapter<String> statesAdapter = new ArrayAdapter<String>(ElectircBillActivity.this, android.R.layout.simple_dropdown_item_1line, Opa);
        spinner.setAdapter(statesAdapter);
        // The spinner reports its selection as a text change, so the biller code is chosen in
        // afterTextChanged rather than through an item-selected listener.
        spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Store the biller code for the chosen operator
                ope_name = s.toString();
                // Each test is a separate if with no else, so every test runs on each change, but
                // at most one matches because the names are distinct. For example, "BSES YAMUNA"
                // stores "EBY". Text that matches no entry still updates ope_name but stores no
                // code, leaving any earlier code in place.
                if (ope_name.equals("ASSAM POWER DISTRIBUTION COMPANY LTD - NON RAPDR")) {
                    // The code is written through a new UserRecharge object each time. The later
                    // server calls read it through the userRecharge field.
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EAPDCN");
                }
                if (ope_name.equals("ASSAM POWER DISTRIBUTION COMPANY LTD - RAPDR")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EAPDCR");
                }
                if (ope_name.equals("BANGALORE ELECTRICITY SUPPLY COMPANY")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EBESC");
                }
                if (ope_name.equals("BHARATPUR ELECTRICITY SERVICES LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EBESL");
                }
                if (ope_name.equals("BIKANER ELECTRICITY SUPPLY LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EBKESL");
                }
                if (ope_name.equals("BRIHAN MUMBAI ELECTRIC SUPPLY AND TRANSPORT UNDERTAKING")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EBMEST");
                }
                if (ope_name.equals("BSES RAJDHANI")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EBR");
                }
                if (ope_name.equals("BSES YAMUNA")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EBY");
                }
                if (ope_name.equals("CALCUTTA ELECTRICITY SUPPLY LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ECESL");
                }
                if (ope_name.equals("CHAMUNDESHWARI ELECTRICITY SUPPLY CORP LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ECESCL");
                }
                if (ope_name.equals("CHHATTISGARH STATE ELECTRICITY BOARD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ECSEB");
                }
                if (ope_name.equals("DAKSHIN HARYANA BIJLI VITRAN NIGAM")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EDHBVN");
                }
                if (ope_name.equals("DAMAN AND DIU ELECTRICITY DEPARTMENT")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EDDED");
                }
                if (ope_name.equals("DNH POWER DISTRIBUTION COMPANY LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EDPDCL");
                }
                if (ope_name.equals("GULBARGA ELECTRICITY SUPPLY COMPANY LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EGESCL");
                }
                if (ope_name.equals("HUBLI ELECTRICITY SUPPLY COMPANY LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EHESCL");
                }
                if (ope_name.equals("INDIA POWER CORPORATION LIMITED - BIHAR")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EIPCLB");
                }
                if (ope_name.equals("INDIA POWER CORPORATION - WEST BENGAL")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EIPCWB");
                }
                if (ope_name.equals("JAIPUR AND AJMER VIYUT VITRAN NIGAM")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EJAVVN");
                }
                if (ope_name.equals("JAMSHEDPUR UTILITIES AND SERVICES COMPANY LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EJUSCL");
                }
                if (ope_name.equals("JHARKHAND BIJLI VITRAN NIGAM LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EJBVNL");
                }
                // These two Jodhpur entries differ only in their suffix and map to different
                // codes, so their display strings must stay exactly as they are in Opa.
                if (ope_name.equals("JODHPUR VIDYUT VITRAN NIGAM - JDVVNL")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EJVVNJ");
                }
                if (ope_name.equals("JODHPUR VIDYUT VITRAN NIGAM LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EJVVNL");
                }
                if (ope_name.equals("KOTA ELECTRICITY DISTRIBUTION LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EKEDL");
                }
                if (ope_name.equals("MADHYA PRADESH MADHYA KSHETRA VIDYUT VITARAN COMPANY LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EMPMKVVC");
                }
                if (ope_name.equals("MADHYA PRADESH PASCHIM KSHETRA VIDYUT VITARAN JABALPUR")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EMMPKVVJ");
                }
                if (ope_name.equals("MEGHALAYA POWER DISTRIBUTION CORPORATION LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EMPDDCL");
                }
                if (ope_name.equals("MSEDC LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EML");
                }
                if (ope_name.equals("NOIDA POWER COMPANY LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ENDPCL");
                }
                if (ope_name.equals("NORTH BIHAR POWER DISTRIBUTION COMPANY LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ENBPDCL");
                }
                if (ope_name.equals("NORTH DELHI POWER LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ENDPL");
                }
                if (ope_name.equals("ODISHA DISCOMS")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EOD");
                }
                if (ope_name.equals("PUNJAB STATE POWER CORPORATION LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EPSPCL");
                }
                if (ope_name.equals("RAJASTHAN VIDYUT VITRAN NIGAM LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ERVVNL");
                }
                if (ope_name.equals("SNDL NAGPUR")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ESN");
                }
                if (ope_name.equals("SOUTH BIHAR POWER DISTRIBUTION COMPANY LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ESBPDCL");
                }
                if (ope_name.equals("TAMIL NADU ELECTRICITY BOARD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ETEB");
                }
                if (ope_name.equals("TATA POWER MUMBAI")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ETPM");
                }
                if (ope_name.equals("TORRENT POWER")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ETP");
                }
                if (ope_name.equals("TRIPURA STATE ELECTRICITY CORPORATION LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ETSECL");
                }
                if (ope_name.equals("UTTAR PRADESH POWER CORP LTD - RURAL")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EUPPCLR");
                }
                if (ope_name.equals("UTTAR PRADESH POWER CORP LTD - URBAN")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EUPPCLU");
                }
                if (ope_name.equals("UTTARAKHAND POWER CORPORATION LIMITED")) {
                    // The next test begins on the same line with no else, so it is still an
                    // independent check like the rest.
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EUPPCL");
                }if (ope_name.equals("NEW DELHI MUNICIPAL COUNCIL -NDMC")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ENDMC");
                }
                if (ope_name.equals("HIMACHAL PRADESH STATE ELECTRICITY")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EHPSE");
                }
                if (ope_name.equals("DEPARTMENT OF POWER NAGALAND")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EDPNA");
                }
                if (ope_name.equals("ENERGY AND POWER DEPARTMENT GOVERNMENT OF SIKKIM POWERRAPDR")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EEPDGKP");
                }
                if (ope_name.equals("KANPUR ELECTRICITY SUPPLY COMPANY LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EKESCL");
                }
                if (ope_name.equals("MANGALORE ELECTRICITY SUPPLY COMPANY LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EMESCL");
                }
                if (ope_name.equals("SIKKIM POWER NON RAPDRP")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("ESPNR");
                }
                if (ope_name.equals("GOA ELECTRICITY DEPARTMENT")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EGED");
                }
                if (ope_name.equals("KERALA STATE ELECTRICITY BOARD LTD")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EKSEBL");
                }
                if (ope_name.equals("MP MADHYA KSHETRA VIDYUT VITARAN BHOPAL RURAL")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EMMKVVBR");
                }
                if (ope_name.equals("MP POORV KSHETRA VIDYUT VITARAN COMPANY LIMITED JABALPURNON RAPDR")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EMPKVVCLJNR");
                }
                if (ope_name.equals("WEST BENGAL STATE ELECTRICITY DISTRIBUTION COMPANY LIMITED")) {
                    new UserRecharge(ElectircBillActivity.this).setElictric_operator("EWBSEDCL");
                }
            }
        });


        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consumer number is validated first, so an empty number shows a field error
                // even when no operator is chosen. Only after that is a missing operator reported
                // with a toast.
                if(number.getText().toString().equals(""))
                    number.setError("Consumer No is require");
                else if (ope_name == null)
                    Toast.makeText(ElectircBillActivity.this, "Please choose a operator", Toast.LENGTH_SHORT).show();
                else {
                    // The request carries the stored biller code and the consumer number as typed,
                    // without trimming.
                    Call<String> call = myInterface.electrice_check_amount(userRecharge.getElictric_operator(), number.getText().toString());
                    // The dialog stays up until one of the callbacks below dismisses it. Each
                    // branch of onResponse and onFailure does so.
                    progressDialog = ProgressDialog.show(ElectircBillActivity.this, "",
                            "Please wait...", false);
                    // enqueue runs the request off the main thread, and Retrofit on Android
                    // delivers these callbacks on the main thread, so the UI can be updated
                    // directly inside them.
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String json =  response.body();
                            try{
                                JSONObject obj = new JSONObject(json);
                                // The trimmed value "1" means there is no bill due or the ID is
                                // wrong. Any other value, including an empty one, is treated as a
                                // bill found. A missing key throws and goes to the catch block.
                                String status = obj.getString("error_code").trim();
                                if(status.equals("1")){
                                    Toast.makeText(ElectircBillActivity.this,"No Due Bill Or Wrong Consumer Id",Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                                else {
                                    // A new sheet is built on every successful check and replaces
                                    // the field. onPaymentSuccess dismisses whichever sheet the
                                    // field holds at that point.
                                    bottomSheetDialog = new BottomSheetDialog(ElectircBillActivity.this);
                                    View view = getLayoutInflater().inflate(R.layout.electrice_pay, null);

                                    due_date = view.findViewById(R.id.due_date);
                                    amount = view.findViewById(R.id.amount);
                                    txt = view.findViewById(R.id.txt);
                                    pay = view.findViewById(R.id.pay);

                                    txt.setText(headline);
                                    // This value is saved here because the pay call needs it. If
                                    // the key is absent, the catch block runs before the sheet is
                                    // shown.
                                    verify_ref_id = obj.getString("verify_ref_id");
                                    due_date.setText(obj.getString("bill_due_date"));
                                    // The amount is shown exactly as the server sent it, for
                                    // example "450.50". startPayment parses this same text, and
                                    // onPaymentSuccess sends it back unchanged.
                                    amount.setText(obj.getString("outstanding_bill_amount"));

                                    pay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This dialog is closed by onPaymentError, by the
                                            // callbacks of the pay call after onPaymentSuccess, or
                                            // by the catch block in startPayment when Checkout
                                            // cannot open.
                                            progressDialog = ProgressDialog.show(ElectircBillActivity.this, "",
                                                    "Please wait...", false);
                                            startPayment();
                                        }
                                    });

                                    bottomSheetDialog.setContentView(view);
                                    // The view only gets a parent after setContentView, so the
                                    // behavior must be looked up after that call and not before.
                                    BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
                                    // The 270 dp peek height is converted to pixels for the
                                    // current screen. For example, a density of 3.0 gives 810 px.
                                    mBehavior.setPeekHeight((int) TypedValue
                                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, getResources()
                                                    .getDisplayMetrics()));
                                    bottomSheetDialog.show();
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e){
                                Toast.makeText(ElectircBillActivity.this,"Some thing went wrong" + e.getMessage(),Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // This handles transport failures such as timeouts or no connection.
                            // The same message is shown whatever the cause.
                            Toast.makeText(ElectircBillActivity.this,"Slow network connection, try again",Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Checkout calls this once payment succeeds. The payment ID in s is not used. The server is
     * told about the bill payment using the biller code, consumer number, verify_ref_id and the
     * displayed amount text.
     */
    @Override
    public void onPaymentSuccess(String s) {
        // The amount sent here is the rupee text from the sheet, not payAmount in paise. The
        // progress dialog shown on the pay click is still open at this point.
        Call<String> call = myInterface.eletric_bil_pay(userRecharge.getElictric_operator(),number.getText().toString(),verify_ref_id,amount.getText().toString() );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only a trimmed "rec" value of "1" counts as success. Any other value, or a
                    // parse failure, shows the failure toast and leaves the sheet open.
                    String status = jsonObject.getString("rec").trim();
                    if(status.equals("1")){
                        // On success the sheet and dialog are closed, MainActivity is opened, and
                        // this activity finishes, so Back does not return to a paid bill.
                        bottomSheetDialog.dismiss();
                        Toast.makeText(ElectircBillActivity.this,"Recharge successful..",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        startActivity(new Intent(ElectircBillActivity.this,MainActivity.class));
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        finish();
                    } else {
                        Toast.makeText(ElectircBillActivity.this,"Recharge not successful..",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (Exception e){
                    // The exception message is appended to the toast, so parse failures such as a
                    // missing "rec" key are shown to the user.
                    Toast.makeText(ElectircBillActivity.this,"Recharge not successful.." +e.getMessage(),Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // This is reached only after the payment itself succeeded, but it shows the same
                // network message as the check step.
                Toast.makeText(ElectircBillActivity.this,"Slow network connection, try again",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(ElectircBillActivity.this,"Recharge not successful..",Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }
    private void startPayment() {
        // The rupee text is converted to paise and rounded to the nearest unit. For example,
        // "450.50" gives 45050.0, which becomes 45050, and "99.999" gives 9999.9, which rounds to
        // 10000. This parse runs outside the try block below.
        payAmount = (int) Math.round(Double.parseDouble(amount.getText().toString()) * 100);
        // A fresh Checkout is created for each payment attempt, with the drawable set as the image
        // shown on its screen.
        final Checkout co = new Checkout();
        co.setImage(R.drawable.logo_w);

        try {
            JSONObject options = new JSONObject();
            options.put("description", "Shop.example");
            // The currency code goes with the paise amount, so the two must agree on the unit.
            options.put("currency", "INR");
            // Amount is sent in paise
            options.put("amount", payAmount);
            // open hands control to Checkout, and the outcome comes back through onPaymentSuccess
            // or onPaymentError on this activity.
            co.open(this, options);
        } catch (Exception e) {
            // If building the options or opening Checkout throws, neither payment callback is
            // called, so the dialog has to be dismissed here.
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, instead of returning to
        // whatever was below it on the back stack.
        startActivity(new Intent(ElectircBillActivity.this,MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
