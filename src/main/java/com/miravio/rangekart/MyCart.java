/*
 * Shows the signed-in user's cart from the server and lets them change quantities, remove items,
 * move items to the wishlist, take their wallet balance off the total and place the order.
 * onCreate wires the views and listeners, then fetchCart loads items and totals, while getLocation
 * asks for location updates whose first geocoded fix fills the pin code and address. Placing an
 * order checks the pin code with the server, then either calls checkout directly when nothing is
 * left to pay or opens the Razorpay sheet, whose success callback calls checkout. The amount still
 * to pay (gra_total), the wallet text, wallet_used and the count flag are shared between the Apply
 * button, the quantity listener in the nested adapter and checkout.
 */
package com.miravio.rangekart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.miravio.rangekart.Model.CartModel;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaymentResultListener so the payment sheet opened in startPayment reports back
 * through onPaymentSuccess and onPaymentError, and LocationListener so getLocation can register
 * this activity for location updates.
 */
public class  MyCart extends AppCompatActivity implements  PaymentResultListener,LocationListener {
    LinearLayout bottom_sheet;
    RecyclerView list;
    TextView p_without_gst;
    TextView gst,pincode;
    TextView total;
    TextView g_total;
    TextView total_item;
    TextView pay_wallet;
    TextView wallet_amount;
    CardView cardView;
    ImageView change_address;
    EditText address;
    RadioGroup radioGroup;
    Button place_order,apply;
    LocationManager locationManager;
    private ShimmerFrameLayout mShimmerViewContainer;
    List<CartModel> cartList;
    ProgressDialog progressDialog;
    BottomSheetBehavior sheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    /**
     * gra_total is the amount still to pay in whole rupees, kept as text; Apply and the quantity
     * listener lower it by the wallet, and startPayment and checkout read it. grand_total keeps
     * the server total as loaded. wallet is the balance text from the server and may be empty.
     * wallet_used is sent with the order and stays null unless Apply or the quantity listener sets
     * it.
     */
    String user_email,grand_total,payment_type,gra_total,wallet,
            wallet_used;
    MyInterface myInterface;
    /**
     * count is set to 1 the first time Apply runs and is never reset on this instance; the
     * quantity listener reads it to decide whether to take the wallet off each new total.
     */
    int payAmount,count;
    RelativeLayout pay_recycler;
    LinearLayout liner,liner2,linear_wallet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        list = findViewById(R.id.list);
        p_without_gst = findViewById(R.id.p_gst);
        gst = findViewById(R.id.gst);
        address = findViewById(R.id.address);
        total = findViewById(R.id.total);
        g_total = findViewById(R.id.g_total);
        total_item = findViewById(R.id.total_item);
        wallet_amount = findViewById(R.id.wallet);
        pay_wallet = findViewById(R.id.pay_wallet);
        pincode = findViewById(R.id.pin);
        place_order = findViewById(R.id.place_order);
        apply = findViewById(R.id.apply);
        change_address = findViewById(R.id.pin_change);
        liner = findViewById(R.id.liner);
        pay_recycler = findViewById(R.id.pay_recycler);
        cardView = findViewById(R.id.card);
        liner2 = findViewById(R.id.liner2);
        linear_wallet = findViewById(R.id.linear_wallet);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        //RecyclerView
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A single Retrofit service that every network call in this activity, including those in
        // the adapter, goes through.
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        // The email identifies the user in every cart, checkout and wishlist request.
        user_email = new User(this).getEmail();
        cartList = new ArrayList<>();
        //Bottom sheet
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                                                 @Override
                                                 public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                                     switch (newState) {
                                                         case BottomSheetBehavior.STATE_HIDDEN:
                                                             break;
                                                         case BottomSheetBehavior.STATE_EXPANDED:
                                                             break;
                                                         case BottomSheetBehavior.STATE_COLLAPSED:
                                                             break;
                                                         case BottomSheetBehavior.STATE_DRAGGING:
                                                             break;

                                                         case BottomSheetBehavior.STATE_SETTLING:
                                                             break;
                                                     }
                                                 }

                                                 @Override
                                                 public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                                                 }
                                             }
        );

        place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty pin code means no delivery address is known yet, so the user is sent to
                // MyAccount with check=cart and this screen is closed instead of ordering.
                if (pincode.getText().toString().equals("")){
                    Bundle bundle = new Bundle();
                    bundle.putString("check","cart");
                    Toast.makeText(MyCart.this, "Set your address", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(MyCart.this,MyAccount.class).putExtras(bundle));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }else {
                    // The server answers with a JSON object whose "rec" field is "0" when it does
                    // not deliver to the pin code.
                    Call<String> call = myInterface.check_pincode(pincode.getText().toString());
                    ProgressDialog progressDialog = ProgressDialog.show(MyCart.this,"","Please wait...",false);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String json = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getString("rec").trim().equals("0")){
                                    Toast.makeText(MyCart.this, "Delivery not available this pin/zip code", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }else {
                                    progressDialog.dismiss();

                                    // When the wallet covers the whole total, gra_total is "0" and
                                    // the order is placed without a payment. Otherwise the button
                                    // is made unclickable so a second tap can't open another
                                    // payment sheet; onPaymentError or the catch in startPayment
                                    // makes it clickable again.
                                    if (gra_total.equals("0")){
                                        checkout();
                                    }else {
                                        place_order.setClickable(false);
                                        startPayment();
                                    }
                                }
                            }catch (Exception e){
                                Toast.makeText(MyCart.this, "some thing went wrong", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(MyCart.this, "try again", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }


            }
        });
        // Moves the focus to the address field and puts the cursor after its last character so the
        // user can edit the address in place.
        change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address.requestFocus();
                address.setSelection(address.getText().length());
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taking the wallet off a second time; the quantity listener keeps
                // the deduction current after this first run.
                if (count == 1){
                    // the wallet is already taken off the total
                    return;
                }
                count = 1;
                // Both values must be whole numbers as text. For example, a total of 500 and a
                // wallet of 200 give gr = 300. A total of 150 and a wallet of 200 give gr = -50.
                int g = Integer.parseInt(gra_total);
                int w = Integer.parseInt(wallet);
                int gr = g-w;
                // A negative gr means the wallet is larger than the total, so nothing is left to
                // pay and only the total itself counts as wallet used. With 150 and 200, gra_total
                // becomes "0" and wallet_used becomes "150".
                if (gr < 0){
                    gra_total = "0";
                    total.setText("₹ "+"0");
                    g_total.setText("₹ "+"0");
                    MyCart.this.wallet_used = String.valueOf(g);
                }else {
                    gra_total = String.valueOf(gr);
                    total.setText("₹ "+String.valueOf(gr));
                    g_total.setText("₹ "+String.valueOf(gr));
                    MyCart.this.wallet_used = String.valueOf(w);
                }
                // This second block sets the deduction and the remaining wallet shown on screen,
                // and writes wallet_used and gra_total again with the same results as above. With
                // 500 and 200, wallet_used is 500-300 = 200 and the wallet shows 0. With 150 and
                // 200, the deduction shows 150 and the wallet shows |-50| = 50. When gr is exactly
                // 0 the else branch runs, so the whole total counts as wallet used.
                if (gr >0){
                    pay_recycler.setVisibility(View.VISIBLE);
                    pay_wallet.setText("-₹ "+wallet);
                    wallet_amount.setText("0");
                    MyCart.this.wallet_used = String.valueOf(g-gr);
                    gra_total = String.valueOf(gr);
                }else {
                    pay_recycler.setVisibility(View.VISIBLE);
                    pay_wallet.setText("-₹ "+String.valueOf(g));
                    int ww = Math.abs(gr);
                    wallet_amount.setText(String.valueOf(ww));
                    MyCart.this.wallet_used = String.valueOf(g);
                    gra_total = "0";
                }
            }
        });
        fetchCart();
        getLocation();
    }

    private void startPayment() {
        // The payment sheet takes the amount in the currency's smallest unit, paise for INR, so a
        // gra_total of "300" becomes 30000.
        payAmount = Integer.parseInt(gra_total);
        final Checkout checkout = new Checkout();
        checkout.setImage(R.drawable.logo);
        try {
            JSONObject options = new JSONObject();
            options.put("description", "store.example");
            options.put("currency", "INR");
            options.put("amount", payAmount*100);
            // Opens the payment UI. The result arrives later in onPaymentSuccess or
            // onPaymentError, not as a return value.
            checkout.open(this, options);
        } catch(Exception e) {
            e.printStackTrace();
            // If the options or opening fail, no result callback follows, so the button is made
            // clickable again here.
            place_order.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(MyCart.this,MainActivity.class);
        // Back always returns to MainActivity and clears the activities above it, instead of going
        // to whichever screen opened the cart.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
    /**
     * Loads the cart once per activity; fetchCart is called only from onCreate, so cartList starts
     * empty. Remove and move-to-wishlist reload by starting a fresh MyCart.
     */
    public void fetchCart(){
        Call<String> call = myInterface.fetchCart(user_email);
        mShimmerViewContainer.startShimmerAnimation();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The response holds the totals object "data2" and the item array "data". If
                    // either is missing, getJSONObject or getJSONArray throws and the catch below
                    // hides the wallet row and shows "No data found".
                    JSONObject js = jsonObject.getJSONObject("data2");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i =0;i<jsonArray.length();i++){
                        JSONObject list = jsonArray.getJSONObject(i);
                        // Field order must match the CartModel constructor. t_price is the line
                        // total that the adapter first shows as the selling price.
                        CartModel cs = new CartModel(
                                list.getString("product_id"),
                                list.getString("product_name"),
                                list.getString("actual_price"),
                                list.getString("selling_price"),
                                list.getString("product_qtn"),
                                list.getString("main_img"),
                                list.getString("t_price")

                                );
                        cartList.add(cs);
                    }
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    liner.setVisibility(View.VISIBLE);
                    liner2.setVisibility(View.VISIBLE);
                    // The adapter is created only after every item has been added, and it shares
                    // the same cartList object that getItemCount reads.
                    MyCart.Cart_RecyclerAdapter cart_recyclerAdapter = new MyCart.Cart_RecyclerAdapter(MyCart.this,cartList);
                    list.setAdapter(cart_recyclerAdapter);
                    total_item.setText("("+js.getString("total_item")+" item)");
                    p_without_gst.setText("₹ "+js.getString("price_with_out_gst"));
                    gst.setText("₹ "+js.getString("total_gst"));
                    total.setText("₹ "+js.getString("total_price"));
                    g_total.setText("₹ "+js.getString("total_price"));
                    grand_total = js.getString("total_price");
                    // gra_total starts equal to the full server total; Apply or the quantity
                    // listener may lower it later.
                    gra_total = js.getString("total_price");
                    String s = js.getString("pin");
                    wallet = js.getString("wallet_balance");
                    // A saved pin code shows the address card. Without one, the card is only shown
                    // if onLocationChanged fills the pin code.
                    if (!s.equals("")){
                        cardView.setVisibility(View.VISIBLE);
                        pincode.setText(s);
                    }
                    // With no wallet balance, Apply is made unclickable and the wallet shows 0.
                    if (!wallet.equals("")){
                        wallet_amount.setText(wallet);
                        apply.setClickable(true);
                    }else {
                        wallet_amount.setText("0");
                        apply.setClickable(false);
                    }
                }
                catch (Exception e){
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    linear_wallet.setVisibility(View.GONE);
                    Toast.makeText(MyCart.this, "No data found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                Toast.makeText(MyCart.this, "Slow network connection", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MyCart.this,MainActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }

    /**
     * The payment id passed in is not used. The order is recorded through checkout with the same
     * gra_total that was charged.
     */
    @Override
    public void onPaymentSuccess(String s) {
        checkout();
    }

    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Sorry payment failed", Toast.LENGTH_LONG).show();
        place_order.setClickable(true);
        if (progressDialog != null) progressDialog.dismiss();
    }
    /**
     * Asks the network provider for updates at most every 5000 ms or 5 metres. Without location
     * permission a SecurityException is thrown and only printed, so the address is then never
     * filled from location.
     */
    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
        }
        catch(SecurityException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onLocationChanged(Location location) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // The geocoder call asks for at most one address. If it returns none, get(0) throws,
            // the empty catch swallows it and updates stay registered, so the next fix tries
            // again.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            String addressLine = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            // Overwrites any pin code that fetchCart loaded with the geocoded one, and shows the
            // address card.
            pincode.setText(postalCode);
            cardView.setVisibility(View.VISIBLE);
            address.setText(addressLine);
            // filled once: a later fix would overwrite the address the user edits
            locationManager.removeUpdates(this);
        }
        catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates that are still registered when no fix ever succeeded. It is null-checked
        // because getLocation may have failed before assigning the manager.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String s) {
        Toast.makeText(this, "Please Enable GPS and Internet", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
    public void checkout(){
        // Sends the current gra_total, wallet_used and the address text as they are at call time.
        // A "rec" of "0" means the order failed. Otherwise the "invoice" value is passed on to
        // SuccessfullActivity and this screen closes.
        Call<String> call = myInterface.checkout(user_email,payment_type,gra_total, wallet_used, address.getText().toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("rec").trim().equals("0")){
                        if (progressDialog != null) progressDialog.dismiss();
                        Toast.makeText(MyCart.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String s = jsonObject.getString("invoice");
                        Bundle bundle = new Bundle();
                        bundle.putString("invoice",s);
                        startActivity(new Intent(MyCart.this,SuccessfullActivity.class).putExtras(bundle));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null) progressDialog.dismiss();
                    Toast.makeText(MyCart.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(MyCart.this, "Slow net work", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The adapter is an inner class, so its listeners read and write MyCart's fields directly:
     * gra_total, wallet, count, wallet_used and the total views.
     */
    public class Cart_RecyclerAdapter extends RecyclerView.Adapter<MyCart.Cart_RecyclerAdapter.ViewHolder>{
        private Context context;
        private List<CartModel> cartModel;
        /**
         * Non-empty image names from the cart are appended to this base to form the full image
         * address.
         */
        String img_url = "https://shop.example/dashboard/";

        public Cart_RecyclerAdapter(Context context, List<CartModel> cartModel) {
            this.context = context;
            this.cartModel = cartModel;
        }
        @Override
        @NonNull
        public MyCart.Cart_RecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_cart,parent,false);
            return new MyCart.Cart_RecyclerAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyCart.Cart_RecyclerAdapter.ViewHolder viewHolder, int i) {
            // The listeners below keep the item taken from this position. They are set again on
            // every bind, so a recycled holder acts on its current item.
            CartModel product = cartModel.get(i);
            if (product.getProduct_image().isEmpty()){
                Glide.with(context).load(R.drawable.no_image).into(viewHolder.p_image);
            }
            else {
                Glide.with(context).load(img_url+product.getProduct_image()).into(viewHolder.p_image);
            }

            viewHolder.product_name.setText(product.getProduct_name());
            viewHolder.product_price.setText("₹"+product.getProduct_actual_price());
            viewHolder.product_selling_price.setText("₹"+product.getProduct_total_price());
            // The stored quantity is set before this item's value listener is attached below.
            viewHolder.qut_btn.setNumber(product.getProduct_quantity());
            viewHolder.p_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category_id","0");
                    bundle.putString("check","cart");
                    bundle.putString("p_id",product.getProduct_id());
                    startActivity(new Intent(MyCart.this,Single_Product_Activity.class).putExtras(bundle));
                }
            });

            viewHolder.qut_btn.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
                @Override
                public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {

                    // The row prices are updated on screen at once, before the server replies. A
                    // selling price of 120 at quantity 3 shows ₹360, and an actual price of 150
                    // shows ₹450.
                    int sprice = Integer.parseInt(product.getProduct_selling_price())*newValue;
                    viewHolder.product_selling_price.setText("₹"+String.valueOf(sprice));
                    int p = Integer.parseInt(product.getProduct_actual_price())*newValue;
                    viewHolder.product_price.setText("₹"+String.valueOf(p));
                    // The server stores the new quantity and, when "rec" is "1", returns the new
                    // cart totals, which replace those on screen.
                    Call<String> call1 = myInterface.update_quantity(user_email,product.getProduct_id(),String.valueOf(newValue));
                    ProgressDialog progressDialog = ProgressDialog.show(context,"","loading...",false);
                    call1.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call1, Response<String> response) {
                            String json = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getString("rec").trim().equals("1")){
                                    p_without_gst.setText("₹ "+jsonObject.getString("price_with_out_gst"));
                                    gst.setText("₹ "+jsonObject.getString("total_gst"));
                                    // An empty wallet counts as 0, so the sums below never parse
                                    // empty text.
                                    int w = wallet.equals("") ? 0 : Integer.parseInt(wallet);
                                    int tt = Integer.valueOf(jsonObject.getString("total_price"));
                                    // After Apply has run, the wallet is taken off each new total
                                    // using the full balance, not the remainder. A total of 500
                                    // and a wallet of 200 give gra_total 300 and wallet_used 200.
                                    // A total of 150 gives gra_total 0, a deduction of 150, 50
                                    // left in the wallet and wallet_used 150. A total equal to the
                                    // wallet takes the else branch and leaves 0 in the wallet.
                                    if (MyCart.this.count == 1){
                                        // wallet covers only part of the cart total
                                        if (tt>w){

                                            int t = Integer.valueOf(jsonObject.getString("total_price"));
                                            int s = t-w;
                                            gra_total = String.valueOf(s);
                                            total.setText("₹ "+String.valueOf(s));
                                            g_total.setText("₹ "+String.valueOf(s));
                                            pay_recycler.setVisibility(View.VISIBLE);
                                            pay_wallet.setText("-₹ "+String.valueOf(w));
                                            wallet_amount.setText("0");
                                            MyCart.this.wallet_used = String.valueOf(t-s);
                                        }else {
                                            int tto = Integer.valueOf(jsonObject.getString("total_price"));
                                            gra_total = "0";
                                            total.setText("₹ "+"0");
                                            g_total.setText("₹ "+"0");
                                            pay_recycler.setVisibility(View.VISIBLE);
                                            pay_wallet.setText("-₹ "+String.valueOf(tto));
                                            int ww= Math.abs(tto-w);
                                            wallet_amount.setText(String.valueOf(ww));
                                            MyCart.this.wallet_used = String.valueOf(tto);
                                        }
                                    }else {
                                        // Without the wallet, the amount to pay is simply the new
                                        // server total.
                                        total.setText("₹ "+jsonObject.getString("total_price"));
                                        g_total.setText("₹ "+jsonObject.getString("total_price"));
                                        gra_total = jsonObject.getString("total_price");
                                    }

                                    progressDialog.dismiss();
                                }else {
                                    progressDialog.dismiss();
                                    Toast.makeText(MyCart.this, "Quantity not updated", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e){
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call1, Throwable t) {
                            progressDialog.dismiss();
                        }
                    });
                }
            });
            viewHolder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletes the item on the server. On success the activity restarts itself, so
                    // fetchCart reloads the cart, and the new instance starts with count at 0 and
                    // the wallet not applied.
                    Call<String> call = myInterface.delete_cart(user_email,product.getProduct_id());
                    ProgressDialog progressDialog = ProgressDialog.show(context,"","loading...",false);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String json = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // "rec" is compared here without trimming, unlike the other
                                // responses.
                                if (jsonObject.getString("rec").equals("0")){
                                    progressDialog.dismiss();
                                    Toast.makeText(MyCart.this, "Not remove", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    progressDialog.dismiss();
                                    startActivity(new Intent(MyCart.this,MyCart.class));
                                    finish();
                                }

                            }
                            catch (Exception e){
                                progressDialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            progressDialog.dismiss();
                        }
                    });
                }
            });
            viewHolder.move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The server answers "2" when the product is already in the wishlist and "1"
                    // when it was moved, which restarts the cart like a removal. Any other value
                    // or error shows a failure message. cancelLoading is called on every outcome
                    // to match the earlier showLoadingDialog.
                    Call<String> call = myInterface.moveToWishList(user_email,product.getProduct_id());
                    ProgressUtils.showLoadingDialog(MyCart.this);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String json = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getString("rec").trim().equals("2")){
                                    ProgressUtils.cancelLoading();
                                    Toast.makeText(MyCart.this, "Product already in wish list", Toast.LENGTH_SHORT).show();
                                }
                                else if (jsonObject.getString("rec").trim().equals("1")){
                                    ProgressUtils.cancelLoading();
                                    Toast.makeText(MyCart.this, "Product move to wish list", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(MyCart.this,MyCart.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }else {
                                    ProgressUtils.cancelLoading();
                                    Toast.makeText(MyCart.this, "Product can't move to wish list", Toast.LENGTH_SHORT).show();
                                }

                            }
                            catch (Exception e){
                                ProgressUtils.cancelLoading();
                                Toast.makeText(MyCart.this, "Product can't move to wish list", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ProgressUtils.cancelLoading();
                            Toast.makeText(MyCart.this, "Slow network connection", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the outer cartList, the same list object passed to the constructor, so it
            // matches cartModel.
            return cartList.size();
        }


        /**
         * Holds the views of one custom_cart row, found once when the holder is created and reused
         * on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView p_image;
            TextView product_name;
            TextView product_price;
            TextView product_selling_price;
            TextView percent_off;
            ElegantNumberButton qut_btn;
            Button remove,move;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                p_image = itemView.findViewById(R.id.product_img);
                product_name = itemView.findViewById(R.id.product_name);
                product_price = itemView.findViewById(R.id.actual_price);
                product_selling_price = itemView.findViewById(R.id.current_price);
                percent_off = itemView.findViewById(R.id.percent_off);
                qut_btn = itemView.findViewById(R.id.qty_btn);
                remove = itemView.findViewById(R.id.remove);
                move = itemView.findViewById(R.id.move);

            }
        }
    }


}
