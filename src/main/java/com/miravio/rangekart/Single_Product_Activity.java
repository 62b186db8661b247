/*
 * Shows one product's details, reviews and related products, and lets the signed-in user add it to
 * the cart or wish list, buy it, or post a review. onCreate reads the user from User and the
 * product id and caller tag ("check") from the intent, wires the buttons, then starts fetchProduct
 * and fetchReviews; onCreateOptionsMenu builds the cart badge and asks countCart to fill it. Each
 * request goes through the Retrofit interface and returns JSON text, and on the action paths a
 * "rec" value of "1" means success. The caller tag also decides whether the review panel shows and
 * which screen the back key reopens.
 */
package com.miravio.rangekart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.miravio.rangekart.Adapter.Mobile_RecyclerAdapter;
import com.miravio.rangekart.Model.ProductModel;
import com.miravio.rangekart.Model.ReviewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Single_Product_Activity extends AppCompatActivity {

    /**
     * p_id, check and category_id come from the launching intent; user_email and user_name are
     * read once from the saved login and sent with the requests.
     */
    String p_id, check, category_id, user_email, user_name;
    /**
     * Base prefix for product images; fetchProduct appends the product's main_img file name to it.
     */
    String img_url = "https://store.example/dashboard/";
    MyInterface myInterface;
    ImageView product_img, cart_img;
    TextView product_name, actual_price, product_price, percent_off, description, cartcount;
    Button add_cart, buy_now, add_wish, submit;
    LinearLayout review_panel;
    RatingBar rating;
    EditText comment;
    RecyclerView review_list, related_list;
    /**
     * Filled by fetchProduct from the "related" array; the adapter built from it is set only after
     * the loop ends.
     */
    List<ProductModel> relatedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        User user = new User(this);
        user_email = user.getEmail();
        user_name = user.getName();
        myInterface = ApiClient.getApiClient().create(MyInterface.class);

        // The banner opens this screen with no product.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Toast.makeText(this, "No product found", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here stops the rest of onCreate from running without a product id, so no
            // views are looked up, no listeners are wired and no requests are sent.
            return;
        }
        p_id = bundle.getString("p_id");
        check = bundle.getString("check");
        category_id = bundle.getString("category_id");


        product_img = findViewById(R.id.product_img);
        product_name = findViewById(R.id.product_name);
        actual_price = findViewById(R.id.actual_price);
        product_price = findViewById(R.id.product_price);
        percent_off = findViewById(R.id.percent_off);
        description = findViewById(R.id.description);
        add_cart = findViewById(R.id.add_cart);
        buy_now = findViewById(R.id.buy_now);
        add_wish = findViewById(R.id.add_wish);
        review_panel = findViewById(R.id.review_panel);
        rating = findViewById(R.id.rating);
        comment = findViewById(R.id.comment);
        submit = findViewById(R.id.submit);
        review_list = findViewById(R.id.review_list);
        related_list = findViewById(R.id.related_list);
        review_list.setLayoutManager(new LinearLayoutManager(this));
        // Related products scroll sideways, while reviews stack vertically.
        related_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedList = new ArrayList<>();

        // Only a screen opened with the tag "order" shows the review panel; for any other tag, the
        // panel keeps the visibility set by the layout.
        if (check.equals("order")) {
            review_panel.setVisibility(View.VISIBLE);
        }

        add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds this product for the saved email; a "1" reply refreshes the badge through
                // countCart, and any other rec value is reported as already in the cart.
                Call<String> call = myInterface.add_to_cart(user_email, p_id);
                ProgressUtils.showLoadingDialog(Single_Product_Activity.this);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        ProgressUtils.cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getString("rec").trim().equals("1")) {
                                Toast.makeText(Single_Product_Activity.this, "Product added to cart", Toast.LENGTH_SHORT).show();
                                countCart();
                            } else {
                                Toast.makeText(Single_Product_Activity.this, "Product already in cart", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(Single_Product_Activity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ProgressUtils.cancelLoading();
                        Toast.makeText(Single_Product_Activity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the cart screen opens and this one finishes, so back from the cart
                // does not return here; a reply other than "1" keeps the user on this screen.
                Call<String> call = myInterface.By_now(user_email, p_id);
                ProgressUtils.showLoadingDialog(Single_Product_Activity.this);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        ProgressUtils.cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getString("rec").trim().equals("1")) {
                                startActivity(new Intent(Single_Product_Activity.this, MyCart.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            } else {
                                Toast.makeText(Single_Product_Activity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(Single_Product_Activity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ProgressUtils.cancelLoading();
                        Toast.makeText(Single_Product_Activity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        add_wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same request pattern as the cart button, but no badge refresh
                // follows, since nothing on this screen counts wish list items.
                Call<String> call = myInterface.add_wish_list(user_email, p_id);
                ProgressUtils.showLoadingDialog(Single_Product_Activity.this);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        ProgressUtils.cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getString("rec").trim().equals("1")) {
                                Toast.makeText(Single_Product_Activity.this, "Product added to wish list", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Single_Product_Activity.this, "Product already in wish list", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(Single_Product_Activity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ProgressUtils.cancelLoading();
                        Toast.makeText(Single_Product_Activity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating bar's float is cast to int, so 4.5 stars is sent as "4"; the comment
                // is sent as typed, even when it is empty.
                Call<String> call = myInterface.review(p_id, user_email, user_name, comment.getText().toString(), String.valueOf((int) rating.getRating()));
                ProgressUtils.showLoadingDialog(Single_Product_Activity.this);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        ProgressUtils.cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getString("rec").trim().equals("1")) {
                                Toast.makeText(Single_Product_Activity.this, "Thanks for your review", Toast.LENGTH_SHORT).show();
                                comment.setText("");
                                // Clearing the box and calling fetchReviews again rebuilds the
                                // review list, so the new review appears once the server returns
                                // it.
                                fetchReviews();
                            } else {
                                Toast.makeText(Single_Product_Activity.this, "Review not sent", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(Single_Product_Activity.this, "Review not sent", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ProgressUtils.cancelLoading();
                        Toast.makeText(Single_Product_Activity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Both loads run at the same time and only fetchProduct shows the progress dialog, so
        // reviews may fill in before the product does.
        fetchProduct();
        fetchReviews();
    }

    @Override
    public void onBackPressed() {
        // The back key reopens the screen named by the caller tag: "home" opens the main screen,
        // "all" opens the category list with the same category_id, and "cart" opens the cart; for
        // any other tag nothing is started, and finish just reveals whatever screen lies beneath.
        if (check.equals("home")) {
            startActivity(new Intent(Single_Product_Activity.this, MainActivity.class));
        } else if (check.equals("all")) {
            startActivity(new Intent(Single_Product_Activity.this, All_Category_Activity.class).putExtra("category_id", category_id));
        } else if (check.equals("cart")) {
            startActivity(new Intent(Single_Product_Activity.this, MyCart.class));
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_cart);
        MenuItemCompat.setActionView(item, R.layout.cart_item);
        // The cart menu item gets a custom action view, so its image and count badge are looked up
        // in that inflated layout rather than in the activity's own views.
        RelativeLayout rootView = (RelativeLayout) MenuItemCompat.getActionView(item);
        cart_img = rootView.findViewById(R.id.cart);
        cartcount = rootView.findViewById(R.id.cart_count);

        View.OnClickListener openCart = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty badge text means no count has been written yet, so the user is told to
                // add a product instead of being sent to the cart.
                if (cartcount.getText().toString().equals("")) {
                    Toast.makeText(Single_Product_Activity.this, "Add Product to Cart", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(Single_Product_Activity.this, MyCart.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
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
        // Only the notification item is handled here; everything else, including the cart item
        // whose view has its own listeners, goes to the superclass.
        if (id == R.id.action_nofication) {
            startActivity(new Intent(Single_Product_Activity.this, Notifications.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void fetchProduct() {
        // The relatedProduct reply holds this product under "product" and the suggestions under
        // "related", so one request fills the whole page.
        Call<String> call = myInterface.relatedProduct(p_id, user_email);
        ProgressUtils.showLoadingDialog(this);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ProgressUtils.cancelLoading();
                try {
                    // Each field below is read with getString, which throws on a missing key; such
                    // a failure, or a body that is not JSON, skips the rest of the method and
                    // shows "No product found".
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject product = jsonObject.getJSONObject("product");
                    // An empty image name loads the bundled placeholder; any other name is
                    // appended to img_url.
                    if (product.getString("main_img").isEmpty()) {
                        Glide.with(Single_Product_Activity.this).load(R.drawable.no_image).into(product_img);
                    } else {
                        Glide.with(Single_Product_Activity.this).load(img_url + product.getString("main_img")).into(product_img);
                    }
                    product_name.setText(product.getString("product_name"));
                    actual_price.setText("₹" + product.getString("price"));
                    product_price.setText("₹" + product.getString("selling_price"));
                    description.setText(product.getString("description"));
                    // Discount of the selling price against the list price, in whole percent; none without a list price
                    double price = Double.parseDouble(product.getString("price"));
                    // With price 300 and selling_price 199, the result is (300 - 199) * 100 / 300
                    // = 33.67, which the int cast truncates to 33 and the screen shows as "33%
                    // off"; a price of 0 gives 0 and avoids dividing by zero.
                    int percent = price > 0 ? (int) ((price - Double.parseDouble(product.getString("selling_price"))) * 100 / price) : 0;
                    percent_off.setText(String.valueOf(percent) + "% off");

                    JSONArray array = jsonObject.getJSONArray("related");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        relatedList.add(new ProductModel(object.getString("product_name"), object.getString("main_img"), object.getString("product_id"), object.getString("price"), object.getString("selling_price")));
                    }
                    // The adapter is created after the loop, so the whole related row appears at
                    // once.
                    related_list.setAdapter(new Mobile_RecyclerAdapter(Single_Product_Activity.this, relatedList));

                    // Records the view only after the product has parsed; both callbacks are
                    // empty, so the outcome never reaches the user.
                    myInterface.recently_view(user_email, p_id).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(Single_Product_Activity.this, "No product found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ProgressUtils.cancelLoading();
                Toast.makeText(Single_Product_Activity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void fetchReviews() {
        Call<String> call = myInterface.review_product(p_id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The review reply is a bare JSON array; each call builds a new list and a new
                    // adapter, so calling again after a submission replaces the shown reviews
                    // instead of appending to them.
                    JSONArray array = new JSONArray(response.body());
                    List<ReviewModel> reviewModel = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // The key "ratting" is read as spelled, and each row keeps the rating as
                        // the string the server sent.
                        reviewModel.add(new ReviewModel(object.getString("user_name"), object.getString("ratting"), object.getString("comment")));
                    }
                    review_list.setAdapter(new Review_RecyclerAdapter(Single_Product_Activity.this, reviewModel));
                } catch (Exception e) {
                    // A body that does not parse as an array, or a row missing a key, ends here; a
                    // valid empty array gives an empty list without this toast.
                    Toast.makeText(Single_Product_Activity.this, "No review found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike the other requests, this one showed no dialog, so there is nothing to
                // dismiss.
                Toast.makeText(Single_Product_Activity.this, "Slow network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes to cartcount, which onCreateOptionsMenu assigns, and is called from there and after a
     * successful add to cart.
     */
    public void countCart() {
        Call<String> call = myInterface.cart_count(user_email);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A trimmed rec of "0" hides the badge; any other value shows it with the
                    // server's cartCount text, and a parse failure shows the exception message.
                    if (jsonObject.getString("rec").trim().equals("0")) {
                        cartcount.setVisibility(View.GONE);
                    } else {
                        cartcount.setVisibility(View.VISIBLE);
                        cartcount.setText(jsonObject.getString("cartCount"));
                    }
                } catch (Exception e) {
                    Toast.makeText(Single_Product_Activity.this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(Single_Product_Activity.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each ReviewModel to the custom_review layout, showing the reviewer name, the rating
     * with a star suffix and the comment text. It keeps the list it is given, so fetchReviews
     * shows new data by setting a new adapter.
     */
    public class Review_RecyclerAdapter extends RecyclerView.Adapter<Review_RecyclerAdapter.ViewHolder> {

        private Context context;
        private List<ReviewModel> reviewModel;

        public Review_RecyclerAdapter(Context context, List<ReviewModel> reviewModel) {
            this.context = context;
            this.reviewModel = reviewModel;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_review, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            ReviewModel review = reviewModel.get(i);
            holder.user_name.setText(review.getUser_name());
            // A rating of "4" is shown as "4 ★".
            holder.ratting.setText(review.getRatting() + " ★");
            holder.review.setText(review.getComment());
        }

        @Override
        public int getItemCount() {
            return reviewModel.size();
        }

        /**
         * Looks up the three text views once for each inflated row, so binding only has to set
         * their text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView user_name, ratting, review;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                user_name = itemView.findViewById(R.id.user_name);
                ratting = itemView.findViewById(R.id.ratting);
                review = itemView.findViewById(R.id.review);
            }
        }
    }
}
