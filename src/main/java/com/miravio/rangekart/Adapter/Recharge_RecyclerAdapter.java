/*
 * Shows five fixed recharge entries, each row an icon and a label taken by position from the
 * Images and Text arrays. A tap starts the activity at the same position in Screens, so the three
 * arrays must keep the same length and order.
 */
package com.miravio.rangekart.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miravio.rangekart.DTHRechargeActivity;
import com.miravio.rangekart.ElectircBillActivity;
import com.miravio.rangekart.Model.DealsModel;
import com.miravio.rangekart.R;
import com.miravio.rangekart.SingleRechargeActivity;
import com.miravio.rangekart.WaterBillActivity;

import java.util.ArrayList;

/**
 * A fixed menu of five recharge types, built from parallel arrays with no data list behind it.
 */
public class Recharge_RecyclerAdapter extends RecyclerView.Adapter<Recharge_RecyclerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<DealsModel> list = new ArrayList<>();

    public Recharge_RecyclerAdapter(Context context) {
        this.context = context;
    }
    /**
     * Postpaid and Prepaid share the mobile icon, and the length of this array sets the entry
     * count.
     */
    private final int[] Images = {
            R.drawable.mobile_icon,
            R.drawable.mobile_icon,
            R.drawable.dth_icon,
            R.drawable.eletricity_icon,
            R.drawable.water_icon
    };

    /**
     * Labels by position: 0 Postpaid, 1 Prepaid, 2 DTH, 3 Electricity, 4 Water.
     */
    private final String[] Text = {
            "Postpaid","Prepaid","DTH","Electricity","Water"
    };

    // The screen each entry opens, parallel to Images and Text.
    private final Class[] Screens = {SingleRechargeActivity.class, SingleRechargeActivity.class,
            DTHRechargeActivity.class, ElectircBillActivity.class, WaterBillActivity.class};

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_recharge,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Position i indexes all three arrays; for example, i = 2 gives dth_icon, "DTH" and
        // DTHRechargeActivity.
        viewHolder.img.setImageResource(Images[i]);
        viewHolder.text.setText(Text[i]);
        viewHolder.lin_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry opens its own screen with no extras; Postpaid and Prepaid share one.
                context.startActivity(new Intent(context,Screens[i]));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from Images alone, so Text and Screens need at least as many entries or
        // binding and clicks index past their ends.
        return Images.length;
    }

    /**
     * Holds the icon, label and the clickable container that receives the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView text;
        LinearLayout lin_recharge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            text = itemView.findViewById(R.id.text);
            lin_recharge = itemView.findViewById(R.id.lin_recharge);
        }
    }
}
