/*
 * Shows the cart's products in a ListView with image, name, prices and quantity, and lets the user
 * change each quantity in place. Every quantity change is applied to the in-memory ProductPojo and
 * written to the MyCart database. Each change is then followed by a call to the hosting
 * CartActivity's updatetotal. Decreasing a quantity of one removes the product from both the
 * database and the list. The list passed in backs the ArrayAdapter, so remove and contactlist act
 * on the same items.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.CartActivity;
import com.rentenix.shopsave.database.MyCart;
import com.rentenix.shopsave.pojo.ProductPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartListAdapter extends ArrayAdapter<ProductPojo> {
    int Resource;
    ViewHolder holder;
    Context context;
    LayoutInflater vi;
    ArrayList<ProductPojo> contactlist;
    ImageLoader imageLoader;

    /**
     * Kept so the click handlers can ask the activity to refresh its totals after every change.
     */
    private CartActivity cartActivity;

    public CartListAdapter(Context c, int ressource, ArrayList<ProductPojo> CutomProduct_list, CartActivity cartActivity) {
        super(c, ressource, CutomProduct_list);

        this.cartActivity = cartActivity;
        vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = ressource;
        contactlist = CutomProduct_list;
        context = c;
    }

    /**
     * Holds the looked-up row views so that a recycled row skips findViewById; it is stored as the
     * row view's tag.
     */
    static class ViewHolder {
        public TextView name, total, price, ourprice, product_quantity, totalprice;
        public TextView productgeneralpricecurrency;
        public ImageView product_quantity_dec, product_quantity_inc;
        public ImageView image;
    }

    @NonNull
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View view = v;
        // A null view means there is no row to recycle, so a new row is inflated and its holder is
        // attached as the tag. Otherwise the holder is read back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = vi.inflate(Resource, null);

            holder.image = (ImageView) view.findViewById(R.id.img_product);
            holder.name = (TextView) view.findViewById(R.id.product_list_name);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.ourprice = (TextView) view.findViewById(R.id.ourprice);
            holder.product_quantity_dec = (ImageView) view.findViewById(R.id.product_quantity_dec);
            holder.product_quantity_inc = (ImageView) view.findViewById(R.id.product_quantity_inc);
            holder.product_quantity = (TextView) view.findViewById(R.id.product_quantity);
            holder.totalprice = (TextView) view.findViewById(R.id.totalprice);
            holder.productgeneralpricecurrency = (TextView) view.findViewById(R.id.productgeneralpricecurrency);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Picasso.with(context)
                .load(contactlist.get(position).getImage())
                .resize(100, 100)
                .into(holder.image);
        holder.name.setText(contactlist.get(position).getName());
        // The list price and its currency label are shown only when the list price differs from
        // ourprice. The comparison is on strings, so "100" and "100.0" count as different.
        if (contactlist.get(position).getPrice().equals(contactlist.get(position).getOurprice())) {
            holder.price.setVisibility(View.GONE);
            holder.productgeneralpricecurrency.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.productgeneralpricecurrency.setVisibility(View.VISIBLE);
        }
        holder.price.setText(contactlist.get(position).getPrice());
        // The list price is always drawn struck through, so it reads as the old price next to
        // ourprice.
        holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.ourprice.setText(contactlist.get(position).getOurprice());
        holder.product_quantity.setText(contactlist.get(position).getQuantity());


        holder.product_quantity_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity is stored as a string and parsed here, so a non-numeric value throws
                // NumberFormatException.
                int quantity = Integer.parseInt(contactlist.get(position).getQuantity());
                // At quantity 1, a decrease deletes the product. The database row goes first, then
                // the list item, and the list is refreshed before the total is updated.
                if (quantity == 1) {
                    MyCart database = MyCart.getSingletonMyCart(context);
                    database.deleteproduct(contactlist.get(position).getId());
                    remove(getItem(position));
                    notifyDataSetChanged();
                    if (contactlist.size() == 0 && quantity == 1) {
                        notifyDataSetChanged();
                    }
                    cartActivity.updatetotal(100);
                } else {
                    // Above 1, the quantity drops by one; for example, "3" becomes "2". The new
                    // value is set on the item, the row text and the database together so all
                    // three match.
                    quantity = quantity - 1;
                    contactlist.get(position).setQuantity(String.valueOf(quantity));
                    holder.product_quantity.setText(String.valueOf(quantity));
                    MyCart database = MyCart.getSingletonMyCart(context);
                    database.updateQuantity(contactlist.get(position).getId(), String.valueOf(quantity));
                    cartActivity.updatetotal(100);
                    notifyDataSetChanged();
                }
            }
        });
        holder.product_quantity_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = Integer.parseInt(contactlist.get(position).getQuantity());
                // The limit check compares strings. With quantity "3" and available quantity "3",
                // the toast is shown and nothing changes. With quantity "2", the quantity becomes
                // "3" and is saved.
                if (contactlist.get(position).getAvailable_quantity().equals(String.valueOf(quantity))) {
                    Toast.makeText(context, "Soory we have limited products!", Toast.LENGTH_SHORT).show();
                } else {
                    quantity = quantity + 1;
                    contactlist.get(position).setQuantity(String.valueOf(quantity));
                    holder.product_quantity.setText(String.valueOf(quantity));
                    MyCart database = MyCart.getSingletonMyCart(context);
                    database.updateQuantity(contactlist.get(position).getId(), String.valueOf(quantity));
                    cartActivity.updatetotal(100);
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    /**
     * Maps the literal text "null" to "N/A" and returns any other string unchanged; a null
     * argument throws.
     */
    public String checkNull(String data) {
        if (data.equals("null")) {
            return "N/A";
        } else {
            return data;
        }
    }
}
