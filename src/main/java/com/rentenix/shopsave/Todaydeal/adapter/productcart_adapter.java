/*
 * Binds cart items to list rows and lets the user change each item's quantity or delete it.
 * getView inflates or reuses a row, fills it from the item at that position, and attaches three
 * click handlers. Each handler first writes the change to the cart store from Todaydeal_databse,
 * then updates the in-memory list and the row, then calls Placeorder_Activity.updatetotal and
 * refreshes the list. The list given to the constructor is also the ArrayAdapter's own list, so
 * remove() shrinks it too.
 */
package com.rentenix.shopsave.Todaydeal.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.Todaydeal.Placeorder_Activity;
import com.rentenix.shopsave.Todaydeal_databse;
import com.rentenix.shopsave.pojo.Todaydeal_pojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class productcart_adapter extends ArrayAdapter<Todaydeal_pojo>
{
    LayoutInflater  vi;
    int Resource;
    ViewHolder holder;
    /**
     * Activity that owns the cart screen; every quantity change or removal calls its updatetotal
     * with 100.
     */
    private com.rentenix.shopsave.Todaydeal.Placeorder_Activity cartActivity;
    /**
     * Same list handed to super, so ArrayAdapter.remove takes items out of it and positions here
     * stay in step with getItem.
     */
    ArrayList<Todaydeal_pojo> contactlist;
    Context context;
    ImageLoader imageLoader;
    public productcart_adapter(Context context, int resource, ArrayList<Todaydeal_pojo> objects,Placeorder_Activity ca) {
        super(context, resource, objects);
        cartActivity = ca;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        contactlist = objects;
        this.context=context;
    }
    @NonNull
    @Override
    public View getView(final int position,  View convertView, ViewGroup parent)
    {
        final View v;
        // A null convertView means there is no row to recycle: one is inflated and its child views
        // are cached in a ViewHolder stored as the tag, so later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            v = vi.inflate(Resource, null);
            holder.image = (ImageView)v.findViewById(R.id.img_product);
            holder.name =(TextView)v.findViewById(R.id.product_naime);
            holder.deletedicnon=(ImageView)v.findViewById(R.id.deletedcount);
            holder.price=(TextView)v.findViewById(R.id.pro_price);
            holder.product_quantity = (TextView) v.findViewById(R.id.product_quantity);
            holder.product_quantity_dec = (ImageView) v.findViewById(R.id.product_quantity_dec);
            holder.product_quantity_inc = (ImageView) v.findViewById(R.id.product_quantity_inc);
            holder.totalprice = (TextView)v.findViewById(R.id.totalprice);
            holder.size = (TextView)v.findViewById(R.id.sizetxt);
            holder.colour = (TextView)v.findViewById(R.id.colourtxt);
            holder.productgeneralpricecurrency = (TextView) v.findViewById(R.id.productgeneralpricecurrency);

            v.setTag(holder);

        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        // Images are scaled to 100 by 100 pixels before being set, whatever their source size.
        Picasso.with(context).load(contactlist.get(position).getImage()).resize(100, 100).into(holder.image);

        holder.name.setText(contactlist.get(position).getName());
        holder.product_quantity.setText(contactlist.get(position).getProduct_quantity());
        // The offer price is shown with a rupee sign in front and is otherwise used as stored.
        holder.price.setText("₹"+contactlist.get(position).getOffer_price());
        holder.size.setText(contactlist.get(position).getProduct_size());
        holder.colour.setText(contactlist.get(position).getProduct_color());
        holder.product_quantity_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity is stored as a string and must parse as a decimal integer, or parseInt
                // throws NumberFormatException out of the click handler.
                int quantity=(Integer.parseInt(contactlist.get(position).getProduct_quantity()));
                // Decreasing from 1 deletes the item instead of showing 0: it is removed from the
                // cart store first, then from the adapter list.
                if(quantity==1){
                    Todaydeal_databse.getSingletonTodaydealCart(context).deleteproduct(contactlist.get(position).getId());
                    remove(getItem(position));
                    productcart_adapter.this.notifyDataSetChanged();
                    if(contactlist.size()==0&&quantity==1){
                        productcart_adapter.this.notifyDataSetChanged();
                    }
                    cartActivity.updatetotal(100);
                }else {
                    // Example: "3" becomes 2, written back as "2" to the item, to the row's text
                    // and to the cart store under the item's id.
                    quantity=quantity-1;
                    contactlist.get(position).setProduct_quantity(String.valueOf(quantity));
                    holder.product_quantity.setText(String.valueOf(quantity));
                    Todaydeal_databse.getSingletonTodaydealCart(context).updateQuantity(contactlist.get(position).getId(),String.valueOf(quantity));
                    cartActivity.updatetotal(100);
                    productcart_adapter.this.notifyDataSetChanged();
                }
            }
        });
        holder.product_quantity_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied; "2" becomes "3" and is saved the same way as a
                // decrement.
                int quantity=(Integer.parseInt(contactlist.get(position).getProduct_quantity()));
                quantity=quantity+1;
                contactlist.get(position).setProduct_quantity(String.valueOf(quantity));
                holder.product_quantity.setText(String.valueOf(quantity));
                Todaydeal_databse.getSingletonTodaydealCart(context).updateQuantity(contactlist.get(position).getId(),String.valueOf(quantity));
                cartActivity.updatetotal(100);
                productcart_adapter.this.notifyDataSetChanged();
            }
        });

        holder.deletedicnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int quantity=(Integer.parseInt(contactlist.get(position).getProduct_quantity()));
                // Deleting ignores the count: the item leaves the cart store and the list whatever
                // its quantity, and the total is then refreshed.
                Todaydeal_databse.getSingletonTodaydealCart(context).deleteproduct(contactlist.get(position).getId());
                remove(getItem(position));
                productcart_adapter.this.notifyDataSetChanged();
                if(contactlist.size()==0&&quantity==1){
                    productcart_adapter.this.notifyDataSetChanged();
                }
                cartActivity.updatetotal(100);
            }
        });


        return v ;
    }
    /**
     * Maps the literal text "null" to "N/A" and returns any other string unchanged; a null
     * argument throws NullPointerException.
     */
    public String checkNull(String str){
        if (str.equals("null")){
            return "N/A";
        }
        return str;
    }
    /**
     * Caches a row's child views so a recycled row can be rebound without looking them up again.
     */
    static class ViewHolder{

        public ImageView image,deletedicnon,product_quantity_dec,product_quantity_inc;
        public TextView  name;
        public TextView  size;
        public TextView  colour;
        public TextView  price;
        public TextView  total;
        public TextView  ourprice;

        public TextView  product_quantity,totalprice;


        public TextView productgeneralpricecurrency;


    }
}
