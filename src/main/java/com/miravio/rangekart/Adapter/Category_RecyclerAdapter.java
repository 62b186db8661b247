/*
 * Shows categories in a RecyclerView, each as an image with a name, taken from the list passed to
 * the constructor. onCreateViewHolder inflates the category card, and ViewHolder caches its three
 * views. onBindViewHolder fills those views for a position and makes a tap open the all-category
 * screen with that category's id.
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
import com.miravio.rangekart.All_Category_Activity;
import com.miravio.rangekart.Model.CategoryModel;
import com.miravio.rangekart.R;

import java.util.List;

public class Category_RecyclerAdapter extends RecyclerView.Adapter<Category_RecyclerAdapter.ViewHolder> {
    private Context context;
    private List<CategoryModel> categoryModel;
    /**
     * Prefix joined to each relative category image path before Glide loads it.
     */
    String img_url = "https://store.example/dashboard/";

    public Category_RecyclerAdapter(Context context, List<CategoryModel> categoryModel) {
        this.context = context;
        this.categoryModel = categoryModel;
    }

    @NonNull
    @Override
    public Category_RecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_category_single, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Category_RecyclerAdapter.ViewHolder holder, int position) {
        final CategoryModel model = categoryModel.get(position);

        String categoryimage = model.getCategory_img_url();
        // An empty path falls back to the bundled no_image drawable; a null path would fail at
        // isEmpty, so the model must supply a string.
        if (categoryimage.isEmpty()){
            Glide.with(context).load(R.drawable.no_image).into(holder.category_img);
        }else {
            Glide.with(context).load(img_url+model.getCategory_img_url()).into(holder.category_img);
        }

        // The listener is reassigned on each bind because holders are recycled, so a tap opens the
        // category bound last to this holder.
        holder.lin_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The id is passed under the key "category_id" in the extras of the launched
                // screen.
                b.putString("category_id",model.getCategory_id());
                context.startActivity(new Intent(context,All_Category_Activity.class).putExtras(b));
            }
        });

        holder.category_txt.setText(model.getCategory_name());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty list shows no rows.
        return categoryModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_category;
        ImageView category_img;
        TextView category_txt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            lin_category = itemView.findViewById(R.id.lin_category);
            category_img = itemView.findViewById(R.id.category_img);
            category_txt = itemView.findViewById(R.id.category_txt);
        }
    }
}
