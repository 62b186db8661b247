/*
 * Pages through banner images given as an array of relative paths, each page an ImageView built in
 * code and added to the pager's container. instantiateItem creates and attaches the view and
 * returns it as the page key, isViewFromObject matches by identity, and destroyItem removes that
 * same view. Tapping any page starts Single_Product_Activity with no extras.
 */
package com.miravio.rangekart.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miravio.rangekart.R;
import com.miravio.rangekart.Single_Product_Activity;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Each non-empty path in imageUrls is appended to this prefix.
     */
    String img_url = "http://store.example/dashboard/";
    private String[] imageUrls;

    //Here We need String Array For Image Url Pass

    public ViewPagerAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }
    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        //Here We need Array Size

        return imageUrls.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        //For each page View is ImageView

        ImageView img = new ImageView(context);
        // FIT_XY stretches the image to fill the page regardless of aspect ratio, and the 10-pixel
        // side padding separates neighbouring pages.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setPadding(10,0,10,0);

        //Image url Set With using Glide

        if (imageUrls[position].isEmpty())
        {
            Glide.with(context).load(R.drawable.no_image).into(img);
        }
        else
        {
            // The placeholder shows while the remote image loads, and an empty path skips the
            // request entirely.
            Glide.with(context).load(img_url+imageUrls[position]).placeholder(R.drawable.no_image).into(img);
        }

        //add view to container
        container.addView(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,Single_Product_Activity.class));
            }
        });
        // The view itself is the key object that the pager later hands to isViewFromObject and
        // destroyItem.
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same ImageView that instantiateItem added for this position.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
