/*
 * Lists money added to the membership wallet in a RecyclerView, one custom_moneyadd row per
 * Moneytransfer_pojo. The holder looks up the date, remark and amount views once and registers
 * itself for taps on the row. onBindViewHolder fills those views from the entry at that position.
 * Taps go to the MyClickListener set last, if there is one.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.pojo.Moneytransfer_pojo;

import java.util.ArrayList;

/** Rows of the money added to the membership wallet: date, remark and amount. */
public class MoneyaddAdapter extends RecyclerView.Adapter<MoneyaddAdapter.DataObjectHolder> {

    private MyClickListener myClickListener;
    /**
     * The caller's list by reference, so it must notify the adapter after changing it.
     */
    private ArrayList<Moneytransfer_pojo> mDataset;

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView created_at, remark, amount;

        public DataObjectHolder(View itemView) {
            super(itemView);

            created_at = (TextView) itemView.findViewById(R.id.created_at);
            remark = (TextView) itemView.findViewById(R.id.remark);
            amount = (TextView) itemView.findViewById(R.id.amount);
            // The whole row is the tap target, with the holder as its listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps before any listener is set are ignored, and the position may be
            // RecyclerView.NO_POSITION (-1) during an update.
            if (myClickListener != null) {
                myClickListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public MoneyaddAdapter(Context context, ArrayList<Moneytransfer_pojo> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_moneyadd, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.created_at.setText(mDataset.get(position).getCreated_at());
        holder.remark.setText(mDataset.get(position).getRemark());
        // The amount gets a "RS. " prefix, so "500" shows as "RS. 500" and null shows as "RS.
        // null".
        holder.amount.setText("RS. " + mDataset.get(position).getAmount());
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
