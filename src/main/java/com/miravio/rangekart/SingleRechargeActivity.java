/*
 * Runs a single mobile recharge: the user enters a number, an operator, a region and an amount,
 * optionally browses plans, then pays through Razorpay Checkout and, on success, asks the backend
 * to do the recharge. The operator comes from a backend lookup once ten digits are typed, or from
 * the operator spinner; both paths write an operator code and a plan-lookup name into
 * UserRecharge. The Recharge button reads that code, opens Checkout, and Checkout reports back
 * through onPaymentSuccess or onPaymentError. View Plan fetches plans for the chosen operator and
 * region into three lists, and each plan's Buy button copies its price into the amount field.
 */
package com.miravio.rangekart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravio.rangekart.Model.Talktime_model;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaymentResultListener because Checkout.open is given this activity and delivers the
 * payment outcome to onPaymentSuccess or onPaymentError.
 */
public class SingleRechargeActivity extends AppCompatActivity implements PaymentResultListener {
    /**
     * spinner selects the operator and spinner2 the region; their text watchers turn the selection
     * into values for UserRecharge and the region field.
     */
    MaterialBetterSpinner spinner,spinner2;
    Button recharge;
    EditText mobile,amount;
    /**
     * ope_name stays null until the number lookup answers or the operator spinner's text changes;
     * the Recharge and View Plan clicks both refuse to go on while it is null.
     */
    String ope_name,f;
    RecyclerView talktime_list,topup,recharge_list;
    TextView view_plan;
    LinearLayout view_liner;
    /**
     * Shown by the Recharge click and dismissed by startPayment's catch or by the payment
     * callbacks, so it must be assigned before startPayment runs; the lookups use their own local
     * dialogs instead.
     */
    ProgressDialog progressDialog;
    /**
     * Filled from the view-plan response in the order FULLTT, TOPUP, 3G/4G, and bound to
     * talktime_list, topup and recharge_list respectively.
     */
    List<Talktime_model> viewModel,viewModel_topUp,viewModel_recharge;
    /**
     * Same eight names as the list rebuilt when the typed number is not ten digits long, and the
     * same names the operator watchers map to codes.
     */
    private final String[] Opa = {
            "AIRTEL",
            "IDEA",
            "VODAFONE",
            "BSNL",
            "AIRCEL",
            "DOCOMO",
            "JIO",
            "TATA INDICOM"
    };
    /**
     * Display names only; the region watcher stores a %20-encoded form of each name in
     * UserRecharge, while View Plan sends the raw region text.
     */
    private static final String[] area = {
            "Andhra Pradesh Telangana",
            "Assam",
            "Bihar Jharkhand",
            "Chennai",
            "Delhi NCR",
            "Gujarat",
            "Haryana",
            "Himachal Pradesh",
            "Jammu Kashmir",
            "Karnataka",
            "Kerala",
            "Kolkata",
            "Madhya Pradesh Chhattisgarh",
            "Maharashtra Goa",
            "Mumbai",
            "North East",
            "Orissa",
            "Punjab",
            "Rajasthan",
            "Tamil Nadu",
            "UP East",
            "UP West",
            "West Bengal",
    };
    /**
     * Raw text of the region spinner, null until a region is picked; View Plan sends this value as
     * it is.
     */
    String region;
    MyInterface myInterface;
    int payAmount;
    /**
     * Shared holder for the operator code that the payment uses and the operator name that the
     * plan lookup uses.
     */
    UserRecharge userRecharge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_recharge);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        spinner=findViewById(R.id.spinner);
        spinner2=findViewById(R.id.area);
        recharge=findViewById(R.id.pay);
        mobile=findViewById(R.id.mobile);
        amount=findViewById(R.id.amount);
        talktime_list=findViewById(R.id.talktime_list);
        topup=findViewById(R.id.topup_list);
        recharge_list=findViewById(R.id.recharge_list);
        view_plan=findViewById(R.id.view_plan);
        view_liner=findViewById(R.id.view_liner);
        // One Retrofit interface serves the operator lookup, the plan lookup and the final
        // recharge call; each of them returns the raw body as a String.
        myInterface=ApiClient.getApiClient().create(MyInterface.class);
        userRecharge=new UserRecharge(SingleRechargeActivity.this);
        viewModel=new ArrayList<>();
        viewModel_topUp=new ArrayList<>();
        viewModel_recharge=new ArrayList<>();
        //For operator spinner filling
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,Opa);
        spinner.setAdapter(adapter);
        //For Region spinner filling
        ArrayAdapter<String> adapter1=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,area);
        spinner2.setAdapter(adapter1);
        // Each list scrolls vertically and gets its own LinearLayoutManager, because a layout
        // manager can serve only one RecyclerView.
        talktime_list.setHasFixedSize(true);
        topup.setHasFixedSize(true);
        recharge_list.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        talktime_list.setLayoutManager(linearLayoutManager);
        topup.setLayoutManager(linearLayoutManager1);
        recharge_list.setLayoutManager(linearLayoutManager2);
        // For Getting Opertor name wen mobile no is typed
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, so a lookup runs each time the text reaches exactly ten
                // characters, whether by typing the tenth digit or by deleting back from eleven.
                if (s.length()==10){
                    // a new number's operator is known only once its lookup names one
                    userRecharge.setOparetar("");
                    userRecharge.setOperator_view_plan("");
                    Call<String> call=myInterface.fetch_oparetar(mobile.getText().toString());
                    // Local dialog that shadows the field, so a lookup never dismisses the payment
                    // dialog; every branch below dismisses it.
                    final ProgressDialog progressDialog=ProgressDialog.show(SingleRechargeActivity.this,"","Please wait...",false);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String string=response.body();
                            if(string!=null) {
                                try {
                                    JSONObject jsonObject=new JSONObject(string);
                                    // The backend's "msg" value is taken as the operator name; a
                                    // body without "msg" goes to the catch and shows "Operator not
                                    // found".
                                    ope_name = jsonObject.getString("msg");
                                    spinner.setHint(ope_name);
                                    // Narrowing the spinner to a single entry makes the looked-up
                                    // operator the only choice offered.
                                    String[] op={
                                            ope_name,
                                    };
                                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(SingleRechargeActivity.this, android.R.layout.simple_dropdown_item_1line,op);
                                    spinner.setAdapter(adapter);
                                    // Only the eight listed names write codes; for example "JIO"
                                    // stores code MJ and plan name Jio. Any other name writes
                                    // nothing after the clearing above, so the Recharge click
                                    // finds an empty code and asks for an operator.
                                    if (ope_name.equals("AIRTEL")){
                                        UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                                        userRecharge.setOparetar("MA");
                                        userRecharge.setOperator_view_plan("Airtel");
                                    }
                                    if (ope_name.equals("IDEA")){
                                        UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                                        userRecharge.setOparetar("MI");
                                        userRecharge.setOperator_view_plan("Idea");
                                    }
                                    if (ope_name.equals("VODAFONE")){
                                        UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                                        userRecharge.setOparetar("MV");
                                        userRecharge.setOperator_view_plan("Vodafone");
                                    }
                                    if (ope_name.equals("BSNL")){
                                        UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                                        userRecharge.setOparetar("MBT");
                                        userRecharge.setOperator_view_plan("Bsnl");
                                    }
                                    if (ope_name.equals("AIRCEL")){
                                        UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                                        userRecharge.setOparetar("MAC");
                                        userRecharge.setOperator_view_plan("Aircel");
                                    }
                                    if (ope_name.equals("DOCOMO")){
                                        UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                                        userRecharge.setOparetar("MD");
                                        userRecharge.setOperator_view_plan("Tata%20Docomo");
                                    }
                                    if (ope_name.equals("JIO")){
                                        UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                                        userRecharge.setOparetar("MJ");
                                        userRecharge.setOperator_view_plan("Jio");
                                    }
                                    if (ope_name.equals("TATA INDICOM")){
                                        UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                                        userRecharge.setOparetar("MTI");
                                        userRecharge.setOperator_view_plan("Tata%20Indicom");
                                    }
                                    progressDialog.dismiss();
                                    // Shows whatever code the shared userRecharge now returns,
                                    // which is empty when no name matched.
                                    Toast.makeText(SingleRechargeActivity.this,""+userRecharge.getOparetar(),Toast.LENGTH_SHORT).show();
                                }catch (JSONException e){
                                    Toast.makeText(SingleRechargeActivity.this,"Operator not found",Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }

                            }else {
                                Toast.makeText(SingleRechargeActivity.this,"Operator not found",Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(SingleRechargeActivity.this,"Slow  net work connection",Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }else {
                    // Any length other than ten, including eleven or more, restores the full
                    // operator list and the default hint; ope_name and the stored codes are left
                    // as they were.
                    spinner.setHint("Select Operator");
                    String[] op={
                            "AIRTEL",
                            "IDEA",
                            "VODAFONE",
                            "BSNL",
                            "AIRCEL",
                            "DOCOMO",
                            "JIO",
                            "TATA INDICOM"
                    };
                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(SingleRechargeActivity.this, android.R.layout.simple_dropdown_item_1line,op);
                    spinner.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // For getting operator naem if spinner is selected
        spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after any change to the spinner text, so even an empty string makes
                // ope_name non-null; only the eight exact names below store codes.
                ope_name=s.toString();
                // Same name-to-code table as the lookup response, so picking from the spinner and
                // the number lookup store identical values.
                if (ope_name.equals("AIRTEL")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setOparetar("MA");
                    userRecharge.setOperator_view_plan("Airtel");
                }
                if (ope_name.equals("IDEA")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setOparetar("MI");
                    userRecharge.setOperator_view_plan("Idea");
                }
                if (ope_name.equals("VODAFONE")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setOparetar("MV");
                    userRecharge.setOperator_view_plan("Vodafone");
                }
                if (ope_name.equals("BSNL")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setOparetar("MBT");
                    userRecharge.setOperator_view_plan("Bsnl");
                }
                if (ope_name.equals("AIRCEL")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setOparetar("MAC");
                    userRecharge.setOperator_view_plan("Aircel");
                }
                if (ope_name.equals("DOCOMO")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setOparetar("MD");
                    userRecharge.setOperator_view_plan("Tata%20Docomo");
                }
                if (ope_name.equals("JIO")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setOparetar("MJ");
                    userRecharge.setOperator_view_plan("Jio");
                }
                if (ope_name.equals("TATA INDICOM")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setOparetar("MTI");
                    userRecharge.setOperator_view_plan("Tata%20Indicom");
                }
            }
        });

        //For getting region name when region is seelcted
        spinner2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change, including empty text, makes region non-null, which lets View
                // Plan go ahead.
                region=s.toString();
                // Single-word regions are stored unchanged, and regions with spaces are stored
                // with %20, for example "Delhi NCR" becomes "Delhi%20NCR".
                if (region.equals("Andhra Pradesh Telangana")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Andhra Pradesh Telangana");
                }
                if (region.equals("Assam")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Assam");
                }
                if (region.equals("Bihar Jharkhand")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Bihar%20Jharkhand");
                }
                if (region.equals("Chennai")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Chennai");
                }
                if (region.equals("Delhi NCR")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Delhi%20NCR");
                }
                if (region.equals("Gujarat")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Gujarat");
                }
                if (region.equals("Haryana")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Haryana");
                }
                if (region.equals("Himachal Pradesh")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Himachal%20Pradesh");
                }
                if (region.equals("Jammu Kashmir")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Jammu%20Kashmir");
                }
                if (region.equals("Karnataka")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Karnataka");
                }
                if (region.equals("Kerala")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Kerala");
                }
                if (region.equals("Kolkata")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Kolkata");
                }
                if (region.equals("Madhya Pradesh Chhattisgarh")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Madhya%20Pradesh%20Chhattisgarh");
                }
                if (region.equals("Maharashtra Goa")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Maharashtra%20Goa");
                }
                if (region.equals("Mumbai")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Mumbai");
                }
                if (region.equals("North East")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("North%20East");
                }
                if (region.equals("Orissa")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Orissa");
                }
                if (region.equals("Punjab")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Punjab");
                }
                if (region.equals("Rajasthan")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Rajasthan");
                }
                if (region.equals("Tamil Nadu")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("Tamil%20Nadu");
                }
                if (region.equals("UP East")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("UP%20East");
                }
                if (region.equals("UP West")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("UP%20West");
                }
                if (region.equals("West Bengal")){
                    UserRecharge userRecharge=new UserRecharge(SingleRechargeActivity.this);
                    userRecharge.setRegion("West%20Bengal");
                }
            }
        });
        // For payment button event
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order, so only the first missing input is reported: mobile,
                // then amount, then operator.
                if (mobile.getText().toString().equals("")){
                    mobile.setError("Mobile is require");
                }else if (amount.getText().toString().equals("")){
                    amount.setError("Amount is require");
                }else if (ope_name == null || userRecharge.getOparetar().equals("")) {
                    Toast.makeText(SingleRechargeActivity.this, "Please select a operator", Toast.LENGTH_SHORT).show();
                }else {
                    // The field dialog is shown before startPayment because startPayment's catch
                    // and both payment callbacks dismiss it.
                    progressDialog=ProgressDialog.show(SingleRechargeActivity.this,"","Please wait...",false);
                    startPayment();
                }
            }
        });
        // for viewing the recharge plan
        view_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks only test for null; the operator name sent comes from userRecharge,
                // not from ope_name.
                if (ope_name==null){
                    Toast.makeText(SingleRechargeActivity.this,"Please choose a Operator",Toast.LENGTH_SHORT).show();
                }else if(region==null){
                    Toast.makeText(SingleRechargeActivity.this,"Please choose a Region",Toast.LENGTH_SHORT).show();
                }else {
                    // Sends the stored plan name (for example "Tata%20Docomo") together with the
                    // raw region text.
                    Call<String> call=myInterface.view_plan(userRecharge.getOperator_view_plan(),region);
                    final ProgressDialog progressDialog=ProgressDialog.show(SingleRechargeActivity.this,"","Please wait...",false);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Any failure in parsing, whether a malformed body or a missing key or
                            // array, ends in the catch with "No Plan Found".
                            String data=response.body();
                            try {

                                // The body must hold a "records" object with all three arrays
                                // FULLTT, TOPUP and "3G/4G", and each item needs "rs", "validity"
                                // and "desc".
                                JSONObject rootObject = new JSONObject(data);
                                JSONObject subobject = rootObject.getJSONObject("records");
                                JSONArray fulltt = subobject.getJSONArray("FULLTT");
                                JSONArray topupArray = subobject.getJSONArray("TOPUP");
                                JSONArray G3G4 = subobject.getJSONArray("3G/4G");
                                // The lists are cleared only after all three arrays have been
                                // found, so a response without them leaves the previous plans in
                                // place.
                                viewModel.clear();
                                viewModel_topUp.clear();
                                viewModel_recharge.clear();

                                // For example, two FULLTT items, no TOPUP items and one 3G/4G item
                                // give lists of sizes 2, 0 and 1; an empty array just shows an
                                // empty list.
                                for (int i = 0 ;i < fulltt.length();i++){
                                    JSONObject topic = fulltt.getJSONObject(i);
                                    viewModel.add(new Talktime_model(topic.getString("rs"),topic.getString("validity"),topic.getString("desc")));
                                }
                                for (int i = 0 ;i < topupArray.length();i++){
                                    JSONObject topic = topupArray.getJSONObject(i);
                                    viewModel_topUp.add(new Talktime_model(topic.getString("rs"),topic.getString("validity"),topic.getString("desc")));
                                }
                                for (int i = 0 ;i < G3G4.length();i++){
                                    JSONObject topic = G3G4.getJSONObject(i);
                                    viewModel_recharge.add(new Talktime_model(topic.getString("rs"),topic.getString("validity"),topic.getString("desc")));
                                }

                                // The plan section is revealed only once parsing succeeds, and new
                                // adapters are bound each time over the same three list objects.
                                view_liner.setVisibility(View.VISIBLE);
                                ViewPlan_RecyclerAdapter aa=new ViewPlan_RecyclerAdapter(SingleRechargeActivity.this,viewModel);
                                ViewPlan_RecyclerAdapter aa1=new ViewPlan_RecyclerAdapter(SingleRechargeActivity.this,viewModel_topUp);
                                ViewPlan_RecyclerAdapter aa2=new ViewPlan_RecyclerAdapter(SingleRechargeActivity.this,viewModel_recharge);
                                talktime_list.setAdapter(aa);
                                topup.setAdapter(aa1);
                                recharge_list.setAdapter(aa2);
                                progressDialog.dismiss();
                            }catch (Exception e){
                                Toast.makeText(SingleRechargeActivity.this,"No Plan Found",Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(SingleRechargeActivity.this,"Slow network connection",Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    /**
     * Instead of the default back behavior it always opens MainActivity with a fade and closes
     * this screen; the toolbar home button only finishes.
     */
    public void onBackPressed() {
        Intent upIntent = new Intent(SingleRechargeActivity.this, MainActivity.class);
        startActivity(upIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
    // for payment method
    private void startPayment() {
        // The amount must be a plain whole number such as "149"; parsing happens before the try,
        // so only failures from building options or opening Checkout reach the catch.
        payAmount=Integer.parseInt(amount.getText().toString());
        final Checkout co = new Checkout();
        co.setImage(R.drawable.logo_w);
        try {
            JSONObject options = new JSONObject();
            options.put("description", "shop.example");
            options.put("currency", "INR");
            // Checkout takes the amount in the smallest currency unit, paise for INR: 149 becomes
            // 14900. Amounts above 21474836 exceed int range once multiplied.
            options.put("amount",payAmount*100);
            // Opens the Razorpay payment screen; the result arrives later through this activity's
            // PaymentResultListener methods, which dismiss the dialog.
            co.open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }
    // for back icon in the toolbar
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Only the home icon is handled; it finishes without starting MainActivity, unlike
        // onBackPressed.
        if (id == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public void onPaymentSuccess(String s) {
        // Reads the mobile and amount text at callback time together with the stored operator
        // code; the payment id in s is not sent.
        myInterface.mobile_recharge(mobile.getText().toString(),amount.getText().toString(),userRecharge.getOparetar()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String response_body=response.body();
                // The raw backend reply is shown first, then the dialog is dismissed before the
                // result is parsed.
                Toast.makeText(SingleRechargeActivity.this,""+response_body,Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                try {
                    JSONObject rootObject = new JSONObject(response_body);
                    // The backend signals success with "rec" equal to "1" after trimming; any
                    // other value, or a reply without "rec", counts as not successful.
                    String rec = rootObject.getString("rec").trim();
                    // On success the user goes back to MainActivity, as on the back key; on
                    // failure the screen stays so the inputs can be reused.
                    if (rec.equals("1")){
                        Toast.makeText(SingleRechargeActivity.this,"Recharge successful..",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        Intent upIntent = new Intent(SingleRechargeActivity.this, MainActivity.class);
                        startActivity(upIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }else {
                        Toast.makeText(SingleRechargeActivity.this,"Recharge not successful..",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    Toast.makeText(SingleRechargeActivity.this,"Recharge not successful..",Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(SingleRechargeActivity.this,"Slow network connection",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this,"Recharge not successful..",Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }
    /**
     * Inner (non-static) class, so a Buy click can write into the activity's amount field.
     */
    public class ViewPlan_RecyclerAdapter extends RecyclerView.Adapter<ViewPlan_RecyclerAdapter.ViewHolder>{
        private Context context;
        private List<Talktime_model> talktime_model;
        /**
         * Keeps the given list itself, so getItemCount follows the activity's list as it is
         * cleared and refilled.
         */
        public ViewPlan_RecyclerAdapter(Context context, List<Talktime_model> talktime_model) {
            this.context = context;
            this.talktime_model = talktime_model;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater=LayoutInflater.from(viewGroup.getContext());
            View view=layoutInflater.inflate(R.layout.custom_view_plan,viewGroup,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // Price, validity and desc are shown as the strings taken from "rs", "validity" and
            // "desc".
            Talktime_model getter=talktime_model.get(i);
            viewHolder.price.setText(getter.getPrice());
            viewHolder.validity.setText(getter.getValidity());
            viewHolder.desc.setText(getter.getDesc());
            // Buying a plan puts its price into the amount that Recharge pays
            viewHolder.buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    amount.setText(getter.getPrice());
                }
            });
        }

        @Override
        public int getItemCount() {
            return talktime_model.size();
        }

        /**
         * Holds the row's three text views and its Buy button so that binding does not search the
         * layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView price,validity,desc;
            Button buy;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                price=itemView.findViewById(R.id.price);
                validity=itemView.findViewById(R.id.validity);
                desc=itemView.findViewById(R.id.desc);
                buy=itemView.findViewById(R.id.buy);
            }
        }
    }

}
