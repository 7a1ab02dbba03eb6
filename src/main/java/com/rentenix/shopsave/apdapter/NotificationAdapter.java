/*
 * Shows stored notifications in a RecyclerView, one notification_item row per NotificationPojo.
 * The holder looks up the title, text and date once and sends row taps to the click listener.
 * onBindViewHolder fills these views and sets the title's weight from the read flag. The listener
 * is static, so every NotificationAdapter shares it, and the latest setOnItemClickListener call
 * applies to all of them.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.database.NotificationPojo;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the stored notifications: title, text and date, the title in bold while
 * the notification is unread (_isRead "1").
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.DataObjectHolder> {
    /**
     * Static so the static holder class can reach it without an adapter reference, which also
     * makes it one listener for all instances.
     */
    private static MyClickListener myClickListener;
    public Context context;
    /**
     * The caller's list by reference; the caller must notify the adapter after changing it.
     */
    private ArrayList<NotificationPojo> mDataset;

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, text, date;

        public DataObjectHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            text = (TextView) itemView.findViewById(R.id.text);
            date = (TextView) itemView.findViewById(R.id.date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // onClick calls the listener directly, so setOnItemClickListener must have been called
            // before any row is tapped.
            myClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        NotificationAdapter.myClickListener = myClickListener;
    }

    public NotificationAdapter(Context context, ArrayList<NotificationPojo> myDataset) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        NotificationPojo notification = mDataset.get(position);
        holder.title.setText(notification.get_title());
        holder.text.setText(notification.get_text());
        holder.date.setText(notification.get_date());
        // "1".equals(...) makes a null flag fall to normal weight instead of throwing. Because the
        // typeface is set on every bind, a recycled row never keeps a previous row's bold.
        holder.title.setTypeface(null, "1".equals(notification.get_isRead()) ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
