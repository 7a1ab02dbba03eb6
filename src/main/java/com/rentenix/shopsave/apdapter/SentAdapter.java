/*
 * Binds sent passbook entries to RecyclerView rows inflated from custom_sent, showing each entry's
 * date and debited amount. Holders find their two views once and pass taps on a row, with its
 * adapter position, to the listener set through setOnItemClickListener. That listener is kept per
 * adapter. The adapter keeps the caller's list and reads its size and items on every bind.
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

/** Rows of the wallet's sent passbook entries: date and amount debited. */
public class SentAdapter extends RecyclerView.Adapter<SentAdapter.DataObjectHolder> {

    private MyClickListener myClickListener;
    private ArrayList<SentPojo> mDataset;

    /**
     * Non-static so that onClick reads this adapter's listener at tap time.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView passbook_date, passbook_debit;

        public DataObjectHolder(View itemView) {
            super(itemView);

            passbook_date = (TextView) itemView.findViewById(R.id.passbook_date);
            passbook_debit = (TextView) itemView.findViewById(R.id.passbook_debit);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap with no listener set does nothing.
            if (myClickListener != null) {
                myClickListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public SentAdapter(Context context, ArrayList<SentPojo> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_sent, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.passbook_date.setText(mDataset.get(position).getPassbook_date());
        // A debit of 200 shows as "- RS. 200"; the amount text is used as given.
        holder.passbook_debit.setText("- RS. " + mDataset.get(position).getPassbook_debit());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
