/*
 * Shows the products of one category in a two-column grid, with a cart badge in the toolbar.
 * onCreate reads the category id from the launching intent and the stored user's email. fetchAll
 * then asks the server for the category's products, turns each JSON object into a ProductModel in
 * the shared productModel list, and only then attaches the inner adapter; a shimmer placeholder
 * runs until the request ends, however it ends. The cart badge is filled by countCart, which has
 * to run after the options menu has bound the badge views. Tapping a grid cell opens the product
 * screen with the product id and this category id.
 */
package com.miravio.rangekart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.miravio.rangekart.Model.ProductModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class All_Category_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Category whose products are listed; it is read from the intent extras in onCreate and passed
     * to the product screen on each cell click.
     */
    String category_id;
    MyInterface myInterface;
    /**
     * Backing list that fetchAll fills and then hands to the adapter by reference; it starts
     * empty, so the grid shows nothing until a successful response arrives.
     */
    List<ProductModel> productModel;
    private RecyclerView all_laptop_view;
    private All_Category_RecyclerAdapter adapter1;
    private ShimmerFrameLayout mShimmerViewContainer;

    ImageView cart_img;
    /**
     * Badge text view, null until onCreateOptionsMenu binds it; the click handlers read empty text
     * here as an empty cart.
     */
    TextView cartcount;
    /**
     * Email of the stored user, sent with the cart count request.
     */
    String user_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__laptop_);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

       User user = new User(All_Category_Activity.this);
        user_email = user.getEmail();

        myInterface = ApiClient.getApiClient().create(MyInterface.class);

        // Expects the launcher to supply a "category_id" string extra.
        Bundle bundle = getIntent().getExtras();
        category_id = bundle.getString("category_id");

        all_laptop_view = findViewById(R.id.all_laptop_view);
       mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // Item changes do not resize the RecyclerView itself, so it can skip re-measuring its own
        // bounds.
        all_laptop_view.setHasFixedSize(true);
        // Two cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        all_laptop_view.setLayoutManager(gridLayoutManager);

        // Created before fetchAll so the response callback always has a list to append to.
        productModel = new ArrayList<>();

        fetchAll();
    }

    /**
     * An open drawer is closed first. Otherwise back explicitly starts the main screen and
     * finishes this one, so this screen does not stay on the back stack.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(All_Category_Activity.this,MainActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }


    /**
     * Replaces the cart menu item with a custom layout holding an icon and a count badge, and
     * wires both to open the cart. Only then does it request the count, because countCart writes
     * into the badge views bound here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.all__laptop_, menu);

        MenuItem alertMenuItem = menu.findItem(R.id.action_cart);

        MenuItemCompat.setActionView(alertMenuItem, R.layout.cart_item);
        RelativeLayout rootView = (RelativeLayout) MenuItemCompat.getActionView(alertMenuItem);
        cart_img = rootView.findViewById(R.id.cart);
        cartcount = rootView.findViewById(R.id.cart_count);

        // The icon and the badge share one rule: empty badge text means the cart has nothing to
        // show, so a toast replaces navigation; otherwise the cart screen opens and this screen
        // finishes.
        cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cartcount.getText().toString().equals("")){
                    Toast.makeText(All_Category_Activity.this, "Add Product to Cart", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(All_Category_Activity.this,MyCart.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            }
        });

        // Same handling as the icon, so a tap on the badge itself also reaches the cart.
        cartcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cartcount.getText().toString().equals("")){
                    Toast.makeText(All_Category_Activity.this, "Add Product to Cart", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(All_Category_Activity.this,MyCart.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            }
        });

        // Must follow the binding of cartcount above; the response callback writes to that view.
        countCart();
        return true;

    }



    /**
     * The notification item is consumed with no action. The cart item opens the cart without
     * finishing this screen, unlike the badge listeners.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.action_nofication) {
            return true;
        }
        else if(id == R.id.action_cart){
            Intent intent = new Intent(All_Category_Activity.this,MyCart.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Whichever item is chosen, the drawer closes and the selection is reported as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Requests the products of category_id and expects the body to be a JSON array of objects with
     * product_name, main_img, product_id, price and selling_price, all read as strings. Each exit
     * path stops and hides the shimmer: success, a parse error, a null body and a network failure.
     */
    public void fetchAll(){
        Call<String> call = myInterface.FetchAllProduct(category_id);
        mShimmerViewContainer.startShimmerAnimation();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                // A null body is reported the same way as an empty result: "No product found".
                if (!(response.body() == null)){

                    String data = response.body();

                    try {
                        JSONArray array = new JSONArray(data);

                        // Objects are appended in server order. A missing key throws and jumps to
                        // the catch, so the adapter is not attached for that response.
                        for (int i=0 ;i<array.length();i++){
                            JSONObject jsonObject = array.getJSONObject(i);
                            ProductModel laptop_model = new ProductModel(jsonObject.getString("product_name"),jsonObject.getString("main_img"),jsonObject.getString("product_id"),jsonObject.getString("price"),jsonObject.getString("selling_price"));
                            productModel.add(laptop_model);
                        }

                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);

                        // The adapter is built once the list is complete; an empty array yields an
                        // empty grid with no toast.
                        adapter1 = new All_Category_RecyclerAdapter(All_Category_Activity.this,productModel);
                        all_laptop_view.setAdapter(adapter1);

                    }
                    catch (Exception e){
                        Toast.makeText(All_Category_Activity.this, "No product found", Toast.LENGTH_SHORT).show();
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                    }
                }
                else {
                    Toast.makeText(All_Category_Activity.this, "No product found", Toast.LENGTH_SHORT).show();
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(All_Category_Activity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for the cart size of user_email. In the JSON reply, a "rec" of "0" hides the badge; any
     * other value makes the badge show "cartCount". A parse failure shows the exception message
     * and leaves the badge unchanged.
     */
    public void countCart(){

        Call<String> call = myInterface.cart_count(user_email);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                String data = response.body();

                try {
                    JSONObject jsonObject = new JSONObject(data);

                    if(jsonObject.getString("rec").trim().equals("0")) {

                        cartcount.setVisibility(View.GONE);

                    } else {

                        cartcount.setVisibility(View.VISIBLE);
                        cartcount.setText(jsonObject.getString("cartCount"));

                    }

                } catch (Exception e){

                    Toast.makeText(All_Category_Activity.this, "error "+ e.getMessage(), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(All_Category_Activity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Binds ProductModel items to cards. As an inner class it reads the activity's category_id
     * when building the click intent.
     */
    public class All_Category_RecyclerAdapter extends RecyclerView.Adapter<All_Category_RecyclerAdapter.ViewHolder> {

        private Context context;
        private List<ProductModel> relatedModel;
        /**
         * Prefix joined to each product's relative image path.
         */
        String img_url = "https://storefront.example/dashboard/";

        public All_Category_RecyclerAdapter(Context context, List<ProductModel> relatedModel) {

            this.context = context;
            this.relatedModel = relatedModel;

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_all_category_single, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            final ProductModel product = relatedModel.get(i);

            // An empty image path loads the bundled placeholder instead of requesting the bare
            // prefix.
            if (product.getProduct_img_url().isEmpty()) {
                Glide.with(context).load(R.drawable.no_image).into(holder.category_img);
            } else {
                Glide.with(context).load(img_url + product.getProduct_img_url()).into(holder.category_img);
            }

            holder.product_name.setText(product.getProduct_name());
            // The list price and selling price are shown after a rupee sign exactly as received,
            // with no reformatting.
            holder.product_price.setText("₹" + product.getProduct_price());
            holder.product_selling_price.setText("₹" + product.getProduct_selling_price());

            // Discount of the selling price against the list price, in whole percent; none without a list price
            double price = Double.parseDouble(product.getProduct_price());
            // For a price of 1000 and a selling price of 750: (1000 − 750) * 100 / 1000 = 25,
            // shown as 25%. For 999 and 700, the result 29.93 is truncated to 29. Both strings
            // must parse as numbers, or parseDouble throws here.
            int percent = price > 0 ? (int) ((price - Double.parseDouble(product.getProduct_selling_price())) * 100 / price) : 0;

            holder.percent_off.setText(String.valueOf(percent)+"%");

            // Opens the product screen with the product id, a "check" value of "all" and the
            // category id, so that screen receives the category along with the product.
            holder.lin_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("p_id", product.getProduct_id());
                    bundle.putString("check","all");
                    bundle.putString("category_id",category_id);

                    context.startActivity(new Intent(context, Single_Product_Activity.class).putExtras(bundle));
                }
            });


        }

        /**
         * Counts the list handed in at construction; the adapter holds that same list object.
         */
        @Override
        public int getItemCount() {
            return relatedModel.size();
        }

        /**
         * Looks up each view once per inflated cell, so binding avoids repeated lookups. The id
         * actual_price receives the list price and product_price receives the selling price.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView product_name, product_price,product_selling_price,percent_off;
            ImageView category_img;
            LinearLayout lin_category;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                lin_category = itemView.findViewById(R.id.lin_category);
                category_img = itemView.findViewById(R.id.product_img);
                product_name = itemView.findViewById(R.id.product_name);
                product_price = itemView.findViewById(R.id.actual_price);
                product_selling_price = itemView.findViewById(R.id.product_price);
                percent_off = itemView.findViewById(R.id.percent_off);

            }
        }
    }

}
