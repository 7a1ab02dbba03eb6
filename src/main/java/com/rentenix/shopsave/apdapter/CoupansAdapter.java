/*
 * Shows coupons in a ListView, filling each row's code, discount, start and end dates and minimum
 * order value from a Coupans_pojo. Rows are recycled through a ViewHolder kept as the view's tag,
 * and the list given to the constructor backs the adapter.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.pojo.Coupans_pojo;

import java.util.ArrayList;

public class CoupansAdapter extends ArrayAdapter<Coupans_pojo> {
    int Resource;
    ViewHolder holder;
    Context context;
    LayoutInflater vi;
    ArrayList<Coupans_pojo> contactlist;
    ImageLoader imageLoader;
    private RadioButton mSelectedRB;
    private int mSelectedPosition = -1;

    public CoupansAdapter(Context c, int ressource, ArrayList<Coupans_pojo> CutomProduct_list) {
        super(c, ressource, CutomProduct_list);

        vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = ressource;
        contactlist = CutomProduct_list;
    }

    static class ViewHolder {
        public TextView coupan_code, discount, start_date, expiry_date, minimum_order_amount, copy_text;

    }

    @NonNull
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View view = v;
        // A new row is inflated from the resource id given to the constructor, its views are
        // looked up once, and the holder is stored as the tag for reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = vi.inflate(Resource, null);
            holder.coupan_code = (TextView) view.findViewById(R.id.coupan_code);
            holder.discount = (TextView) view.findViewById(R.id.discount);
            holder.start_date = (TextView) view.findViewById(R.id.start_date);
            holder.expiry_date = (TextView) view.findViewById(R.id.expiry_date);
            holder.minimum_order_amount = (TextView) view.findViewById(R.id.minimum_order_amount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.coupan_code.setText(contactlist.get(position).getCode());
        holder.discount.setText(contactlist.get(position).getDiscount());
        holder.start_date.setText(contactlist.get(position).getStart_date());
        holder.expiry_date.setText(contactlist.get(position).getEnd_date());
        // The minimum amount follows the rupee sign with no space; for example, "500" shows as
        // "Minimum order value : ₹500".
        holder.minimum_order_amount.setText("Minimum order value : \u20b9" + contactlist.get(position).getMin_order_amount());

        return view;
    }

    /**
     * Returns "N/A" for the literal string "null" and the input otherwise; a null argument throws.
     */
    public String checkNull(String data) {
        if (data.equals("null")) {
            return "N/A";
        } else {
            return data;
        }
    }
}
