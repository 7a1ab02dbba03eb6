/*
 * Shows category records as cashback_category rows with a round image, and lets the user narrow
 * them by name. The constructor copies every item into worldpopulationlist, and filter rebuilds
 * the displayed list from that copy. The list passed in is therefore both what is displayed and
 * what filter clears and refills. Tapping a row opens MerchantNewActivity with the category's id
 * and name.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.MerchantNewActivity;
import com.rentenix.shopsave.pojo.MasterCategory;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Cashback_adapter extends RecyclerView.Adapter<Cashback_adapter.ViewHolder> {
    private ArrayList<MasterCategory> masterCategories;
    /**
     * A snapshot of the items at construction time. Items the caller adds to its own list later
     * are not in the snapshot and are dropped on the next filter.
     */
    private List<MasterCategory> worldpopulationlist = null;

    private Context context;

    public Cashback_adapter(Context context, ArrayList<MasterCategory> masterCategories) {
        this.masterCategories = masterCategories;
        this.worldpopulationlist = new ArrayList<>();
        this.worldpopulationlist.addAll(masterCategories);
        this.context = context;
    }

    @Override
    public Cashback_adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cashback_category, viewGroup, false);
        return new Cashback_adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Cashback_adapter.ViewHolder holder, final int position) {
        holder.name.setText(masterCategories.get(position).getName());
        // Images are resized to 80 by 80 pixels for the circular view.
        Picasso.with(context)
                .load(masterCategories.get(position).getImage())
                .resize(80, 80)
                .into(holder.product_image);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MerchantNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", masterCategories.get(position).getId());
                intent.putExtra("Name", masterCategories.get(position).getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return masterCategories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private CircleImageView product_image;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) itemView.findViewById(R.id.name);
            product_image = (CircleImageView) itemView.findViewById(R.id.product_image);
        }
    }

    /**
     * Matching is a case-insensitive substring test in the default locale; for example, the query
     * "Foo" becomes "foo" and matches the name "Big Food". An empty query restores every item.
     * Otherwise only matches are added back, in snapshot order, and each match is logged.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the caller's list here means it holds only the filtered items until an empty
        // query is given.
        masterCategories.clear();
        if (charText.length() == 0) {
            masterCategories.addAll(worldpopulationlist);
        } else {
            for (MasterCategory wp : worldpopulationlist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    Log.e("search value", wp.getName() + "");
                    masterCategories.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
