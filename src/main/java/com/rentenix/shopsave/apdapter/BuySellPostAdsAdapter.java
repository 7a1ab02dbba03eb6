/*
 * Shows buy/sell ads in a RecyclerView as buy_sell_ads_item rows with a price, a title and an
 * image loaded by Picasso, and opens BuySellAdsView for the tapped ad. The adapter reads the
 * constructor's list directly, so changes to that list appear once the adapter is notified.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.BuySellAdsView;
import com.rentenix.shopsave.pojo.BuySellAdsPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BuySellPostAdsAdapter extends RecyclerView.Adapter<BuySellPostAdsAdapter.ViewHolder> {
    private ArrayList<BuySellAdsPojo> masterCategories;


    private Context context;

    public BuySellPostAdsAdapter(Context context, ArrayList<BuySellAdsPojo> masterCategories) {
        this.masterCategories = masterCategories;
        this.context = context;
    }

    @Override
    public BuySellPostAdsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.buy_sell_ads_item, viewGroup, false);
        return new BuySellPostAdsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BuySellPostAdsAdapter.ViewHolder holder, final int position) {
        // The price string is shown after the rupee sign and a space; for example, a price of
        // "250" displays as "₹ 250".
        holder.price.setText("\u20b9 " + masterCategories.get(position).getPrice());
        holder.name.setText(masterCategories.get(position).getTitle());
        Picasso.with(context)
                .load(masterCategories.get(position).getImage())
                .resize(320, 300)
                .into(holder.product_image);
        // The listener captures the bind-time position and passes that ad's id and title as the
        // "id" and "Name" extras. FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity
        // context.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuySellAdsView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", masterCategories.get(position).getId());
                intent.putExtra("Name", masterCategories.get(position).getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return masterCategories.size();
    }

    /**
     * Looks up the title, thumbnail and price views once per inflated row, so each bind only sets
     * their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView product_image;
        private TextView name, price;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) itemView.findViewById(R.id.title);
            product_image = (ImageView) itemView.findViewById(R.id.thumbimage);
            price = (TextView) itemView.findViewById(R.id.rupees);
        }
    }
}
