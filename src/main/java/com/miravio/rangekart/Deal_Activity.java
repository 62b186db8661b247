/*
 * Shows the day's deals in a two-column grid, each card counting down to its deal's end time, and
 * keeps a cart-count badge in the toolbar. onCreate sets up the grid and calls deals_of_day, whose
 * response fills dealsModel and builds ALL_Deals_RecyclerAdapter over that same list. Each bound
 * row posts a one-second Runnable on the adapter's Handler; when a deal's end passes, its tick
 * removes it from the shared list, and when none remain the screen returns to MainActivity.
 * onDestroy clears that Handler so no tick outlives the activity. The badge is filled by countCart
 * once the options menu has created its views.
 */
package com.miravio.rangekart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.miravio.rangekart.Model.DealsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Deal_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    RecyclerView deal_recycler;
    MyInterface myInterface;
    /**
     * Filled by deals_of_day and handed by reference to the adapter, which removes expired entries
     * from this same list.
     */
    List<DealsModel> dealsModel;
    String user_email;
    NavigationView navigationView;
    ImageView cart_img;
    TextView cartcount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dealsModel = new ArrayList<>();
        myInterface= ApiClient.getApiClient().create(MyInterface.class);
        // Email sent as the key of the cart count request.
        user_email = new User(Deal_Activity.this).getEmail();
        deal_recycler = findViewById(R.id.deal_recycler);
        deal_recycler.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        deal_recycler.setLayoutManager(manager);

        deals_of_day();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a press with the drawer closed leaves, going to
        // MainActivity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(Deal_Activity.this, MainActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending countdown tick from the adapter's Handler; without it
        // the Runnables would keep firing each second after the activity is gone. The adapter is
        // null when the deals request never set one.
        if (deal_recycler.getAdapter() != null) ((ALL_Deals_RecyclerAdapter) deal_recycler.getAdapter()).handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.deal_, menu);

        MenuItem item = menu.findItem(R.id.action_cart);
        // Replaces the cart item's default view with a layout holding a cart icon and a count
        // badge.
        MenuItemCompat.setActionView(item, R.layout.cart_item);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(item);
        cart_img = notifCount.findViewById(R.id.cart);
        cartcount = notifCount.findViewById(R.id.cart_count);
        cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty badge text is taken as an empty cart; otherwise the cart opens and this
                // screen finishes.
                if(cartcount.getText().toString().equals("")){
                    Toast.makeText(Deal_Activity.this, "Add Product to Cart", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(Deal_Activity.this, MyCart.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }
        });

        // Same check as the icon, so tapping the count behaves the same as tapping the icon.
        cartcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cartcount.getText().toString().equals("")){
                    Toast.makeText(Deal_Activity.this, "Add Product to Cart", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(Deal_Activity.this, MyCart.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }
        });

        // Called here rather than in onCreate because its response writes into cartcount, which
        // exists only after the menu above is inflated.
        countCart();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // These open their screens on top of this one without finishing it, unlike the badge
        // listeners.
        if (id == R.id.action_nofication) {
            startActivity(new Intent(Deal_Activity.this, Notifications.class));
            return true;
        }
        if (id == R.id.action_cart) {
            startActivity(new Intent(Deal_Activity.this, MyCart.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * No item has an action of its own; any selection just closes the drawer.
     */
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void deals_of_day(){
        Call<String> call = myInterface.deals_of_day();
        // The loading dialog is cancelled on every path below, failure included.
        ProgressUtils.showLoadingDialog(Deal_Activity.this);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body counts as no deals and sends the user back to MainActivity. An empty
                // JSON array does not: the grid is shown with no cards and the screen stays.
                if(response.body() !=null){
                    deal_recycler.setVisibility(View.VISIBLE);
                    String all_mydeals = response.body();
                    try {
                        JSONArray array = new JSONArray(all_mydeals);
                        // Each key is read with getString, so a deal missing any key throws and
                        // the catch below sends the user back, even if earlier deals were read.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            dealsModel.add(new DealsModel(
                                    object.getString("main_img"),
                                    object.getString("p_id"),
                                    object.getString("selling_price"),
                                    object.getString("price"),
                                    object.getString("p_name"),
                                    object.getString("time"),
                                    object.getString("date")
                            ));
                        }
                        // Built only after the whole array has been read; the adapter works on
                        // dealsModel itself rather than a copy.
                        ALL_Deals_RecyclerAdapter deal = new ALL_Deals_RecyclerAdapter(Deal_Activity.this,dealsModel);
                        deal_recycler.setAdapter(deal);
                        ProgressUtils.cancelLoading();
                    } catch (Exception e) {
                        deal_recycler.setVisibility(View.GONE);
                        ProgressUtils.cancelLoading();
                        Toast.makeText(Deal_Activity.this,
                                "No deals found today",
                                Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Deal_Activity.this, MainActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();

                    }
                }else {
                    deal_recycler.setVisibility(View.GONE);
                    ProgressUtils.cancelLoading();
                    Toast.makeText(Deal_Activity.this,
                            "No deals found today",
                            Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Deal_Activity.this, MainActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the screen stays, with no adapter set and nothing shown in the grid.
                ProgressUtils.cancelLoading();
                Toast.makeText(Deal_Activity.this, "some thing went wrong(deals)", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public class ALL_Deals_RecyclerAdapter extends  RecyclerView.Adapter<ALL_Deals_RecyclerAdapter.ViewHolder>{
        private Context context;
        List<DealsModel> DealsModel;
        /**
         * Image names from the response are appended to this base; an empty name shows the bundled
         * placeholder instead.
         */
        String img_url = "https://storefront.example/dashboard/";
        /**
         * One Handler drives the countdowns of all rows; onDestroy clears everything posted to it.
         */
        private Handler handler = new Handler();
        /**
         * Holds only the most recently bound row's Runnable; each row's own Runnable is kept in
         * its ViewHolder.
         */
        private Runnable runnable;

        public ALL_Deals_RecyclerAdapter(Context context, List<DealsModel> deals){
            this.context=context;
            this.DealsModel=deals;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_all_deals, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
            final DealsModel product = DealsModel.get(position);
            if(product.getImg().isEmpty() ){
                Glide.with(context).load(R.drawable.no_image).into(viewHolder.category_img);
            }else {
                Glide.with(context).load(img_url + product.getImg()).into(viewHolder.category_img);
            }
            viewHolder.product_name.setText(product.getProduct_name());
            viewHolder.current_price.setText("₹" + product.getCurrent_price());
            viewHolder.actual_price.setText("₹" + product.getActual_price());
            // The discount is the drop from actual to current price as a whole percent, truncated:
            // actual 500 and current 400 give 100 * 100 / 500 = 20%. An actual price of zero or
            // less shows 0% instead of dividing by zero.
            double price = Double.parseDouble(product.getActual_price());
            int percent = price > 0 ? (int) ((price - Double.parseDouble(product.getCurrent_price())) * 100 / price) : 0;

            viewHolder.percent_off.setText(String.valueOf(percent) + "%");

            // a bound-again row keeps only its new product's timer
            handler.removeCallbacks(viewHolder.runnable);
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Rescheduled first so the countdown keeps going even when the parsing below
                    // throws; the expired branch cancels this call it has just posted.
                    handler.postDelayed(this, 1000);
                    try{

                        // The deal's end is its date and time fields joined by a space, read in
                        // the device's time zone. A value that does not fit this pattern is
                        // printed and tried again on the next tick.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date endDate = dateFormat.parse(product.getDate()+" "+product.getTimer());
                        Date currentDate = new Date();

                        // calculate the time difference
                        if (!currentDate.after(endDate)) {
                            // Splits the remaining milliseconds into days, hours, minutes and
                            // seconds by division and remainder. For 90,061,000 ms: 1 day leaves
                            // 3,661,000, 1 hour leaves 61,000, 1 minute leaves 1,000, and 1
                            // second, shown as 01Days 01:01:01.
                            long timeDif = endDate.getTime() - currentDate.getTime();
                            long day = 86400000L;
                            long days = timeDif / day;
                            long timeDiff = timeDif - day*days;
                            long hour = 3600000;
                            long hours = timeDiff / hour;
                            timeDiff = timeDiff - hour*hours;
                            long min = 60000;
                            long minuts = timeDiff / min;
                            timeDiff = timeDiff - min*minuts;
                            long sec = 1000;
                            long seconds = timeDiff / sec;
                            // %02d pads each part to at least two digits; larger day counts print
                            // in full.
                            String timer = String.format("%02d", days)+"Days "+
                                    String.format("%02d", hours)+":"+
                                    String.format("%02d", minuts)+":"+
                                    String.format("%02d", seconds);
                            viewHolder.timerValue.setText(timer);

                        } else {
                            // Expired: stop this row's ticks, then take the deal out of the list
                            // shared with the activity.
                            handler.removeCallbacks(this);
                            int at = DealsModel.indexOf(product);
                            DealsModel.remove(at);
                            notifyItemRemoved(at);
                            // Marks the rows from the removed position onward as changed, so they
                            // are bound again.
                            notifyItemRangeChanged(at, DealsModel.size());

                            // When the last deal expires, the screen acts as if no deals were
                            // found and returns to MainActivity.
                            if(DealsModel.size() == 0){
                                deal_recycler.setVisibility(View.GONE);
                                ProgressUtils.cancelLoading();
                                Toast.makeText(Deal_Activity.this,
                                        "No deals found today",
                                        Toast.LENGTH_LONG).show();
                                startActivity(new Intent(Deal_Activity.this, MainActivity.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            }
                        }



                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Kept on the holder so that the next bind of this row can cancel it before starting a
            // new one.
            viewHolder.runnable = runnable;
            // The first tick comes after one second; until then the row shows the raw time field
            // set just below.
            handler.postDelayed(runnable, 1000);

            viewHolder.timerValue.setText(product.getTimer());
            // Opens the product page for this deal, with check set to home.
            viewHolder.lin_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("p_id", product.getId());
                    bundle.putString("check", "home");
                    context.startActivity(new Intent(context, Single_Product_Activity.class).putExtras(bundle));

                }
            });
        }

        @Override
        public int getItemCount() {
            return DealsModel.size();
        }

        /**
         * Row views plus the Runnable now counting down for this row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView product_name,current_price, actual_price, timerValue, percent_off;
            ImageView category_img;
            LinearLayout lin_category;
            Runnable runnable;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lin_category = itemView.findViewById(R.id.lin_category);
                category_img = itemView.findViewById(R.id.category_img);
                current_price = itemView.findViewById(R.id.current_price);
                actual_price = itemView.findViewById(R.id.actual_price);
                product_name = itemView.findViewById(R.id.product_name);
                timerValue = itemView.findViewById(R.id.timer);
                percent_off = itemView.findViewById(R.id.percent_off);
            }
        }
    }
    public void countCart(){
        // Runs only after onCreateOptionsMenu has found cartcount, which both branches below write
        // to.
        Call<String> call = myInterface.cart_count(user_email);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String data = response.body();

                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // rec equal to 0 hides the badge; any other value shows cartCount as its text.
                    // A body that does not parse has its error message shown as a toast.
                    if (jsonObject.getString("rec").trim().equals("0")){
                        cartcount.setVisibility(View.GONE);
                    }else {
                        cartcount.setVisibility(View.VISIBLE);
                        cartcount.setText(jsonObject.getString("cartCount"));
                    }

                } catch (Exception e) {
                    Toast.makeText(Deal_Activity.this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(Deal_Activity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
