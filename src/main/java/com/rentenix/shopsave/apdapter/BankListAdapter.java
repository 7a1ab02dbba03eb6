/*
 * Shows bank-account records in a RecyclerView, with one custom_verification row per BankListPojo.
 * onCreateViewHolder inflates the rows and onBindViewHolder fills them from the list given to the
 * constructor. Taps go through the holder to a single listener shared by all instances. addItem
 * and deleteItem change that same list and tell the view exactly which position changed.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenix.shopsave.R;

import java.util.ArrayList;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.DataObjectHolder> {

    /**
     * Static, so the last listener set through any BankListAdapter instance receives taps from the
     * rows of every instance. It must be set before a row is tapped, because onClick calls it
     * without a check.
     */
    private static MyClickListener myClickListener;
    public Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list are seen on the next
     * bind or item count.
     */
    private ArrayList<BankListPojo> mDataset;
    private static String LOG_TAG = "BankListAdapter";

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView bank_name, holder_name, account_no, ifcs;

        ImageView verification_image, warning_image;

        public DataObjectHolder(View itemView) {
            super(itemView);

            bank_name = (TextView) itemView.findViewById(R.id.bank_name);
            holder_name = (TextView) itemView.findViewById(R.id.holder_name);
            account_no = (TextView) itemView.findViewById(R.id.account_no);
            ifcs = (TextView) itemView.findViewById(R.id.ifcs);
            verification_image = (ImageView) itemView.findViewById(R.id.verification_image);
            warning_image = (ImageView) itemView.findViewById(R.id.warning_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position, which can differ from its
            // bind-time position after inserts or removals.
            myClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        BankListAdapter.myClickListener = myClickListener;
    }

    public BankListAdapter(Context context, ArrayList<BankListPojo> myDataset) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_verification, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        holder.bank_name.setText(mDataset.get(position).getBank_name());
        holder.holder_name.setText(mDataset.get(position).getHolder_name());
        holder.account_no.setText(mDataset.get(position).getAccount_no());
        holder.ifcs.setText(mDataset.get(position).getIfsc());

        // Status "2" shows the warning icon and hides the verification icon, and any other status
        // does the reverse. Both icons are set on every bind because holders are reused for other
        // rows.
        if (mDataset.get(position).getStatus().equals("2")) {
            holder.warning_image.setVisibility(View.VISIBLE);
            holder.verification_image.setVisibility(View.GONE);
        } else {
            holder.warning_image.setVisibility(View.GONE);
            holder.verification_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * index must be from 0 to the list size inclusive, otherwise ArrayList.add throws before the
     * view is notified.
     */
    public void addItem(BankListPojo dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
