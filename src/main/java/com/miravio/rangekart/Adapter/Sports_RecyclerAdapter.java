/*
 * Shows sports products from a ProductModel list in custom_mobile_single rows: an image from the
 * dashboard path, the name, a list price and a selling price. Tapping a row opens
 * Single_Product_Activity with the product id and check "home". The binding is the same as
 * TV_RecyclerAdapter's, so a change to the shared layout affects both lists.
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

public class Sports_RecyclerAdapter extends RecyclerView.Adapter<Sports_RecyclerAdapter.ViewHolder> {

    List<ProductModel> SportsModel ;
    private Context context;
    /**
     * Relative image paths from the model are appended directly to this prefix.
     */
    String img_url = "https://store.example/dashboard/";

    public Sports_RecyclerAdapter(Context context, List<ProductModel> sportsModel) {
        this.context = context;
        this.SportsModel = sportsModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_mobile_single,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Final so the row's click listener opens this product and not the one a recycled holder
        // shows later.
        final ProductModel model = SportsModel.get(i);

        // An empty image path loads the bundled no_image drawable instead of requesting the bare
        // base URL.
        if (model.getProduct_img_url().isEmpty())
        {
            Glide.with(context).load(R.drawable.no_image).into(viewHolder.category_img);
        }
        else
        {
            Glide.with(context).load(img_url+model.getProduct_img_url()).into(viewHolder.category_img);
        }
        viewHolder.product_name.setText(model.getProduct_name());
        // The model's product price fills the view with id actual_price, and its selling price
        // fills the view with id product_price.
        viewHolder.product_price.setText("₹"+model.getProduct_price());
        viewHolder.product_selling_price.setText("₹"+model.getProduct_selling_price());

        viewHolder.lin_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Only the product id and check "home" are passed, with no category id, unlike the
                // order rows, which also send category_id "0".
                bundle.putString("p_id",model.getProduct_id());
                bundle.putString("check","home");
                context.startActivity(new Intent(context, Single_Product_Activity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the owner must notify the adapter after changing the list.
        return SportsModel.size();
    }

    /**
     * Caches the row's container, image and three text views, mapping each field to the layout id
     * it reads.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lin_category;
        ImageView category_img;
        TextView product_name , product_price , product_selling_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            lin_category = itemView.findViewById(R.id.lin_category);
            category_img = itemView.findViewById(R.id.category_img);
            product_name = itemView.findViewById(R.id.product_name);
            product_price = itemView.findViewById(R.id.actual_price);
            product_selling_price = itemView.findViewById(R.id.product_price);
        }
    }
}
