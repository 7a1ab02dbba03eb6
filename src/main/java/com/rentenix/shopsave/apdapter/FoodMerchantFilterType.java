/*
 * Lists food types as tick boxes in a ListView. Each row is a CheckBox, reused or inflated from
 * food_filter_item. Its tick mirrors the box flag of its FoodTypeFilterPojo, in both directions.
 * getBox hands back that same list, so the caller sees which types are ticked.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.pojo.FoodTypeFilterPojo;

import java.util.ArrayList;

/** The food types of the merchant filter, one tick box a row; a tick is kept in the pojo's box. */
public class FoodMerchantFilterType extends ArrayAdapter<FoodTypeFilterPojo> {
    private ArrayList<FoodTypeFilterPojo> types;

    public FoodMerchantFilterType(Context context, ArrayList<FoodTypeFilterPojo> types) {
        super(context, R.layout.food_filter_item, types);
        // Shared with ArrayAdapter, so the flags read through getBox are the ones the boxes set.
        this.types = types;
    }

    /** Every type of the list, ticked or not. */
    public ArrayList<FoodTypeFilterPojo> getBox() {
        return types;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = (CheckBox) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.food_filter_item, parent, false));
        final FoodTypeFilterPojo type = types.get(position);
        // The recycled box's previous listener is detached first. Otherwise setChecked would fire
        // it and overwrite the box flag of the type that row showed before.
        box.setOnCheckedChangeListener(null);
        box.setText(type.getName());
        box.setChecked(type.box);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A tick is written straight into the pojo; there is no notify call and no
                // separate selection list.
                type.box = isChecked;
            }
        });
        return box;
    }
}
