/*
 * Lists the user's own buy/sell ads in a RecyclerView, binding each BuySellAdsPojo to a
 * buy_sell_my_post_item row. Each row shows the title, an image loaded by Picasso and a label
 * chosen by the ad's status. Tapping the row opens BuySellAdsView with the ad's id and title,
 * while the sell and cancel buttons pass the ad id back to the hosting BuySellMyPost activity. The
 * adapter reads the constructor's list directly, so the host changes rows by editing that list and
 * notifying the adapter.
 */
package com.rentenix.shopsave.apdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.BuySellAdsView;
import com.rentenix.shopsave.activities.BuySellMyPost;
import com.rentenix.shopsave.pojo.BuySellAdsPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BuySellMyAdsAdapter  extends RecyclerView.Adapter<BuySellMyAdsAdapter.ViewHolder> {
    private ArrayList<BuySellAdsPojo> masterCategories;


    private Context context;

    public BuySellMyAdsAdapter(Context context, ArrayList<BuySellAdsPojo> masterCategories) {
        this.masterCategories = masterCategories;
        this.context = context;
    }

    @Override
    public BuySellMyAdsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.buy_sell_my_post_item, viewGroup, false);
        return new BuySellMyAdsAdapter.ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(BuySellMyAdsAdapter.ViewHolder holder, final int position) {
        holder.name.setText(masterCategories.get(position).getTitle());
        // The image is resized to 320 by 300 pixels before it is placed into the view.
        Picasso.with(context)
                .load(masterCategories.get(position).getImage())
                .resize(320, 300)
                .into(holder.product_image);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuySellAdsView.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The listener captures the bind-time position, so the ad read on tap is whatever
                // sits at that index in the list when the tap happens.
                intent.putExtra("id", masterCategories.get(position).getId());
                intent.putExtra("Name", masterCategories.get(position).getTitle());
                context.startActivity(intent);
            }
        });


        // Each status from "0" to "3" makes exactly one of status2, aproved, sold and status
        // visible and hides the other three. A status outside these four values changes no
        // visibility.
        if (masterCategories.get(position).getStatus().equals("0")) {
            holder.sold.setVisibility(View.GONE);
            holder.aproved.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.status2.setVisibility(View.VISIBLE);
        }
        if (masterCategories.get(position).getStatus().equals("1")) {
            holder.status.setVisibility(View.GONE);
            holder.status2.setVisibility(View.GONE);
            holder.aproved.setVisibility(View.VISIBLE);
            holder.sold.setVisibility(View.GONE);
        }
        if (masterCategories.get(position).getStatus().equals("2")) {
            holder.sold.setVisibility(View.VISIBLE);
            holder.aproved.setVisibility(View.GONE);
            holder.status2.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
        }
        if (masterCategories.get(position).getStatus().equals("3")) {
            holder.status.setVisibility(View.VISIBLE);
            holder.sold.setVisibility(View.GONE);
            holder.aproved.setVisibility(View.GONE);
            holder.status2.setVisibility(View.GONE);
        }

        // Casting context to BuySellMyPost means this adapter must be built with that activity as
        // its context; any other context throws ClassCastException when either button is tapped.
        holder.mark_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BuySellMyPost) context).mark_as_sell(masterCategories.get(position).getId());
            }
        });
        holder.mark_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BuySellMyPost) context).mark_as_cancel(masterCategories.get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return masterCategories.size();
    }

    /**
     * A non-static inner class, so it can only be created through an adapter instance. The row
     * views are looked up once here and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView product_image;
        private TextView name, status, status2, sold, aproved;
        Button mark_sell, mark_cancel;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) itemView.findViewById(R.id.product_name);
            product_image = (ImageView) itemView.findViewById(R.id.product_image);
            mark_sell = (Button) itemView.findViewById(R.id.mark_sell);
            mark_cancel = (Button) itemView.findViewById(R.id.mark_cancel);
            status = (TextView) itemView.findViewById(R.id.status);
            status2 = (TextView) itemView.findViewById(R.id.status2);
            sold = (TextView) itemView.findViewById(R.id.soldtxt);
            aproved = (TextView) itemView.findViewById(R.id.aproved);
        }


    }
}
