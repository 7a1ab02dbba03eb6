/*
 * Shows latest offers in a RecyclerView, each row with the offer name, a city name in parentheses,
 * a date and an image, and opens the offer detail screen on tap. onCreateViewHolder builds the
 * image display options and initialises the Universal Image Loader singleton. Because RecyclerView
 * creates a holder before binding it, both are ready when onBindViewHolder uses them to load each
 * offer image.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.LatestOfferDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class LatestOfferAdapter extends RecyclerView.Adapter<LatestOfferAdapter.DataObjectHolder> {
    public Context context;
    private ArrayList<LatestOfferPojo> mDataset;
    /**
     * Built in onCreateViewHolder, which always runs before the first onBindViewHolder, so the
     * options are set by the time an image is displayed.
     */
    private DisplayImageOptions optionprofpics;
    /**
     * Receives the image URL of each bound row, one entry per bind, including repeated binds of
     * the same offer.
     */
    ArrayList ImageList = new ArrayList();

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView city_name;
        TextView text;
        TextView date;
        ImageView offer_image;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txtname);
            city_name = (TextView) itemView.findViewById(R.id.txtshopname);
            date = (TextView) itemView.findViewById(R.id.txtdate);
            offer_image = (ImageView) itemView.findViewById(R.id.offer_image);


        }


    }

    public LatestOfferAdapter(Context context, ArrayList<LatestOfferPojo> myDataset) {
        this.context = context;
        mDataset = myDataset;


    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_latest_offer, parent, false);
        // Images are cached in memory and on disk and rotated according to their EXIF data. They
        // are decoded as RGB_565, which takes 2 bytes per pixel instead of the 4 of ARGB_8888.
        optionprofpics = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The loader singleton has to be initialised before displayImage is called in
        // onBindViewHolder.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.name.setText(mDataset.get(position).getName());
        // Example: a city name X is shown as "(X)".
        holder.city_name.setText("(" + mDataset.get(position).getCity_name() + ")");
        holder.date.setText(mDataset.get(position).getDate());
        // No loading or progress listeners are passed, so the result of each load is not observed
        // here.
        ImageLoader.getInstance().displayImage(mDataset.get(position).getImage(), holder.offer_image, optionprofpics, null, null);
        ImageList.add(mDataset.get(position).getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LatestOfferDetailsActivity.class);
                // Only the offer id is passed, under the key "offer_id".
                intent.putExtra("offer_id", mDataset.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
