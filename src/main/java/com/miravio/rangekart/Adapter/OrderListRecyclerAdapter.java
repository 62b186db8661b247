/*
 * Lists orders one invoice per row, showing the invoice number, date and rupee total from
 * OrderInvoiceModel. Tapping a row's order button opens OrderDetailsActivity with that invoice
 * number under the key "invoice_number".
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
import android.widget.TextView;

import com.miravio.rangekart.Model.OrderInvoiceModel;
import com.miravio.rangekart.OrderDetailsActivity;
import com.miravio.rangekart.R;

import java.util.List;

public class OrderListRecyclerAdapter extends RecyclerView.Adapter<OrderListRecyclerAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes made by the owner appear only after the owner notifies this
     * adapter.
     */
    List<OrderInvoiceModel> orderInvoiceModels ;

    public OrderListRecyclerAdapter(Context context, List<OrderInvoiceModel> orderInvoiceModels) {
        this.context = context;
        this.orderInvoiceModels = orderInvoiceModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_orderlist_single,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Final so the click listener opens this row's invoice even after the holder is recycled.
        final OrderInvoiceModel model = orderInvoiceModels.get(i);

        viewHolder.invoice.setText(model.getInvoice());
        viewHolder.date.setText(model.getDate());
        // For example, a total of "1200" is shown as "₹ 1200".
        viewHolder.total.setText("₹ "+model.getTotal());

        viewHolder.view_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The invoice number is the only extra passed to the details screen.
                bundle.putString("invoice_number",model.getInvoice());
                context.startActivity(new Intent(context,OrderDetailsActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderInvoiceModels.size();
    }

    /**
     * Holds one row's views. Both buttons are looked up, but binding attaches a listener only to
     * view_order.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView invoice , date , total;
        Button view_invoice , view_order;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            invoice = itemView.findViewById(R.id.text_invoice);
            date = itemView.findViewById(R.id.date);
            total = itemView.findViewById(R.id.total);
            view_invoice = itemView.findViewById(R.id.invoice);
            view_order = itemView.findViewById(R.id.order);
        }
    }
}
