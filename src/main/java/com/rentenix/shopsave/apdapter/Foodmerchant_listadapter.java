/*
 * Shows food menu categories as list rows, each displaying a category name, and opens the product
 * screen for a category when its row is tapped. The constructor keeps the passed list as the live
 * display list and copies its items into a second, backing list. getCount, getItem and getView
 * read the live list, while filter rebuilds the live list from the backing copy by
 * case-insensitive name match and then tells the list view to redraw. The live list is the same
 * object the caller passed in, so filtering changes what the caller holds too.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.FoodMerchantMenu;
import com.rentenix.shopsave.activities.FoodMerchantMenuProduct;
import com.rentenix.shopsave.pojo.FoodMenuCategoryPojo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Foodmerchant_listadapter extends ArrayAdapter<FoodMenuCategoryPojo> {
    /**
     * Live display list, the same object the constructor receives, so clear and filter also change
     * the caller's list.
     */
    private ArrayList<FoodMenuCategoryPojo> arraylist = new ArrayList<>();
    /**
     * Full copy taken once at construction and used by every filter call, so items added to the
     * caller's list afterwards are never matched or restored.
     */
    private List<FoodMenuCategoryPojo> worldpopulationlist = new ArrayList<>();
    private TextView category_name;
    private CircleImageView category_logo;
    private DisplayImageOptions optionprofpics;
    public Context mContext;
    LayoutInflater inflater;

    public Foodmerchant_listadapter(Context context, ArrayList<FoodMenuCategoryPojo> list) {
        super(context, R.layout.food_menu_table_item, list);
        mContext = context;
        this.arraylist = list;
        worldpopulationlist.addAll(list);
    }


    /**
     * Empties only the live list; the backing copy stays intact, so a later filter call can bring
     * the items back.
     */
    @Override
    public void clear() {
        arraylist.clear();
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public FoodMenuCategoryPojo getItem(int i) {
        return arraylist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a fresh row, so convertView is not reused and no row state carries
        // over between positions.
        vi = inflater.inflate(R.layout.food_menu_table_item, parent, false);


        category_name = (TextView) vi.findViewById(R.id.category_name);
        // Final so the click listener below can capture this row's category.
        final FoodMenuCategoryPojo merchantproducatpojo = arraylist.get(position);
        category_name.setText(merchantproducatpojo.getName());

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped category's id and name go to the product screen under "id" and
                // "Name", along with the value of FoodMerchantMenu.title as "MerchantName", read
                // at tap time.
                Intent startdeatilsactivity = new Intent(mContext, FoodMerchantMenuProduct.class);
                // NEW_TASK lets startActivity run when mContext is not an Activity.
                startdeatilsactivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startdeatilsactivity.putExtra("id", merchantproducatpojo.getId());
                startdeatilsactivity.putExtra("Name", merchantproducatpojo.getName());
                startdeatilsactivity.putExtra("MerchantName", FoodMerchantMenu.title);


                mContext.startActivity(startdeatilsactivity);
            }
        });

        return vi;
    }

    /**
     * Both sides are lowercased with the default locale, so the match ignores case. Example: with
     * "Starters" and "Soups", the text "SO" keeps only "Soups", and an empty string restores both.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        arraylist.clear();
        if (charText.length() == 0) {
            arraylist.addAll(worldpopulationlist);
        } else {
            for (FoodMenuCategoryPojo wp : worldpopulationlist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    Log.e("responce new", wp.getName());
                    arraylist.add(wp);


                }
            }
        }
        // Without this the attached list view would not read the new count or redraw the rows.
        notifyDataSetChanged();
    }


}
