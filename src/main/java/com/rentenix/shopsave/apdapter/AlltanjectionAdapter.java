/*
 * Lists membership bill transactions in a RecyclerView, one custom_tranjection row per
 * Alltanjection_pojo. Each new row's holder looks up its four text views once and registers itself
 * for taps. onBindViewHolder fills them from the list entry at that position. Taps go to the
 * MyClickListener set last, if there is one.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.pojo.Alltanjection_pojo;

import java.util.ArrayList;

/** Rows of the membership bills redeemed at merchants: date, merchant, bill no. and amount. */
public class AlltanjectionAdapter extends RecyclerView.Adapter<AlltanjectionAdapter.DataObjectHolder> {

    private MyClickListener myClickListener;
    /**
     * Kept by reference from the constructor, so the caller must notify the adapter after changing
     * the list.
     */
    private ArrayList<Alltanjection_pojo> mDataset;

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView created_at, merchant_name, bill_no, amount;

        public DataObjectHolder(View itemView) {
            super(itemView);

            created_at = (TextView) itemView.findViewById(R.id.created_at);
            merchant_name = (TextView) itemView.findViewById(R.id.merchant_name);
            bill_no = (TextView) itemView.findViewById(R.id.bill_no);
            amount = (TextView) itemView.findViewById(R.id.amount);
            // Registering on itemView makes the whole row tappable, not just one field.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myClickListener != null) {
                // The position comes from getAdapterPosition at tap time, not bind time, so it
                // stays right after inserts or moves. It can be RecyclerView.NO_POSITION (-1)
                // during an update.
                myClickListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public AlltanjectionAdapter(Context context, ArrayList<Alltanjection_pojo> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_tranjection, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.created_at.setText(mDataset.get(position).getCreated_at());
        holder.merchant_name.setText(mDataset.get(position).getMerchant_name());
        // Bill number and amount get fixed prefixes, so bill "1024" and amount "300" read "Bill
        // no. 1024" and "RS. 300".
        holder.bill_no.setText("Bill no. " + mDataset.get(position).getBillno());
        holder.amount.setText("RS. " + mDataset.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
