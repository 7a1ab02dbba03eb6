/*
 * Binds a list of received passbook entries to RecyclerView rows inflated from custom_received.
 * Each holder finds its three text views once and listens for taps on the whole row. A tap reaches
 * the listener set through setOnItemClickListener, along with the row's adapter position. The
 * adapter keeps the caller's list and reads its size and items on every bind.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenix.shopsave.R;

import java.util.ArrayList;

/** Rows of the wallet's received passbook entries: date, what the entry was for and amount credited. */
public class ReceivedCashAdapter extends RecyclerView.Adapter<ReceivedCashAdapter.DataObjectHolder> {

    private MyClickListener myClickListener;
    private ArrayList<ReceivedPojo> mDataset;

    /**
     * Non-static, so onClick reads the adapter's listener at tap time and a listener set after the
     * rows were built still gets the taps.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView passbook_date, passbook_credit_type, passbook_credit;

        public DataObjectHolder(View itemView) {
            super(itemView);

            passbook_date = (TextView) itemView.findViewById(R.id.passbook_date);
            passbook_credit_type = (TextView) itemView.findViewById(R.id.passbook_credit_type);
            passbook_credit = (TextView) itemView.findViewById(R.id.passbook_credit);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap before any listener is set does nothing.
            if (myClickListener != null) {
                // getAdapterPosition gives the row's place in the data at tap time, which can
                // differ from the position it was bound at.
                myClickListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public ReceivedCashAdapter(Context context, ArrayList<ReceivedPojo> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_received, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.passbook_date.setText(mDataset.get(position).getPassbook_date());
        holder.passbook_credit_type.setText(mDataset.get(position).getPassbook_credit_type());
        // A credit of 500 shows as "+ RS. 500"; the amount text is used as given.
        holder.passbook_credit.setText("+ RS. " + mDataset.get(position).getPassbook_credit());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
