/*
 * Binds the food cart rows of a ListView and handles their quantity buttons. getView reuses or
 * inflates a row, fills its image through Picasso, and fills the name, price and quantity from the
 * FoodProductsPojo. It then attaches new click listeners bound to that product. Each press changes
 * the pojo and the FoodCartDatabase row together, then calls the activity to recompute. The
 * empty-cart state is shown through static views of FoodCartActivity, so those must be set before
 * the last row goes.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.FoodCartActivity;
import com.rentenix.shopsave.database.FoodCartDatabase;
import com.rentenix.shopsave.pojo.FoodProductsPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The rows of the food cart. The quantity buttons write each change to FoodCartDatabase and to the
 * row, then have FoodCartActivity recompute its total; taking the last one of a product away removes
 * its row, and the last row gone shows the empty cart.
 */
public class FoodCartListAdapter extends ArrayAdapter<FoodProductsPojo> {
    private int resource;
    /**
     * The same list handed to ArrayAdapter, so remove(product) takes the item out of it and
     * products.isEmpty() sees the change.
     */
    private ArrayList<FoodProductsPojo> products;
    /**
     * Kept so each button press can call updatetotal on the screen that owns this cart.
     */
    private FoodCartActivity foodCartActivity;

    public FoodCartListAdapter(Context context, int resource, ArrayList<FoodProductsPojo> products, FoodCartActivity foodCartActivity) {
        super(context, resource, products);
        this.resource = resource;
        this.products = products;
        this.foodCartActivity = foodCartActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one; otherwise it inflates the layout
        // given as resource.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.img_product);
        TextView name = (TextView) view.findViewById(R.id.product_list_name);
        TextView price = (TextView) view.findViewById(R.id.price);
        final TextView quantity = (TextView) view.findViewById(R.id.product_quantity);
        ImageView decrease = (ImageView) view.findViewById(R.id.product_quantity_dec);
        ImageView increase = (ImageView) view.findViewById(R.id.product_quantity_inc);
        // The listeners below are replaced on every getView call, so a recycled row acts on the
        // product it now shows, not the earlier one.
        final FoodProductsPojo product = products.get(position);

        Picasso.with(getContext()).load(product.getImage()).into(image);
        name.setText(product.getName());
        price.setText("\u20b9 " + product.getPrice());
        quantity.setText(product.getProduct_quantity());

        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is stored as text; a non-numeric value makes parseInt throw
                // NumberFormatException.
                int count = Integer.parseInt(product.getProduct_quantity());
                FoodCartDatabase cart = FoodCartDatabase.getSingletonFoodMyCart(getContext());
                // The shared cart database is opened on every press, before it is written.
                cart.open();
                // At a quantity of one, the product leaves both the database and the list instead
                // of dropping to zero. For example, 1 removes the row, while 3 becomes 2.
                if (count == 1) {
                    cart.deleteproduct(product.getId());
                    // ArrayAdapter.remove drops the item from products and refreshes the ListView.
                    remove(product);
                    // Only the removal of the final row switches the screen to the empty-cart
                    // views.
                    if (products.isEmpty()) {
                        FoodCartActivity.lv.setVisibility(View.GONE);
                        FoodCartActivity.cart_empty.setVisibility(View.VISIBLE);
                        FoodCartActivity.tv_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The pojo is updated first, so updateQuantity writes the new count and the
                    // redraw shows it.
                    product.setProduct_quantity(String.valueOf(count - 1));
                    cart.updateQuantity(product.getId(), product.getProduct_quantity());
                    notifyDataSetChanged();
                }
                // Runs in both branches after the database write, so the total reflects this
                // press.
                foodCartActivity.updatetotal(100);
            }
        });
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(product.getProduct_quantity());
                // Has no upper bound; for example 2 becomes 3, which is then written to the
                // database.
                product.setProduct_quantity(String.valueOf(count + 1));
                FoodCartDatabase cart = FoodCartDatabase.getSingletonFoodMyCart(getContext());
                cart.open();
                cart.updateQuantity(product.getId(), product.getProduct_quantity());
                notifyDataSetChanged();
                foodCartActivity.updatetotal(100);
            }
        });
        return view;
    }
}
