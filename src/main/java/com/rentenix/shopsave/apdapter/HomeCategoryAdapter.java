/*
 * Shows master categories in a RecyclerView as rows with a name and an 80x80 image, and opens the
 * merchant screen for a category when its row is tapped. The constructor keeps the passed list as
 * the live list and copies it into a backing list. onBindViewHolder and getItemCount read the live
 * list, and filter rebuilds it from the backing copy by case-insensitive substring match on the
 * name, then notifies the view. The live list is the caller's own object, so filtering changes it
 * as well.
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

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.ViewHolder> {

    private ArrayList<MasterCategory> masterCategories;
    private Context context;
    /**
     * Snapshot of every category taken at construction, the source that each filter call matches
     * against or restores from.
     */
    private List<MasterCategory> worldpopulationlist = null;

    /**
     * Looks up the row views once per inflated row, so binding only sets the text, the image and
     * the click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private View view;
        private CircleImageView product_image;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) itemView.findViewById(R.id.name);
            product_image = (CircleImageView) itemView.findViewById(R.id.product_image);
        }
    }

    public HomeCategoryAdapter(Context context, ArrayList<MasterCategory> masterCategories) {
        this.masterCategories = masterCategories;
        worldpopulationlist = new ArrayList<MasterCategory>();
        worldpopulationlist.addAll(masterCategories);
        this.context = context;


    }

    @Override
    public HomeCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category, parent, false);
        HomeCategoryAdapter.ViewHolder viewHolder = new HomeCategoryAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(masterCategories.get(position).getName());
        // Picasso loads the image asynchronously and scales it to 80x80 pixels before putting it
        // into the circular view.
        Picasso
                .with(context)
                .load(masterCategories.get(position).getImage())
                .resize(80, 80)
                .into(holder.product_image);

        // The listener looks up masterCategories with the bound position at tap time, so it opens
        // whatever item is at that index when tapped.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MerchantNewActivity.class);
                // NEW_TASK allows starting the activity from a context that is not an Activity.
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

    /**
     * Example: the text "FA" over "Fashion" and "Food" keeps only "Fashion", and an empty string
     * puts back the full snapshot in its original order.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        masterCategories.clear();
        if (charText.length() == 0) {
            masterCategories.addAll(worldpopulationlist);
        } else {
            for (MasterCategory category : worldpopulationlist) {
                if (category.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    Log.e("search value", "" + category.getName());
                    masterCategories.add(category);


                }
            }
        }
        // The whole list may have changed, so every row is rebound rather than single items.
        notifyDataSetChanged();
    }
}
