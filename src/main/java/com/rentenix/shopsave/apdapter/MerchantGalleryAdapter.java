/*
 * Shows merchant gallery photos in a RecyclerView and reports taps by adapter position. Each
 * holder registers itself as its row's click listener when created. Its onClick passes the current
 * adapter position and the tapped view to the listener stored by setOnItemClickListener, so that
 * setter has to be called before the first tap.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.pojo.MerchantGalleryPojo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Merchant gallery photos loaded with Glide. Taps are passed to a single registered
 * listener.
 */
public class MerchantGalleryAdapter extends RecyclerView.Adapter<MerchantGalleryAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MerchantGalleryAdapter";
    public Context context;
    private ArrayList<MerchantGalleryPojo> mDataset;
    /**
     * Static, so every instance of this adapter shares one listener, and the last
     * setOnItemClickListener call decides which one it is.
     */
    private static MyClickListener myClickListener;

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView merchnat_gallery_photo;

        public DataObjectHolder(View itemView) {
            super(itemView);

            merchnat_gallery_photo = (ImageView) itemView.findViewById(R.id.merchnat_gallery_photo);
            Log.i(LOG_TAG, "Adding Listener");
            // Set once per inflated row, so binding only has to change the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at the moment of the tap rather than the
            // one from its last bind.
            myClickListener.onItemClick(getAdapterPosition(), v);

        }

    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public MerchantGalleryAdapter(Context context, ArrayList<MerchantGalleryPojo> myDataset) {

        this.context = context;
        mDataset = myDataset;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_merchant_item, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {

        // If loading fails, the launcher icon is shown in place of the photo.
        Glide.with(context).load(mDataset.get(position).getImage()).
                error(R.mipmap.ic_launcher).into(holder.merchnat_gallery_photo);


    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
