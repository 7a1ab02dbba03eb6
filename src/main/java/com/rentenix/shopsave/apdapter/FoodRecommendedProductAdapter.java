/*
 * Lists recommended food products in a RecyclerView with Add and quantity controls that read and
 * write a local cart database. Each bind sets up Universal Image Loader, fills the name, price,
 * image and diet icon, and checks the cart to choose between the Add button and the quantity
 * section. The Add handler inserts the product only when the cart is empty or its merchant
 * matches; otherwise it opens a dialog whose Yes clears the cart. The increment and decrement
 * handlers change the stored quantity, and removal or insertion calls updateCartCount on the
 * FoodMerchantMenu activity that must be the context.
 */
package com.rentenix.shopsave.apdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.FoodMerchantMenu;
import com.rentenix.shopsave.database.FoodCartDatabase;
import com.rentenix.shopsave.pojo.FoodProductsPojo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class FoodRecommendedProductAdapter extends RecyclerView.Adapter<FoodRecommendedProductAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FoodProductsPojo> products;
    private FoodCartDatabase myFoodCart;
    /**
     * Set through setActionListener; the adapter does not invoke it within this class.
     */
    private ProductItemActionListener actionListener;
    /**
     * Rebuilt on every bind in onBindViewHolder.
     */
    private DisplayImageOptions optionprofpics;


    public FoodRecommendedProductAdapter(Context context, ArrayList<FoodProductsPojo> products,FoodCartDatabase myFoodCart) {
        this.products = products;
        this.context = context;
        this.myFoodCart = myFoodCart;
    }

    public void setActionListener(ProductItemActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Callback shape that receives the tapped row's ImageView.
     */
    public interface ProductItemActionListener {
        void onItemTap(ImageView imageView);
    }


    @Override
    public FoodRecommendedProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since the RecyclerView adds the row to the list itself.
        View v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_product_table_item, parent, false);
        FoodRecommendedProductAdapter.ViewHolder viewHolder = new FoodRecommendedProductAdapter.ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final FoodRecommendedProductAdapter.ViewHolder viewHolder, final int position) {


        // Caches images in memory and on disk, follows EXIF orientation, and decodes as RGB_565,
        // which takes 2 bytes per pixel against 4 for ARGB_8888.
        optionprofpics = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The global ImageLoader singleton is initialised with the default configuration before
        // displayImage, which needs an initialised loader.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);

        viewHolder.product_name.setText(products.get(position).getName());
        viewHolder.product_price.setText(products.get(position).getPrice());

        // Loads the image URL asynchronously into the row with the options above; the two null
        // arguments pass no loading or progress listener.
        ImageLoader.getInstance().displayImage(products.get(position).getImage(), viewHolder.product_image, optionprofpics, null, null);

        // Only "1" shows the vej icon; any other value shows non_vej. Setting both views matters
        // because holders are reused.
        if(products.get(position).getVej_non_vej().equals("1")) {
            viewHolder.vej.setVisibility(View.VISIBLE);
            viewHolder.non_vej.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.vej.setVisibility(View.GONE);
            viewHolder.non_vej.setVisibility(View.VISIBLE);
        }

        myFoodCart.open();
        // 0 means the product id is absent from the cart; otherwise the stored quantity string is
        // shown.
        int found = myFoodCart.checkAvailable(products.get(position).getId());
        if (found == 0) {
            viewHolder.after_added_sec.setVisibility(View.GONE);
            viewHolder.button_food_add.setVisibility(View.VISIBLE);
        } else {
            String quantity = myFoodCart.getSingleproductQuantity(products.get(position).getId());
            viewHolder.product_quantity.setText(quantity);
            viewHolder.after_added_sec.setVisibility(View.VISIBLE);
            viewHolder.button_food_add.setVisibility(View.GONE);
        }

        viewHolder.button_food_add.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view)
            {

                myFoodCart.open();
                // Ends with the merchant id from column 7 of the last cart row, or null if there
                // is no cursor or it has no rows.
                Cursor cursor = myFoodCart.getSingleDatamerchant();
                String merchant_id = null;

                if (!(cursor == null) && cursor.moveToFirst()) {
                    do {
                        merchant_id = cursor.getString(7);
                    } while (cursor.moveToNext());
                }
                myFoodCart.close();

                // An empty cart accepts any product: a row goes in with quantity "1" and the price
                // in two columns, the list rebinds, and the activity refreshes its cart count.
                if (merchant_id ==null)
                {

                    if (myFoodCart != null) {
                        viewHolder.after_added_sec.setVisibility(View.VISIBLE);
                        viewHolder.button_food_add.setVisibility(View.GONE);
                        Log.e("INserted", "INserted");
                        myFoodCart.open();
                        myFoodCart.insertData(products.get(position).getId(), products.get(position).getName(), products.get(position).getImage(), products.get(position).getPrice(), products.get(position).getPrice(), "1",products.get(position).getMerchant_id());
                        myFoodCart.close();
                        notifyDataSetChanged();
                        ((FoodMerchantMenu) context).updateCartCount();
                    }
                    else
                    {
                        Log.e("NOT INserted", "NOT INserted");
                    }

                }

                else if (merchant_id.equals(products.get(position).getMerchant_id()))
                {
                    if (myFoodCart != null) {
                        viewHolder.after_added_sec.setVisibility(View.VISIBLE);
                        viewHolder.button_food_add.setVisibility(View.GONE);
                        Log.e("INserted", "INserted");
                        myFoodCart.open();
                        myFoodCart.insertData(products.get(position).getId(), products.get(position).getName(), products.get(position).getImage(), products.get(position).getPrice(), products.get(position).getPrice(), "1",products.get(position).getMerchant_id());
                        myFoodCart.close();
                        notifyDataSetChanged();
                        ((FoodMerchantMenu) context).updateCartCount();
                    }
                    else
                    {
                        Log.e("NOT INserted", "NOT INserted");
                    }
                }
                else
                {
                    // A different merchant's items are in the cart, so the user is asked to clear
                    // them first; this tap adds nothing.
                    open_dialog();


                }


                // The fly-to-cart animation plays on every tap, whichever branch ran.
                FoodMerchantMenu.flyToCart(viewHolder.product_image);

            }
        });


        viewHolder.product_quantity_inc.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view)
            {
                if (myFoodCart != null) {
                    // The label, not the cart, supplies the current count, so it must parse as an
                    // int; for example "2" becomes 3 and is stored for this product id.
                    int newQuantity = Integer.parseInt(viewHolder.product_quantity.getText().toString());
                    newQuantity++;

                    viewHolder.product_quantity.setText(String.valueOf(newQuantity));
                    myFoodCart.open();
                    myFoodCart.updateQuantity(products.get(position).getId(), String.valueOf(newQuantity));
                    // Rebinding every row re-reads quantities from the cart, so the labels match
                    // what was stored.
                    notifyDataSetChanged();

                }
            }
        });


        viewHolder.product_quantity_dec.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view)
            {

                int newQuantity = Integer.parseInt(viewHolder.product_quantity.getText().toString());

                // A decrement from 1 deletes the product and restores the Add button rather than
                // keeping a zero row; the cart count then refreshes.
                if (newQuantity == 1)
                {
                    myFoodCart.open();
                    myFoodCart.deleteproduct(products.get(position).getId());
                    viewHolder.after_added_sec.setVisibility(View.GONE);
                    viewHolder.button_food_add.setVisibility(View.VISIBLE);
                    ((FoodMerchantMenu) context).updateCartCount();
                    myFoodCart.close();

                }
                else
                {
                    myFoodCart.open();
                    // For example 4 becomes 3 in both the label and the cart row; the cart count
                    // is not refreshed on this path.
                    newQuantity--;
                    viewHolder.product_quantity.setText(String.valueOf(newQuantity));
                    myFoodCart.updateQuantity(products.get(position).getId(), String.valueOf(newQuantity));
                    myFoodCart.close();
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return products.size();
    }


    /**
     * Keeps the row's child views found once when the layout is inflated, so that binding can
     * reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView product_name;
        private TextView product_price;
        private ImageView product_image;
        private LinearLayout after_added_sec;
        private TextView product_quantity;
        private ImageView vej,non_vej;
        private Button button_food_add;
        protected ImageView product_quantity_dec, product_quantity_inc;



        private View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
            product_name=(TextView)v.findViewById(R.id.product_name);
            product_price=(TextView)v.findViewById(R.id.product_price);
            product_image=(ImageView) v.findViewById(R.id.product_image);
            button_food_add=(Button)v.findViewById(R.id.button_food_add);
            after_added_sec=(LinearLayout)v.findViewById(R.id.after_added_sec);
            product_quantity=(TextView)v.findViewById(R.id.product_quantity);
            product_quantity_dec=(ImageView)v.findViewById(R.id.product_quantity_dec);
            product_quantity_inc=(ImageView)v.findViewById(R.id.product_quantity_inc);
            vej=(ImageView)v.findViewById(R.id.vej);
            non_vej=(ImageView)v.findViewById(R.id.non_vej);
        }
    }





    /**
     * Both dialog buttons share this listener: Yes empties the whole cart and refreshes the count,
     * and No does nothing. The tapped product is not inserted afterwards.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    myFoodCart.open();
                    myFoodCart.deleteAllData();
                    ((FoodMerchantMenu) context).updateCartCount();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
            }
        }
    };

    /**
     * Builds a Yes/No dialog on context, which must be an Activity for show() to display it.
     */
    public void open_dialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("You have some other merchant items in cart , You want to remove?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }


}
