/*
 * Turns each product of a placed order into a list row. getView reuses the recycled row when the
 * list passes one and inflates the constructor's layout otherwise, then fills the image, name,
 * price and quantity views from the item at that position.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.pojo.OrderHistoryProductsDetailsPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** Rows of the products of one placed order: image, name, price and quantity. */
public class OrderHistoryDetailsAdapter extends ArrayAdapter<OrderHistoryProductsDetailsPojo> {
    private final int resource;
    private final Context context;

    public OrderHistoryDetailsAdapter(Context context, int resource, ArrayList<OrderHistoryProductsDetailsPojo> products) {
        super(context, resource, products);
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reusing convertView saves inflating a new row on every scroll step; the layout given to
        // the constructor must hold img_product, product_name, price and quantity.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
        OrderHistoryProductsDetailsPojo product = getItem(position);
        // Picasso loads the image URL in the background and scales it to 100 by 100 pixels before
        // setting it; the price line below puts the rupee sign first, so 250 shows as "₹ 250".
        Picasso.with(context).load(product.getImage()).resize(100, 100).into((ImageView) view.findViewById(R.id.img_product));
        ((TextView) view.findViewById(R.id.product_name)).setText(product.getName());
        ((TextView) view.findViewById(R.id.price)).setText("\u20b9 " + product.getPrice());
        ((TextView) view.findViewById(R.id.quantity)).setText("Qty " + product.getQuantity());
        return view;
    }
}
