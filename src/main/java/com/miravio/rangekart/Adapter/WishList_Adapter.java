/*
 * Shows a wish list in custom_wishlist_single rows: name, selling price, actual price and a
 * Glide-loaded image. Each row's delete button sends the signed-in user's email and the product id
 * through the shared Retrofit interface while a loading dialog is shown. When "rec" is "1" the
 * user gets a toast and MyWishList is started again, so the list refreshes by reopening that
 * screen rather than by changing this adapter's data. Any other reply or a failure just closes the
 * dialog.
 */
package com.miravio.rangekart.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.miravio.rangekart.ApiClient;
import com.miravio.rangekart.Model.WishModel;
import com.miravio.rangekart.MyInterface;
import com.miravio.rangekart.MyWishList;
import com.miravio.rangekart.ProgressUtils;
import com.miravio.rangekart.R;
import com.miravio.rangekart.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishList_Adapter extends RecyclerView.Adapter<WishList_Adapter.ViewHolder> {

    private Context context;
    private List<WishModel> wishList ;
    /**
     * Image names from WishModel are appended directly to this prefix.
     */
    String img_url = "https://store.example/dashboard/";
    MyInterface myInterface;
    String user_email ;

    public WishList_Adapter(Context context, List<WishModel> wishList) {
        this.context = context;
        this.wishList = wishList;
        // Built once per adapter, so every row's delete request reuses the same API instance and
        // the email read here.
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        user_email = new User(context).getEmail();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_wishlist_single,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Final so the delete listener removes this row's product even after the holder is
        // recycled.
        final WishModel model = wishList.get(i);
        viewHolder.product_name.setText(model.getName());
        viewHolder.price.setText("₹"+model.getPrice());
        // The selling price and the actual price are shown side by side, each after a rupee sign,
        // e.g. "₹799" and "₹999".
        viewHolder.acctual_price.setText("₹"+model.getAcctual_price());

        // An empty image name loads the no_image drawable instead of requesting the bare base URL.
        if (model.getImage().isEmpty())
        {
            Glide.with(context).load(R.drawable.no_image).into(viewHolder.product_img);
        }
        else
        {
            Glide.with(context).load(img_url+model.getImage()).into(viewHolder.product_img);
        }

        viewHolder.Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go in the order email, then product id.
                Call<String> call = myInterface.delete_wish(user_email,model.getProduct_id());
                // The dialog is shown before the request is queued, and every path closes it.
                ProgressUtils.showLoadingDialog(context);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String list = response.body();
                        try {
                            // A null body, text that is not JSON, or a missing "rec" throws, which is
                            // caught and closes the dialog with no message.
                            JSONObject jsonObject = new JSONObject(list);
                            String rec = jsonObject.getString("rec").trim();
                            // Only "1" counts as removed; "0" or any other value closes the dialog
                            // without a message.
                            if (rec.equals("1"))
                            {
                                ProgressUtils.cancelLoading();
                                Toast.makeText(context,"Remove from wish list",Toast.LENGTH_SHORT).show();
                                // Starting an activity from a context that is not an Activity
                                // requires FLAG_ACTIVITY_NEW_TASK, so this relies on the adapter
                                // being given an Activity context.
                                context.startActivity(new Intent(context, MyWishList.class));
                            }
                            else
                            {
                                ProgressUtils.cancelLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ProgressUtils.cancelLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure closes the dialog silently, and the row stays in the
                        // list.
                        ProgressUtils.cancelLoading();
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return wishList.size();
    }

    /**
     * Finds the image, delete button and text views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView product_img ;
        ImageButton Delete ;
        TextView product_name , price , acctual_price ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            product_img = itemView.findViewById(R.id.product_img);
            product_name = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.product_price);
            acctual_price = itemView.findViewById(R.id.actiual_price);
            Delete = itemView.findViewById(R.id.delete_btn);
        }
    }
}
