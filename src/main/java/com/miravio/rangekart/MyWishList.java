/*
 * Shows the signed-in user's wish list and a cart-count badge in the action bar, both loaded from
 * the backend through MyInterface. onCreate reads the email from User, builds the service and
 * starts wishList(). wishList() fills the shared list and attaches a WishList_Adapter once parsing
 * succeeds. The badge views exist only after onCreateOptionsMenu inflates the custom cart action
 * view, and that method then calls countCart() to fill them. Both requests are asynchronous, and
 * their callbacks update the views directly.
 */
package com.miravio.rangekart;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravio.rangekart.Adapter.WishList_Adapter;
import com.miravio.rangekart.Model.WishModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyWishList extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Backing list for the adapter. It is created once in onCreate and only appended to, so each
     * wishList() call adds rows after any that are already present.
     */
    List<WishModel> wishList;
    RecyclerView wish_list;
    WishList_Adapter adapter;
    MyInterface myInterface;
    ImageView cart_img;
    /**
     * Badge text view taken from the cart action layout; it stays null until onCreateOptionsMenu
     * runs.
     */
    TextView cartcount;
    String user_email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wish_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        user_email = new User(MyWishList.this).getEmail();
        wish_list= findViewById(R.id.wish_list);
        wishList = new ArrayList<>();
        wish_list.setHasFixedSize(true);
        LinearLayoutManager manager= new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        wish_list.setLayoutManager(manager);
        wishList();


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The cart menu item gets the cart_item layout as its action view. The icon and the count
        // are found inside that layout, not in the activity's own layout.
        MenuItem item = menu.findItem(R.id.action_cart);
        MenuItemCompat.setActionView(item, R.layout.cart_item);
        RelativeLayout notificationCount = (RelativeLayout) MenuItemCompat.getActionView(item);
        cart_img = notificationCount.findViewById(R.id.cart);
        cartcount= notificationCount.findViewById(R.id.cart_count);

        cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty badge text is taken to mean there is no cart count, so the user is told to
                // add a product. Otherwise MyCart opens with a fade and this screen finishes.
                if (cartcount.getText().toString().equals("")){
                    Toast.makeText(MyWishList.this, "Add Product to Cart", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(MyWishList.this,MyCart.class));
                    MyWishList.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    finish();

                }

            }
        });

        // The count text follows the same rule, so a tap on either the icon or the number behaves
        // the same way.
        cartcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartcount.getText().toString().equals("")){

                    Toast.makeText(MyWishList.this, "Add Product to Cart", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(MyWishList.this,MyCart.class));
                    MyWishList.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    finish();

                }
            }
        });


        // The count is fetched here and not in onCreate because cartcount is assigned only a few
        // lines above. Fetching it earlier would leave the callback writing to a null view.
        countCart();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_nofication) {
            startActivity(new Intent(MyWishList.this,Notifications.class));
            return true;
        }
        // Opening MyCart from this menu item keeps this activity on the back stack, unlike the
        // badge taps above, which call finish.
        if (id==R.id.action_cart){
            startActivity(new Intent(MyWishList.this,MyCart.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every drawer item is handled the same way: the drawer closes and the selection is
        // accepted, but no screen is opened.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    public void wishList(){
        Call<String> call = myInterface.wishList(user_email);
        ProgressUtils.showLoadingDialog(this);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is expected to be a JSON array of products. A body that does not parse
                // as an array lands in the catch and is reported as an empty wish list.
                String responsee = response.body();
                try {
                    JSONArray array = new JSONArray(responsee);
                    for (int i=0; i<array.length(); i++){
                        JSONObject object = array.getJSONObject(i);
                        // Each object must carry product_id, product_name, selling_price, price
                        // and main_img. A missing key throws and skips the adapter setup, so no
                        // rows appear even though earlier items were already added to wishList.
                        wishList.add(new WishModel(object.getString("product_id"),object.getString("product_name"),object.getString("selling_price"),object.getString("price"),object.getString("main_img")));

                    }
                    // The adapter is created only after the whole array has parsed. An empty array
                    // gives an adapter over zero items and shows no toast.
                    adapter= new WishList_Adapter(MyWishList.this,wishList);
                    wish_list.setAdapter(adapter);
                    ProgressUtils.cancelLoading();
                } catch (Exception e) {
                    ProgressUtils.cancelLoading();
                    Toast.makeText(MyWishList.this, "There is no product in your wish list", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ProgressUtils.cancelLoading();
                Toast.makeText(MyWishList.this, "Slow network connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void countCart(){

        Call<String> call = myInterface.cart_count(user_email);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responsee = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(responsee);

                    // rec is compared after trimming, so " 0" also hides the badge, and any other
                    // value shows cartCount as the badge text. Hiding the badge leaves its text
                    // unchanged, and the click handlers check that text, not the visibility.
                    if (jsonObject.getString("rec").trim().equals("0")){
                        cartcount.setVisibility(View.GONE);
                    }else {
                        cartcount.setVisibility(View.VISIBLE);
                        cartcount.setText(jsonObject.getString("cartCount"));
                    }

                } catch (Exception e) {
                    Toast.makeText(MyWishList.this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(MyWishList.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();

            }
        });

    }



}
