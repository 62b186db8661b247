/*
 * Home screen of the shop: a drawer menu, a banner pager, a category strip, a recharge strip and
 * eight horizontal product rows, each row filled by its own asynchronous server call. onCreate
 * wires the drawer and the notification channel and reads the signed-in email from User. It then
 * starts one product request per row through productRow, builds the drawer entries with
 * prepareMenu, and asks for banner images and categories last. Drawer clicks look up the target
 * class in screens and go to openScreen, which also signs out when the target is LoginActivity.
 * The cart badge only exists after onCreateOptionsMenu, which then calls countCart to fill it.
 */
package com.miravio.rangekart;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravio.rangekart.Adapter.Beauty_RecyclerAdapter;
import com.miravio.rangekart.Adapter.Category_RecyclerAdapter;
import com.miravio.rangekart.Adapter.ExpandableListAdapter;
import com.miravio.rangekart.Adapter.Kids_RecyclerAdapter;
import com.miravio.rangekart.Adapter.Laptop_RecyclerAdapter;
import com.miravio.rangekart.Adapter.Men_RecyclerAdapter;
import com.miravio.rangekart.Adapter.Mobile_RecyclerAdapter;
import com.miravio.rangekart.Adapter.Recharge_RecyclerAdapter;
import com.miravio.rangekart.Adapter.Sports_RecyclerAdapter;
import com.miravio.rangekart.Adapter.TV_RecyclerAdapter;
import com.miravio.rangekart.Adapter.ViewPagerAdapter;
import com.miravio.rangekart.Adapter.Women_RecyclerAdapter;
import com.miravio.rangekart.Model.CategoryModel;
import com.miravio.rangekart.Model.MenuModel;
import com.miravio.rangekart.Model.ProductModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    MyInterface myInterface;
    String user_email;
    ViewPager viewPager;
    RecyclerView category_list;
    /**
     * category() appends to this list and then hands it to the category adapter.
     */
    List<CategoryModel> categoryModel;
    ImageView cart_img;
    TextView cartcount;
    ExpandableListView expandableListView;
    /**
     * Group entries in drawer order. childList maps a group to its children, and prepareMenu gives
     * children only to the Recharge and bills group.
     */
    List<MenuModel> headerList = new ArrayList<>();
    HashMap<MenuModel, List<MenuModel>> childList = new HashMap<>();
    // The screen each drawer entry opens; the Recharge and bills group opens none.
    HashMap<MenuModel, Class> screens = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // FirebaseMessagingService posts to this channel; from Android 8 a post to a missing channel is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("MyNotification", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }

        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        // Read once here; countCart later sends this value.
        user_email = new User(MainActivity.this).getEmail();

        viewPager = findViewById(R.id.banner);
        category_list = findViewById(R.id.category_list);
        category_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryModel = new ArrayList<>();
        RecyclerView recharge_list = findViewById(R.id.recharge_list);
        recharge_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recharge_list.setAdapter(new Recharge_RecyclerAdapter(this));

        // Each row owns its own list. productRow's callback appends to that list and then notifies
        // the same adapter, so list and adapter must be paired as passed here.
        List<ProductModel> mobile = new ArrayList<>(), laptop = new ArrayList<>(), tv = new ArrayList<>(),
                men = new ArrayList<>(), women = new ArrayList<>(), kids = new ArrayList<>(),
                sports = new ArrayList<>(), beauty = new ArrayList<>();
        // Category ids "1" to "8" are sent as strings. Each request runs on its own, so the rows
        // can fill in any order.
        productRow(R.id.mobile_list, "1", mobile, new Mobile_RecyclerAdapter(this, mobile));
        productRow(R.id.laptop_list, "2", laptop, new Laptop_RecyclerAdapter(this, laptop));
        productRow(R.id.tv_list, "3", tv, new TV_RecyclerAdapter(this, tv));
        productRow(R.id.men_list, "4", men, new Men_RecyclerAdapter(this, men));
        productRow(R.id.women_list, "5", women, new Women_RecyclerAdapter(this, women));
        productRow(R.id.kids_list, "6", kids, new Kids_RecyclerAdapter(this, kids));
        productRow(R.id.sports_list, "7", sports, new Sports_RecyclerAdapter(this, sports));
        productRow(R.id.beauty_list, "8", beauty, new Beauty_RecyclerAdapter(this, beauty));

        expandableListView = findViewById(R.id.expandable_menu);
        // prepareMenu must run before the adapter is built, because it fills the headerList and
        // childList the adapter is given.
        prepareMenu();
        expandableListView.setAdapter(new ExpandableListAdapter(this, headerList, childList));
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                MenuModel model = headerList.get(groupPosition);
                // Entries whose model reports no children open the screen recorded for them in
                // screens.
                if (!model.hasChildren) {
                    openScreen(screens.get(model));
                }
                // A group with children expands or collapses.
                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child is found through its group's list in childList, and then its screen is
                // looked up. Every child is built with a non-null screen.
                openScreen(screens.get(childList.get(headerList.get(groupPosition)).get(childPosition)));
                return false;
            }
        });

        banner();
        category();
    }

    private void prepareMenu() {
        // The order of adds is the drawer's display order, because clicks index headerList by
        // position.
        headerList.add(menu("Deals of the day", R.drawable.logo, true, Deal_Activity.class));
        headerList.add(menu("My Cart", R.drawable.cart, true, MyCart.class));
        headerList.add(menu("My Wish List", R.drawable.logo, true, MyWishList.class));
        headerList.add(menu("My Orders", R.drawable.logo, true, MyOrders.class));
        headerList.add(menu("My Account", R.drawable.logo, true, MyAccount.class));
        headerList.add(menu("Notifications", R.drawable.logo, true, Notifications.class));
        // This is the only entry built with a null screen, so menu() passes true as the third
        // MenuModel argument and screens maps it to null.
        MenuModel recharge = menu("Recharge and bills", R.drawable.mobile_icon, true, null);
        headerList.add(recharge);
        childList.put(recharge, Arrays.asList(
                menu("Mobile", R.drawable.mobile_icon, false, SingleRechargeActivity.class),
                menu("DTH", R.drawable.dth_icon, false, DTHRechargeActivity.class),
                menu("Electricity", R.drawable.eletricity_icon, false, ElectircBillActivity.class),
                menu("Gas", R.drawable.logo, false, GasBillActivity.class),
                menu("Water", R.drawable.water_icon, false, WaterBillActivity.class),
                menu("Broadband", R.drawable.logo, false, BroadbandBillActivity.class),
                menu("Insurance", R.drawable.logo, false, InsuranceBillActivity.class)));
        // This entry targets LoginActivity, which openScreen treats as signing out.
        headerList.add(menu("Log out", R.drawable.logo, true, LoginActivity.class));
    }

    /**
     * Creates a drawer entry and records its target screen. The third constructor argument is true
     * exactly when screen is null. Models are used as map keys, so lookups in screens and
     * childList depend on MenuModel's equals and hashCode.
     */
    private MenuModel menu(String name, int icon, boolean isGroup, Class screen) {
        MenuModel model = new MenuModel(name, icon, screen == null, isGroup);
        screens.put(model, screen);
        return model;
    }

    private void openScreen(Class screen) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // The target activity starts before the sign-out check, so on Log out the login screen
        // opens and then the kept user is removed.
        startActivity(new Intent(MainActivity.this, screen));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Compares Class objects by identity; only the Log out entry targets LoginActivity.
        if (screen == LoginActivity.class) {
            // Log out: forget the kept user.
            new User(MainActivity.this).remove();
            // Finishing means Back from the login screen cannot return to the signed-in home
            // screen.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // While the drawer is open, Back only closes it.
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

        MenuItem item = menu.findItem(R.id.action_cart);
        MenuItemCompat.setActionView(item, R.layout.cart_item);
        // The action view comes from cart_item, and the cast assumes that layout's root is a
        // RelativeLayout.
        RelativeLayout notificationCount = (RelativeLayout) MenuItemCompat.getActionView(item);
        cart_img = notificationCount.findViewById(R.id.cart);
        cartcount = notificationCount.findViewById(R.id.cart_count);

        View.OnClickListener openCart = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge text is set only by countCart when "rec" is not "0". While the text is
                // empty the cart is not opened.
                if (cartcount.getText().toString().equals("")) {
                    Toast.makeText(MainActivity.this, "Add Product to Cart", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(MainActivity.this, MyCart.class));
                    MainActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // The badge path finishes the home screen, while the menu item path below
                    // keeps it.
                    finish();
                }
            }
        };
        cart_img.setOnClickListener(openCart);
        cartcount.setOnClickListener(openCart);
        // The badge exists only from here on, so its count is asked for now.
        countCart();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_nofication) {
            startActivity(new Intent(MainActivity.this, Notifications.class));
            return true;
        }
        if (id == R.id.action_cart) {
            startActivity(new Intent(MainActivity.this, MyCart.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void banner() {
        Call<String> call = myInterface.getSlider();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONArray array = new JSONArray(response.body());
                    // Collects the "image" field of each object, in order, for the pager.
                    String[] images = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        images[i] = array.getJSONObject(i).getString("image");
                    }
                    viewPager.setAdapter(new ViewPagerAdapter(MainActivity.this, images));
                } catch (Exception e) {
                    // A parse error hides the banner instead of showing a message.
                    viewPager.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                viewPager.setVisibility(View.GONE);
            }
        });
    }

    public void category() {
        Call<String> call = myInterface.getCategory();
        // The loading dialog is cancelled on all three paths below.
        ProgressUtils.showLoadingDialog(this);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONArray array = new JSONArray(response.body());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // A missing field throws, so setAdapter is skipped and no categories are
                        // shown, even for entries parsed before the error.
                        categoryModel.add(new CategoryModel(object.getString("category_name"), object.getString("category_img"), object.getString("category_id")));
                    }
                    category_list.setAdapter(new Category_RecyclerAdapter(MainActivity.this, categoryModel));
                    ProgressUtils.cancelLoading();
                } catch (Exception e) {
                    ProgressUtils.cancelLoading();
                    Toast.makeText(MainActivity.this, "No category found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ProgressUtils.cancelLoading();
                Toast.makeText(MainActivity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Fills one product row with the products of category_id; a failed call toasts, as the other screens do. */
    public void productRow(int list_id, String category_id, final List<ProductModel> list, final RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = findViewById(list_id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is attached before the data arrives, so the row stays empty until the
        // callback notifies it.
        recyclerView.setAdapter(adapter);
        Call<String> call = myInterface.FetchAllProduct(category_id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONArray array = new JSONArray(response.body());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each object must have all five fields; the first missing one throws and
                        // stops the loop.
                        list.add(new ProductModel(object.getString("product_name"), object.getString("main_img"), object.getString("product_id"), object.getString("price"), object.getString("selling_price")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // On a parse error only the stack trace is printed. The adapter is not
                    // notified, so any products added before the error may not be shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void countCart() {
        // Sends the email read in onCreate; countCart runs only after the badge views exist.
        Call<String> call = myInterface.cart_count(user_email);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responsee = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(responsee);

                    // A "rec" of "0" hides the badge; any other value shows the cartCount text.
                    if (jsonObject.getString("rec").trim().equals("0")) {
                        cartcount.setVisibility(View.GONE);
                    } else {
                        cartcount.setVisibility(View.VISIBLE);
                        cartcount.setText(jsonObject.getString("cartCount"));
                    }

                } catch (Exception e) {
                    // A bad body or missing key shows the exception message in a toast.
                    Toast.makeText(MainActivity.this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
