/*
 * Shows product cards in a RecyclerView, driven by the list passed to the constructor and the
 * shared product card layout. onCreateViewHolder inflates each card, and ViewHolder resolves its
 * views once. onBindViewHolder fills the image, name and prices for a position and sets a tap that
 * launches the single product screen with the product id and a "home" marker. Since the adapter
 * holds the caller's list rather than a copy, the caller must notify it after any change.
 */
package com.miravio.rangekart.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miravio.rangekart.Model.ProductModel;
import com.miravio.rangekart.R;
import com.miravio.rangekart.Single_Product_Activity;

import java.util.List;

public class Mobile_RecyclerAdapter extends RecyclerView.Adapter<Mobile_RecyclerAdapter.ViewHolder> {

    private Context context;
    private List<ProductModel> MobileModel;
    /**
     * Prefix for relative product image paths; a model path "p.jpg" is loaded from the prefix
     * followed by "p.jpg".
     */
    String img_url = "https://store.example/dashboard/";

    public Mobile_RecyclerAdapter(Context context, List<ProductModel> MobileModel) {
        this.context = context;
        this.MobileModel = MobileModel;
    }

    @NonNull
    @Override
    public Mobile_RecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_mobile_single, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Mobile_RecyclerAdapter.ViewHolder holder, int position) {
        // RecyclerView supplies positions from 0 to getItemCount() - 1, so this indexes the list
        // without a bounds check.
        final ProductModel productModel = MobileModel.get(position);

        String productimage = productModel.getProduct_img_url();
        // Products with an empty image path show the bundled no_image drawable; a null path would
        // throw at isEmpty, so the model must return a string.
        if (productimage.isEmpty()){
                Glide.with(context).load(R.drawable.no_image).into(holder.category_img);
            }else {
                Glide.with(context).load(img_url+productModel.getProduct_img_url()).into(holder.category_img);
            }

        holder.product_name.setText(productModel.getProduct_name());
        // The rupee sign is added in front of the raw price strings, so 12999 and 10999 show as
        // ₹12999 and ₹10999.
        holder.product_price.setText("₹" + productModel.getProduct_price());
        holder.product_selling_price.setText("₹" + productModel.getProduct_selling_price());

        // The listener is bound anew for each position because holders are reused; the captured
        // productModel decides which product a tap opens.
        holder.lin_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("p_id", productModel.getProduct_id());
                // "check" is always "home" in this adapter and is sent with "p_id".
                b.putString("check", "home");
                context.startActivity(new Intent(context, Single_Product_Activity.class).putExtras(b));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Rows match the list size; an empty list shows nothing.
        return MobileModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_category;
        ImageView category_img;
        TextView product_name, product_price, product_selling_price;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            lin_category = itemView.findViewById(R.id.lin_category);
            category_img = itemView.findViewById(R.id.category_img);
            product_name = itemView.findViewById(R.id.product_name);
            // The holder's product_price points at id actual_price and product_selling_price at id
            // product_price, so the model's two prices fill those views.
            product_price = itemView.findViewById(R.id.actual_price);
            product_selling_price = itemView.findViewById(R.id.product_price);

        }
    }
}
