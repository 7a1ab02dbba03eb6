/*
 * Lists food areas as tick boxes in a ListView. Each row is a CheckBox, reused or inflated from
 * food_filter_item. Its tick is read from and written to the FoodAreaFilterPojo's box flag. The
 * caller reads the choices back through getBox, which returns that same list with its flags.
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
import com.rentenix.shopsave.pojo.FoodAreaFilterPojo;

import java.util.ArrayList;

/** The food areas of the merchant filter, one tick box a row; a tick is kept in the pojo's box. */
public class FoodMerchantFilterArea extends ArrayAdapter<FoodAreaFilterPojo> {
    private ArrayList<FoodAreaFilterPojo> areas;

    public FoodMerchantFilterArea(Context context, ArrayList<FoodAreaFilterPojo> areas) {
        super(context, R.layout.food_filter_item, areas);
        // The same list the ArrayAdapter holds, so getBox returns the live objects with their
        // current flags.
        this.areas = areas;
    }

    /** Every area of the list, ticked or not. */
    public ArrayList<FoodAreaFilterPojo> getBox() {
        return areas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = (CheckBox) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.food_filter_item, parent, false));
        final FoodAreaFilterPojo area = areas.get(position);
        // Cleared before setChecked, because a recycled box still holds its old row's listener and
        // setChecked would fire it. For example, row 0's box reused for row 5 would copy area 5's
        // tick into area 0.
        box.setOnCheckedChangeListener(null);
        box.setText(area.getName());
        box.setChecked(area.box);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the pojo changes; nothing is redrawn, since the box already shows the tick.
                area.box = isChecked;
            }
        });
        return box;
    }
}
