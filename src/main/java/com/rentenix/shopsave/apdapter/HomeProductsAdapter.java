/*
 * Shows home-screen products in a RecyclerView with image, name and prices, and lets the user add
 * each product to the cart and change its quantity in place. Each bind asks MyCart whether the
 * product is stored. If it is not, the add button shows; if it is, the stored quantity is copied
 * into both the row and the ProductPojo, and the quantity controls show. The add, increase and
 * decrease handlers write to MyCart and update the row, and tapping the row opens the product
 * detail screen.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.ProductsDetailsActivity;
import com.rentenix.shopsave.database.MyCart;
import com.rentenix.shopsave.pojo.ProductPojo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeProductsAdapter extends RecyclerView.Adapter<HomeProductsAdapter.MyViewHolder> {
    private List<ProductPojo> list;
    /**
     * Cart store that every bind reads from and that the row click handlers write to.
     */
    private MyCart myCart;
    Context context;

    public HomeProductsAdapter(Context context, List<ProductPojo> list, MyCart myCart) {
        this.list = list;
        this.context = context;
        this.myCart = myCart;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_item_home_product, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ProductPojo data = list.get(position);
        // Final so the anonymous click listeners can capture it; they read and update this same
        // object.
        final ProductPojo product = data;
        // set the data in items
        holder.txtView.setText(data.getName());
        Picasso
                .with(context)
                .load(data.getImage())
                .resize(250, 250)
                .into(holder.profilePic);

        // Prices are compared as strings, so "99" and "99.00" count as different. If they are
        // equal, only the offer price shows; otherwise the regular price, for example "120", shows
        // struck through beside the offer price "99".
        if (data.getPrice().equals(data.getOurprice())) {
            holder.price.setVisibility(View.GONE);
            holder.generalpricecurrency.setVisibility(View.GONE);
            holder.ourprice.setText(data.getOurprice());

        } else {

            // Rows are recycled, so the regular price views are made visible again in case an
            // earlier bind had hidden them.
            holder.price.setVisibility(View.VISIBLE);
            holder.generalpricecurrency.setVisibility(View.VISIBLE);
            holder.price.setText(data.getPrice());
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.ourprice.setText(data.getOurprice());


        }


        // A value of 0 means the product is not in the cart; any other value means it is.
        int flag = myCart.checkAvailable(data.getId());
        if (flag == 0) {
            holder.addtocart.setVisibility(View.VISIBLE);
            holder.removefromcart.setVisibility(View.GONE);

        } else {
            String pro_quantity = myCart.getSingleproductQuantity(data.getId());
            holder.product_quantity.setText(pro_quantity);
            // Storing the cart quantity on the pojo gives the increase handler the value it
            // parses.
            product.setQuantity(pro_quantity);
            holder.removefromcart.setVisibility(View.VISIBLE);
            holder.addtocart.setVisibility(View.GONE);
        }

        holder.addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myCart != null) {
                    // A new cart entry starts at quantity "1" and stores the product's name,
                    // image, both prices and available stock.
                    myCart.insertData(product.getId(),
                            product.getName(),
                            product.getImage(),
                            product.getPrice(),
                            product.getOurprice(),
                            "1",
                            product.getAvailable_quantity()
                    );
                    holder.removefromcart.setVisibility(View.VISIBLE);
                    holder.addtocart.setVisibility(View.GONE);
                    // Rebinding reads the cart back, which puts the stored quantity on the pojo
                    // and into the quantity text.
                    notifyDataSetChanged();

                }
            }
        });
        holder.product_quantity_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myCart != null) {
                    // Parses the pojo's quantity, which was set by the last bind or click.
                    int quantity = Integer.parseInt(product.getQuantity());
                    // The stock limit is an exact string comparison. With available "5" and
                    // quantity "5", the toast shows and nothing changes. At quantity "4", the
                    // quantity becomes 5 in the pojo, in the row text and in the cart.
                    if (product.getAvailable_quantity().equals(product.getQuantity())) {

                        Toast.makeText(context, "Sorry we have limited products!", Toast.LENGTH_SHORT).show();
                    } else {
                        quantity = quantity + 1;
                        product.setQuantity(String.valueOf(quantity));
                        holder.product_quantity.setText(String.valueOf(quantity));
                        myCart.updateQuantity(product.getId(), String.valueOf(quantity));
                        notifyDataSetChanged();
                    }
                }
            }
        });

        holder.product_quantity_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decreasing starts from the number shown in the row, not from the pojo.
                int quantity = Integer.parseInt(holder.product_quantity.getText().toString());
                // At 1, a further decrease removes the product from the cart and switches back to
                // the add button instead of showing 0.
                if (quantity == 1) {
                    myCart.deleteproduct(product.getId());
                    holder.addtocart.setVisibility(View.VISIBLE);
                    holder.removefromcart.setVisibility(View.GONE);

                } else {
                    // Example: a shown "3" becomes 2 in the pojo, in the row text and in the cart.
                    quantity = quantity - 1;
                    product.setQuantity(String.valueOf(quantity));
                    holder.product_quantity.setText(String.valueOf(quantity));
                    myCart.updateQuantity(product.getId(), String.valueOf(quantity));
                }
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductsDetailsActivity.class);
                intent.putExtra("Name", product.getName());
                intent.putExtra("id", product.getId());
                // The detail screen needs a product type and sizes; home products are plain ones.
                intent.putExtra("sizes", "[]");
                intent.putExtra("type", "1");
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row views once per inflated row. The binding code toggles addtocart and
     * removefromcart as a pair, so only one of them shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected View rootView;
        protected TextView txtView, price, ourprice, generalpricecurrency;
        protected ImageView profilePic;
        private View addtocart;
        protected LinearLayout removefromcart;
        protected ImageView product_quantity_dec;
        protected ImageView product_quantity_inc;
        protected TextView product_quantity;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            txtView = (TextView) itemView.findViewById(R.id.product_name);
            profilePic = (ImageView) itemView.findViewById(R.id.product_image);
            addtocart = itemView.findViewById(R.id.addtocart);
            removefromcart = (LinearLayout) itemView.findViewById(R.id.removefromcart);
            price = (TextView) itemView.findViewById(R.id.price);
            ourprice = (TextView) itemView.findViewById(R.id.ourprice);
            generalpricecurrency = (TextView) itemView.findViewById(R.id.generalpricecurrency);
            product_quantity_dec = (ImageView) itemView.findViewById(R.id.product_quantity_dec);
            product_quantity_inc = (ImageView) itemView.findViewById(R.id.product_quantity_inc);
            product_quantity = (TextView) itemView.findViewById(R.id.product_quantity);


        }
    }
}
