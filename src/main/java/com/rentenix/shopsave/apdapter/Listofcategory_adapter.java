/*
 * Lists master categories in a RecyclerView, reusing the home category row layout with a name and
 * an 80x80 Picasso image, and opens the merchant screen for a tapped category. The constructor
 * holds the caller's list as the live list and copies it into a backing list. Binding and counting
 * read the live list; filter clears it and refills it from the backing list with every category
 * whose lowercased name contains the lowercased text, then notifies the view. Filtering changes
 * the caller's list object as well.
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

public class Listofcategory_adapter extends RecyclerView.Adapter<Listofcategory_adapter.ViewHolder> {
    private ArrayList<MasterCategory> masterCategories;
    private Context context;
    /**
     * Copy of every category taken at construction; each filter call reads from it, so later
     * changes to the caller's list are not reflected in it.
     */
    private List<MasterCategory> worldpopulationlist = null;

    /**
     * Looks up the name text, circular image and root view once, when the row is inflated.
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

    public Listofcategory_adapter(Context context, ArrayList<MasterCategory> masterCategories) {
        this.masterCategories = masterCategories;
        worldpopulationlist = new ArrayList<MasterCategory>();
        worldpopulationlist.addAll(masterCategories);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(masterCategories.get(position).getName());
        // Picasso scales each image to 80x80 pixels and loads it asynchronously into the circular
        // view.
        Picasso
                .with(context)
                .load(masterCategories.get(position).getImage())
                .resize(80, 80)
                .into(holder.product_image);
        // The tap handler looks up the list with the bound position when tapped and sends that
        // category's id and name.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MerchantNewActivity.class);
                // NEW_TASK lets the intent start from a context that is not an Activity.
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
     * Example: the text "EL" over "Electronics" and "Jewellery" keeps both, because both
     * lowercased names contain "el"; an empty string restores the full copy.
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
        // Rebinds every row, since any number of items may have been removed or restored.
        notifyDataSetChanged();
    }
}
