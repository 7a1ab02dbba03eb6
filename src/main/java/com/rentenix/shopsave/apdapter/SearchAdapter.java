/*
 * Binds the merchants of a search to RecyclerView rows inflated from search_item, filling name,
 * description, mobile number, website and a logo loaded by Glide. Holders look up their views once
 * and pass row taps to the click listener with the adapter position. The listener lives in a
 * static field, so all instances of this adapter share it and the last setOnItemClickListener call
 * sets it for every one of them.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentenix.shopsave.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the merchants a search found: logo, name, short description, mobile
 * number and website.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.DataObjectHolder> {
    /**
     * Static so the static holder class can reach it; there is one value for every SearchAdapter.
     */
    private static MyClickListener myClickListener;
    public Context context;
    private ArrayList<SearchPojo> mDataset;

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, description, mobile, website;
        ImageView thumbnail;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            website = (TextView) itemView.findViewById(R.id.website);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position indexes the list the adapter was built with, as it stands at tap time.
            myClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        SearchAdapter.myClickListener = myClickListener;
    }

    public SearchAdapter(Context context, ArrayList<SearchPojo> myDataset) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        SearchPojo merchant = mDataset.get(position);
        holder.name.setText(merchant.getName());
        holder.description.setText(merchant.getDescription());
        holder.mobile.setText(merchant.getMobile_no());
        holder.website.setText(merchant.getWeb_url());
        // Glide loads the logo in the background using the adapter's context; the merchant's image
        // string is passed as it is, so it has to be something Glide can load.
        Glide.with(context).load(merchant.getImage()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
