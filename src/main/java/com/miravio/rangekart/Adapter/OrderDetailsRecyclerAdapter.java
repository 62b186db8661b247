/*
 * Binds each ordered product of one invoice into a custom_order row: name, rupee total, quantity,
 * status with a date, and an image loaded through Glide. The rate button opens the product screen.
 * The cancel button sends the invoice number, product id and the signed-in user's email through
 * the shared Retrofit interface, and a loading dialog stays up until the reply. A successful
 * cancel marks the model and rebinds every row. The visibility rules at the end of
 * onBindViewHolder then hide that row's cancel button and show its "Canceled By You" strip.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.miravio.rangekart.ApiClient;
import com.miravio.rangekart.Model.OrderDetails;
import com.miravio.rangekart.MyInterface;
import com.miravio.rangekart.ProgressUtils;
import com.miravio.rangekart.R;
import com.miravio.rangekart.Single_Product_Activity;
import com.miravio.rangekart.User;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsRecyclerAdapter extends RecyclerView.Adapter<OrderDetailsRecyclerAdapter.ViewHolder> {

    private Context context ;
    List<OrderDetails> orderModels ;
    /**
     * The model's image name is appended to this prefix with no separator, so the prefix must keep
     * its trailing slash.
     */
    String img_url = "https://store.example/dashboard/";
    MyInterface myInterface ;
    String user_email ;

    public OrderDetailsRecyclerAdapter(Context context, List<OrderDetails> orderModels) {
        this.context = context;
        this.orderModels = orderModels;
        // The API client and the user's email are fetched once per adapter and shared by every
        // row's cancel request, so a later change of signed-in user is not seen until a new
        // adapter is built.
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        user_email = new User(context).getEmail();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_order,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

        // Captured as final so the listeners below act on this row's model and not on whatever row
        // the recycled holder shows later.
        final OrderDetails model = orderModels.get(i);

        viewHolder.name.setText(model.getName());
        // The total is concatenated after a rupee sign and a space, e.g. "₹ 499".
        viewHolder.total.setText("₹ "+model.getTotal());
        viewHolder.quantity.setText(model.getQuantity());
        // The trailing " on: " lets the status read into the separate date view, e.g. "Shipped on:
        // " followed by the date set further down.
        viewHolder.status.setText(model.getStatus()+" on: ");


        viewHolder.rate_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The product id is passed with the fixed markers check="order" and
                // category_id="0".
                bundle.putString("p_id",model.getP_id());
                bundle.putString("check","order");
                bundle.putString("category_id","0");
                context.startActivity(new Intent(context,Single_Product_Activity.class).putExtras(bundle));
            }
        });

        //cancel product onclick
        viewHolder.cancel_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //cancel order params = invoice number , product id , email address

                Call<String> call = myInterface.cancel_order(model.getInvoice(),model.getP_id(),user_email);
                // The dialog opens after the call is built and before it is queued, and each
                // branch of both callbacks closes it.
                ProgressUtils.showLoadingDialog(context);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A null body makes the JSONObject constructor throw, which lands in the
                        // catch and reports the product as not canceled.
                        String mylist = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(mylist);
                            String rec = jsonObject.getString("rec").trim();
                            // Only a "rec" of exactly "0" counts as refused, and any other value
                            // is taken as success.
                            if (rec.equals("0"))
                            {
                                ProgressUtils.cancelLoading();
                                Toast.makeText(context,"Product not canceled",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                ProgressUtils.cancelLoading();
                                // The model takes the cancel and the rows are bound again from it,
                                // as the holder may show another row by now.
                                model.setCancel_status("Canceled");
                                notifyDataSetChanged();
                                Toast.makeText(context,"Order cancel successful",Toast.LENGTH_SHORT).show();
                            }

                        }
                        catch (Exception e) {
                            ProgressUtils.cancelLoading();
                            Toast.makeText(context,"Product not canceled",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ProgressUtils.cancelLoading();
                        Toast.makeText(context,"Slow network connection",Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // An empty image name loads the bundled no_image drawable instead of requesting the bare
        // base URL.
        if (model.getImage().isEmpty())
        {
            Glide.with(context).load(R.drawable.no_image).into(viewHolder.img);
        }
        else
        {
            Glide.with(context).load(img_url+model.getImage()).into(viewHolder.img);
        }

        // Once a delivery date is set it replaces the order date in the date view, and an empty
        // delivery date keeps the order date.
        if (model.getDelivery_date().equals(""))
        {
            viewHolder.date.setText(model.getOrder_date());
        }
        else
            viewHolder.date.setText(model.getDelivery_date());

        // The delivered badge appears only for the exact status "Delivered", case and spacing
        // included.
        if (model.getStatus().equals("Delivered"))
        {
            viewHolder.deliverd.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.deliverd.setVisibility(View.GONE);
        }

        // Cancel is offered only while the order is neither shipped nor delivered and neither side
        // has canceled it. For example, status "Shipped" hides the button even when both cancel
        // fields are empty.
        if (model.getStatus().equals("Shipped") || model.getStatus().equals("Delivered") || !model.getCancel_status().equals("") || !model.getSeller_status().equals(""))
        {
            // Both branches set visibility explicitly because a recycled holder would otherwise
            // keep the previous row's state.
            viewHolder.cancel_product.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.cancel_product.setVisibility(View.VISIBLE);
        }

        // A cancel by the user, else one by the seller, shows the status strip; otherwise it is hidden.
        if (model.getCancel_status().equals("Canceled"))
        {
            viewHolder.liner_status.setVisibility(View.VISIBLE);
            viewHolder.c_status.setText("Canceled By You");
        }
        else if(model.getSeller_status().equals("Canceled"))
        {
            viewHolder.liner_status.setVisibility(View.VISIBLE);
            viewHolder.c_status.setText("Canceled By Seller");
        }
        else
            viewHolder.liner_status.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return orderModels.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets values and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name,total,quantity,status,date,c_status;
        LinearLayout deliverd , liner_status;
        ImageView img;
        Button rate_product , cancel_product , track_order;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.product_name);
            total = itemView.findViewById(R.id.amount);
            quantity = itemView.findViewById(R.id.quantity);
            status = itemView.findViewById(R.id.status);
            c_status = itemView.findViewById(R.id.cancel_status);
            date = itemView.findViewById(R.id.date);
            deliverd = itemView.findViewById(R.id.deliverd);
            liner_status = itemView.findViewById(R.id.liner_cancel_status);
            img = itemView.findViewById(R.id.product_img);
            rate_product = itemView.findViewById(R.id.rate);
            cancel_product = itemView.findViewById(R.id.cancel);
        }
    }
}
