/*
 * Shows mall categories in a RecyclerView as a name with a 240x120 banner image. Tapping the image
 * first notifies the optional CategoryItemActionListener set through setListener, then opens the
 * home screen for that category with its id and name; tapping the name does nothing. The list is
 * held by reference and is never filtered or modified here.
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
import com.rentenix.shopsave.activities.NewHomeActivity;
import com.rentenix.shopsave.pojo.MallCategoryPojo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MallCategoriesAdapter extends RecyclerView.Adapter<MallCategoriesAdapter.ViewHolder> {

    private List<MallCategoryPojo> masterCategories;
    private Context context;
    /**
     * Optional and null until setListener is called; taps still open the category screen without
     * it.
     */
    private CategoryItemActionListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        ImageView product_image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            product_image = (ImageView) itemView.findViewById(R.id.product_image);
        }
    }

    public MallCategoriesAdapter(Context context, List<MallCategoryPojo> masterCategories) {
        this.masterCategories = masterCategories;
        this.context = context;
    }

    @Override
    public MallCategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_item_offer, parent, false);
        MallCategoriesAdapter.ViewHolder viewHolder = new MallCategoriesAdapter.ViewHolder(v);
        return viewHolder;
    }

    /**
     * Can be called at any time, because the click handler reads the field when tapped, not when
     * bound.
     */
    public void setListener(CategoryItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MallCategoryPojo pojo = masterCategories.get(position);
        holder.name.setText(pojo.getName());
        // Picasso scales each banner to 240x120 pixels before putting it into the image view.
        Picasso
                .with(context)
                .load(pojo.getImage())
                .resize(240, 120)
                .into(holder.product_image);

        // Only the image triggers the callback and navigation, and the listener runs before the
        // activity starts.
        holder.product_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryTapped(masterCategories.get(position));
                }
                // This intent sets no NEW_TASK flag, so the context must be one that can start
                // activities without it, such as an Activity.
                Intent intent = new Intent(context, NewHomeActivity.class);
                intent.putExtra("id", masterCategories.get(position).getId());
                intent.putExtra("Name", masterCategories.get(position).getName());
                context.startActivity(intent);
            }
        });
        // The name has a listener that does nothing, so a tap on the name opens no category.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return masterCategories.size();
    }

    /**
     * Callback that receives the category whose image was tapped.
     */
    public interface CategoryItemActionListener {
        void onCategoryTapped(MallCategoryPojo pojo);
    }

}
