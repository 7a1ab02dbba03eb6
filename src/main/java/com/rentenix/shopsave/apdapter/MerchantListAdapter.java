/*
 * Binds merchant records to card rows of a RecyclerView, filling the texts, four icon-font glyphs
 * and a logo loaded by Glide. The adapter shows mDataset, the caller's own list, while
 * allMerchants is a copy taken once in the constructor that filter() rebuilds mDataset from.
 * addItem and deleteItem change only mDataset, so a later filter() leaves out added items and
 * brings back deleted ones. A tap on a card or its logo opens the details screen, then tells the
 * optional listener; a tap on the website opens it in a browser.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentenix.shopsave.FontManager;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.MerchantDetailsNewActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Merchant cards (row home_card_view): name, description, mobile, website, logo and the user's
 * commission. Tapping a card opens the merchant's details and is reported to the click listener.
 */
public class MerchantListAdapter extends RecyclerView.Adapter<MerchantListAdapter.DataObjectHolder> {
    private  String LOG_TAG = "MerchantListAdapter";
    private ArrayList<DashBoardPojo> mDataset;
    /** Every merchant the adapter was given; filter() draws from it. */
    private ArrayList<DashBoardPojo> allMerchants;
    private MyClickListener myClickListener;
    public Context context;

    /**
     * Holds the caller's list itself, so addItem, deleteItem and filter change the caller's list
     * too.
     */
    public MerchantListAdapter(Context context, ArrayList<DashBoardPojo> myDataset) {
        this.context=context;
        mDataset = myDataset;
        // A separate copy made once here, so items added to the caller's list after construction
        // are never found by filter().
        allMerchants = new ArrayList<DashBoardPojo>(myDataset);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView name,description,mobile,website,name_icon,description_icon,mobile_icon,website_icon,userCommision;
        ImageView thumbnail;
        View view;

        public DataObjectHolder(View itemView) {
            super(itemView);
            view=itemView;
            name= (TextView) itemView.findViewById(R.id.name);
            description= (TextView) itemView.findViewById(R.id.description);
            mobile= (TextView) itemView.findViewById(R.id.mobile);
            website= (TextView) itemView.findViewById(R.id.website);
            thumbnail= (ImageView) itemView.findViewById(R.id.thumbnail);
            name_icon= (TextView) itemView.findViewById(R.id.name_icon);
            description_icon= (TextView) itemView.findViewById(R.id.description_icon);
            mobile_icon= (TextView) itemView.findViewById(R.id.mobile_icon);
            website_icon= (TextView) itemView.findViewById(R.id.website_icon);
            userCommision = (TextView) itemView.findViewById(R.id.user_commission);

            Log.i(LOG_TAG, "Adding Listener");
        }


    }

    public void addItem(DashBoardPojo dataObj, int index) {
        mDataset.add(index, dataObj);
        // The index must lie between 0 and the list size, or add throws IndexOutOfBoundsException;
        // notifying just that index lets the RecyclerView insert one row without rebinding the
        // rest.
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        // Removing shifts every later item down by one, which notifyItemRemoved passes on to the
        // rows below.
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_card_view, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {


        holder.name.setText(mDataset.get(position).getName());
        holder.description.setText(mDataset.get(position).getDescription());
        holder.mobile.setText(mDataset.get(position).getMobile_no());
        holder.website.setText(mDataset.get(position).getWeb_url());
        // The commission gets a percent sign appended, so a value of 5 shows as "5%".
        holder.userCommision.setText(mDataset.get(position).getUsercommision() +"%");

        // Each glyph view has its style reset, then gets the icon font; FontManager returns the
        // same cached Typeface on every bind rather than reading the asset again.
        holder.name_icon.setTypeface(null, Typeface.NORMAL);
        holder.name_icon.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        holder.name_icon.setText(context.getResources().getString(R.string.fa_building));

        holder.description_icon.setTypeface(null, Typeface.NORMAL);
        holder.description_icon.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        holder.description_icon.setText(context.getResources().getString(R.string.fa_description));

        holder.mobile_icon.setTypeface(null, Typeface.NORMAL);
        holder.mobile_icon.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        holder.mobile_icon.setText(context.getResources().getString(R.string.fa_mobile));

        holder.website_icon.setTypeface(null, Typeface.NORMAL);
        holder.website_icon.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        holder.website_icon.setText(context.getResources().getString(R.string.fa_web));



        // When the image fails to load, the launcher icon is shown in its place.
        Glide.with(context)
                .load(mDataset.get(position).getImage())
                .error(R.mipmap.ic_launcher)
                .into(holder.thumbnail);

        holder.website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    String url = "http://"+mDataset.get(position).getWeb_url();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // Callers may hand the application context, which needs a new task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (Exception e) {

                }


            }
        });

        // The intent uses position as captured at bind time, while the listener gets
        // getAdapterPosition(), the row's current place; after addItem or deleteItem the two can
        // differ until the row is bound again.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Intent intent=new Intent(context,MerchantDetailsNewActivity.class);
                // NEW_TASK lets startActivity work when the adapter holds a context that is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("Name",mDataset.get(position).getName());
                intent.putExtra("id",mDataset.get(position).getId());
                intent.putExtra("banner",mDataset.get(position).getBanner());
                context.startActivity(intent);
                if (myClickListener != null) {
                    myClickListener.onItemClick(holder.getAdapterPosition(), view);
                }

            }
        });

        // Repeats the card's action so a tap on the logo opens the same details screen.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context,MerchantDetailsNewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("Name",mDataset.get(position).getName());
                intent.putExtra("id",mDataset.get(position).getId());
                intent.putExtra("banner",mDataset.get(position).getBanner());
                context.startActivity(intent);
                if (myClickListener != null) {
                    myClickListener.onItemClick(holder.getAdapterPosition(), view);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts only the shown list, so after filter() it is the number of matches.
        return mDataset.size();
    }

    /**
     * Keeps the merchants whose name contains the text, ignoring case; empty text shows them all
     * again.
     */
    public void filter(String charText) {
        // Both the query and each name are lower-cased with the default locale, so "caf" matches
        // "Cafe Blue".
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing mDataset also clears the caller's list, since the adapter holds that same list.
        mDataset.clear();
        if (charText.length() == 0) {
            mDataset.addAll(allMerchants);
        } else {
            for (DashBoardPojo merchant : allMerchants) {
                if (merchant.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mDataset.add(merchant);
                }
            }
        }
        // A full refresh, since any number of rows may have changed.
        notifyDataSetChanged();
    }

    /**
     * Gets the row's adapter position and the tapped view, after the details screen has been
     * started.
     */
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
