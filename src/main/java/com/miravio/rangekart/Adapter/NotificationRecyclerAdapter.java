/*
 * Lists notifications in a RecyclerView, one row per NotificationModel with its message text and
 * date. onCreateViewHolder inflates the row, and ViewHolder caches the two text views.
 * onBindViewHolder copies the model's strings into them, and rows have no click handling.
 */
package com.miravio.rangekart.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miravio.rangekart.Model.NotificationModel;
import com.miravio.rangekart.R;

import java.util.List;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.ViewHolder> {
    private Context context;
    List<NotificationModel> model;

    public NotificationRecyclerAdapter(Context context, List<NotificationModel> model) {
        this.context = context;
        this.model = model;
    }

    @NonNull
    @Override
    public NotificationRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notification_single, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationRecyclerAdapter.ViewHolder holder, int position) {
        // The position lies within the list size that getItemCount reports.
        final NotificationModel notificationModel = model.get(position);

        holder.notification.setText(notificationModel.getNotification());
        // The date string is shown as stored, without parsing or formatting.
        holder.date.setText(notificationModel.getDate());
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView notification, date;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            notification = itemView.findViewById(R.id.noti);
            // The date text goes into the view with id delivery_date.
            date = itemView.findViewById(R.id.delivery_date);
        }
    }
}
