/*
 * Shows product cards in a RecyclerView, one card per entry of the list passed to the constructor.
 * onCreateViewHolder inflates the shared product card layout, and ViewHolder looks up its views
 * once. onBindViewHolder fills those views for a position and makes a tap open the single product
 * screen for that product's id. The adapter keeps a reference to the caller's list rather than a
 * copy, so the caller must notify the adapter after changing it.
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

public class Beauty_RecyclerAdapter extends RecyclerView.Adapter<Beauty_RecyclerAdapter.ViewHolder> {
    private Context context;
    List<ProductModel> BeautyModel;
    /**
     * Prefix that each relative image path from the model is appended to; a path "a.jpg" is loaded
     * from this prefix followed by "a.jpg".
     */
    String img_url = "https://store.example/dashboard/";

    public Beauty_RecyclerAdapter(Context context, List<ProductModel> BeautyModel) {
        this.context = context;
        this.BeautyModel = BeautyModel;
    }


    @NonNull
    @Override
    public Beauty_RecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_mobile_single, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Beauty_RecyclerAdapter.ViewHolder holder, int position) {
        final ProductModel productModel = BeautyModel.get(position);
        String productimage = productModel.getProduct_img_url();
        // An empty path loads the bundled no_image drawable instead of a request to the bare
        // prefix; the path must not be null, because isEmpty is called on it.
        if (productimage.isEmpty()){
            Glide.with(context).load(R.drawable.no_image).into(holder.category_img);
        }else {
            Glide.with(context).load(img_url+productModel.getProduct_img_url()).into(holder.category_img);
        }

        holder.product_name.setText(productModel.getProduct_name());
        // Both prices get a rupee sign in front, so a price of 499 shows as ₹499; the values are
        // shown as returned, without number formatting.
        holder.product_price.setText("₹" + productModel.getProduct_price());
        holder.product_selling_price.setText("₹" + productModel.getProduct_selling_price());

        // The listener is set again on every bind because holders are reused; the new one replaces
        // the previous row's, so a tap opens the product bound last to this holder.
        holder.lin_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("p_id", productModel.getProduct_id());
                // The extra "check" is always "home" here and travels with the product id under
                // "p_id".
                b.putString("check", "home");
                context.startActivity(new Intent(context, Single_Product_Activity.class).putExtras(b));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return BeautyModel.size();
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
            // The field product_price is bound to the view with id actual_price, and
            // product_selling_price to the view with id product_price; getProduct_price therefore
            // lands in actual_price and getProduct_selling_price in product_price.
            product_price = itemView.findViewById(R.id.actual_price);
            product_selling_price = itemView.findViewById(R.id.product_price);

        }
    }
}
