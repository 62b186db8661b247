/*
 * Feeds a RecyclerView with one card per ProductModel: each row is inflated from
 * custom_mobile_single, its picture is loaded with Glide, both prices are shown after a rupee
 * sign, and a tap opens Single_Product_Activity for that product. The list is kept by reference
 * and read on each bind, so the caller must notify the adapter after changing it.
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

public class Women_RecyclerAdapter extends RecyclerView.Adapter<Women_RecyclerAdapter.ViewHolder> {
    private Context context;
    private List<ProductModel> womenModel;

    /**
     * Base prefix joined to each product's relative image path.
     */
    String img_url = "https://shop.example/dashboard/";

    public Women_RecyclerAdapter(Context context, List<ProductModel> womenModel) {
        this.context = context;
        this.womenModel = womenModel;
    }

    @NonNull
    @Override
    public Women_RecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The viewType argument is ignored, so every row uses one layout; attachToRoot is false
        // because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_mobile_single, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Women_RecyclerAdapter.ViewHolder holder, int position) {
        final ProductModel product = womenModel.get(position);


        // An empty path shows the bundled no_image drawable; otherwise a path such as "p/12.jpg"
        // loads img_url followed by p/12.jpg.
        if (product.getProduct_img_url().isEmpty()) {
            Glide.with(context).load(R.drawable.no_image).into(holder.category_img);
        } else {
            Glide.with(context).load(img_url + product.getProduct_img_url()).into(holder.category_img);
        }
        holder.product_name.setText(product.getProduct_name());
        holder.product_price.setText("₹" + product.getProduct_price());
        holder.product_selling_price.setText("₹" + product.getProduct_selling_price());


        holder.lin_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The tapped product's id goes under "p_id", and "check" is always "home" from
                // this adapter.
                bundle.putString("p_id",product.getProduct_id());
                bundle.putString("check","home");
                context.startActivity(new Intent(context, Single_Product_Activity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public int getItemCount() {
        return womenModel.size();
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
            // product_selling_price to the view with id product_price.
            product_price = itemView.findViewById(R.id.actual_price);
            product_selling_price = itemView.findViewById(R.id.product_price);
        }
    }
}
