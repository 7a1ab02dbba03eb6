/*
 * Shows the products of the category stored in preferences as a two-column grid, each cell tied to
 * the local cart. onResume reads the category id and posts a request.
 * processproductjsonObjectRequest turns the "products" array into ProductPojo items and attaches a
 * ProductsAdapter. For each row, the adapter reads the MyCart singleton to choose between an add
 * button and quantity controls. It writes every add, increment and decrement back to MyCart, and
 * opens ProductsDetailsActivity when a row is tapped.
 */
package com.rentenix.shopsave.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.ProductsDetailsActivity;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.database.MyCart;
import com.rentenix.shopsave.pojo.ProductPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class CategoryFragment extends Fragment {
    ProductsAdapter productsAdapter;
    public CategoryFragment() {
        // Required empty public constructor
    }

    private MenuItem mSearchMenu;
    private ProgressDialog mProgressDialog;
    TextView data_not_found;
    private MenuItem cart;
    RelativeLayout empty_section;
    private LayerDrawable mCartMenuIcon;
    /**
     * Static and overwritten by every onCreateViewHolder, so it holds only the most recently
     * inflated row; each holder keeps its own itemView.
     */
    static View itemView;
    private RecyclerView productRecycleview;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ProgressBar progressbar_downloading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_category, container, false);
        productRecycleview = (RecyclerView) view.findViewById(R.id.vertical_recycler_view);
        mProgressDialog = new ProgressDialog(getActivity(), com.rentenix.shopsave.R.style.MyTheme);
        empty_section = (RelativeLayout) view.findViewById(R.id.empty_section);
        // Two columns per row in the product grid.
        final GridLayoutManager lLayout = new GridLayoutManager(getContext(), 2);
        productRecycleview.setLayoutManager(lLayout);;
        Map<String, String> params = new HashMap<>();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reset on each resume, before the new response arrives.
        productPojoArrayList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // The category id comes from the "movie" preferences key "movie_id"; if that key is
        // absent, nothing follows "get_products/" in the URL.
        SharedPreferences pref=getActivity().getSharedPreferences("movie",Context.MODE_PRIVATE);
       final String catid=pref.getString("movie_id","");
        // Requesting in onResume reloads the products and rebinds cart state every time the
        // fragment returns to the foreground, for example after the details screen closes.
        jsonObjectRequestHome(Constants.mallURL+"Json/get_products/"+catid, params);
    }
    public void jsonObjectRequestHome(String url, Map<String, String> params) {

        try {
            Response.Listener<JSONObject> r = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processproductjsonObjectRequest(response);
                }
            };
            // Errors are ignored, so the grid and the empty view keep whatever state they had.
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                    url, params, r, error);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");

        } catch (Exception e) {
            mProgressDialog.dismiss();
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }


    }

    ArrayList<ProductPojo> productPojoArrayList;
    private void processproductjsonObjectRequest(JSONObject response) {
        JSONArray productsArray;
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                productsArray = response.getJSONArray("products");
                // Visibility depends only on the array length, decided before any element is
                // parsed.
                if (productsArray.length() == 0) {
                    empty_section.setVisibility(View.VISIBLE);
                    productRecycleview.setVisibility(View.GONE);
                    Log.e("NOProduct", "NOProduct");
                } else {
                    Log.e("AviProduct", "AviProduct");
                    empty_section.setVisibility(View.GONE);
                    productRecycleview.setVisibility(View.VISIBLE);
                }


                // A new list is built for each response, so the adapter never sees rows from an
                // earlier load.
                productPojoArrayList = new ArrayList<>();
                for (int i = 0; i < productsArray.length(); i++) {
                    JSONObject jsonObject = productsArray.getJSONObject(i);
                    ProductPojo productPojo = new ProductPojo();
                    productPojo.setId(jsonObject.getString("id"));
                    productPojo.setName(jsonObject.getString("name"));
                    productPojo.setProduct_type(jsonObject.getString("products_type"));
                    // The size_price array is kept as its JSON text and is later passed unchanged
                    // as the "sizes" extra.
                    productPojo.setSizes(jsonObject.getJSONArray("size_price").toString());
                    // Only spaces are percent-encoded, so image URLs that contain spaces can still
                    // be loaded by Picasso.
                    productPojo.setImage(jsonObject.getString("image").replaceAll(" ","%20"));
                    productPojo.setPrice(jsonObject.getString("price"));
                    productPojo.setAvailable_quantity(jsonObject.getString("available_unit"));
                    Log.e("==RESPONSE Price Test=", jsonObject.getString("price"));
                    productPojo.setOurprice(jsonObject.getString("our_price"));
                    Log.e("JSON TEST", jsonObject.getString("id"));
                    productPojoArrayList.add(productPojo);
                }
                productsAdapter = new ProductsAdapter(getActivity(), productPojoArrayList);
                productRecycleview.setAdapter(productsAdapter);

            } catch (Exception pe) {
                empty_section.setVisibility(View.VISIBLE);
                productRecycleview.setVisibility(View.GONE);
                Log.e("AviProduct", "AviProductexe");

            }

        }
    }

    /**
     * Binds ProductPojo items to grid cells and keeps each cell's cart controls in step with
     * MyCart; it reads the enclosing fragment's activity for cart access and navigation.
     */
    public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.MyViewHolder> {
        ImageLoader imageLoader;
        Context context;


        private List<ProductPojo> verticalList;

        /**
         * Keeps a reference to the given list, so getItemCount and every click handler read that
         * same list.
         */
        public ProductsAdapter(Context context, List<ProductPojo> verticalList) {
            this.verticalList = verticalList;
            this.context = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Also stored in the static field above before being wrapped in a holder.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(com.rentenix.shopsave.R.layout.table_item_products, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtView.setText(verticalList.get(position).getName());
            Picasso.with(context)
                    .load(verticalList.get(position).getImage())
                    .resize(250, 250)
                    .into(holder.profilePic);

            // The strings are compared exactly; when both prices match, the struck-through
            // original price and its currency label are hidden.
            if (verticalList.get(position).getPrice().equals(verticalList.get(position).getOurprice())) {
                holder.price.setVisibility(View.GONE);
                holder.generalpricecurrency.setVisibility(View.GONE);
            }
            holder.price.setText((verticalList.get(position).getPrice()));
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.ourprice.setText((verticalList.get(position).getOurprice()));

            // Discount percent = (price - ourprice) / price * 100; for example, price "200" and
            // our_price "150" give 50 / 200 * 100 = 25.0. A value that is not a number throws
            // NumberFormatException during binding.
            Double offer = (Double.parseDouble(verticalList.get(position).getPrice()) -
                            Double.parseDouble(verticalList.get(position).getOurprice())) /
                            Double.parseDouble(verticalList.get(position).getPrice()) * 100;

            // The cast truncates toward zero, so 33.33 shows as "33% Off".
            holder.off_textview.setText(String.valueOf((int) (double) offer) + "% Off");

            MyCart mCart = MyCart.getSingletonMyCart(getActivity());
            // A result of 0 is treated as not in the cart; any other value is treated as in the
            // cart.
            int productAvailable = mCart.checkAvailable(verticalList.get(position).getId());

            // Column 0 of each cursor row is shown as the quantity, and the last row wins; with no
            // rows, the TextView keeps its existing text.
            Cursor cursor = mCart.getSingleproductQuantityCursor(verticalList.get(position).getId());

            if (cursor.moveToFirst()) {
                do {
                    String quantity = cursor.getString(0);
                    holder.product_quantity.setText(String.valueOf(quantity));
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (productAvailable == 0) {
                holder.addtocart.setVisibility(View.VISIBLE);
                holder.removefromcart.setVisibility(View.GONE);
                // Product type "1" hides the customize option whether or not the product is in the
                // cart.
                if (verticalList.get(position).getProduct_type().equals("1")) {
                    holder.customize.setVisibility(View.GONE);
                }
            } else {
                if (verticalList.get(position).getProduct_type().equals("1")) {
                    holder.customize.setVisibility(View.GONE);
                }
                holder.removefromcart.setVisibility(View.VISIBLE);
                holder.addtocart.setVisibility(View.GONE);
            }
            holder.addtocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(context, "Added to cart successfully.", Toast.LENGTH_SHORT).show();
                    // A newly added product always starts at quantity 1; the available quantity is
                    // stored with it in the cart.
                    int quantity = 1;
                    MyCart.getSingletonMyCart(context).insertData(
                            verticalList.get(position).getId(),
                            verticalList.get(position).getName(),
                            verticalList.get(position).getImage(),
                            verticalList.get(position).getPrice(),
                            verticalList.get(position).getOurprice(),
                            String.valueOf(quantity),
                            verticalList.get(position).getAvailable_quantity());

                    holder.product_quantity.setText(String.valueOf(quantity));

                    holder.removefromcart.setVisibility(View.VISIBLE);
                    holder.addtocart.setVisibility(View.GONE);
                    // Rebinding every row re-reads MyCart, so every cell's buttons and counts
                    // reflect the insert.
                    notifyDataSetChanged();
                }
            });
            holder.product_quantity_inc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The displayed text is the source of the current count, so it must stay a
                    // plain integer.
                    int quantity = Integer.parseInt(holder.product_quantity.getText().toString());

                    // The limit check compares strings: with available_unit "3", a shown 3 gives
                    // the toast, while a shown 2 writes 3 to both the view and the cart.
                    if (verticalList.get(position).getAvailable_quantity().equals(String.valueOf(quantity))) {
                        Toast.makeText(context, "Soory we have limited products!", Toast.LENGTH_SHORT).show();
                    } else {
                        holder.product_quantity.setText(String.valueOf(quantity + 1));
                        MyCart.getSingletonMyCart(context).updateQuantity(verticalList.get(position).getId(), String.valueOf(quantity + 1));
                    }
                }
            });
            holder.product_quantity_dec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int quantity = Integer.parseInt(holder.product_quantity.getText().toString());
                    // Decrementing from 1 deletes the product from the cart instead of storing 0,
                    // and switches the cell back to the add button.
                    if (quantity == 1) {
                        MyCart.getSingletonMyCart(context).deleteproduct(verticalList.get(position).getId());
                        holder.addtocart.setVisibility(View.VISIBLE);
                        holder.removefromcart.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    } else {
                        holder.product_quantity.setText(String.valueOf(quantity - 1));
                        MyCart.getSingletonMyCart(context).updateQuantity(verticalList.get(position).getId(), String.valueOf(quantity - 1));
                    }

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The details screen receives the name, the id, the sizes JSON text and the
                    // product type.
                    Intent intent = new Intent(getActivity(), ProductsDetailsActivity.class);
                    intent.putExtra("Name", verticalList.get(position).getName());
                    intent.putExtra("id", verticalList.get(position).getId());
                    intent.putExtra("sizes",verticalList.get(position).getSizes());
                    intent.putExtra("type",verticalList.get(position).getProduct_type());
                    startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return verticalList.size();
        }

        /**
         * Caches the cell's views once per holder so binding does no lookups; the quantity
         * controls sit inside removefromcart.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtView;
            LinearLayout addtocart, removefromcart, customize;
            ImageView profilePic, product_quantity_dec, product_quantity_inc;
            public TextView price, ourprice, generalpricecurrency, product_quantity, off_textview;


            public MyViewHolder(View itemView) {
                super(itemView);
                txtView = (TextView) itemView.findViewById(R.id.product_list_name);
                profilePic = (ImageView) itemView.findViewById(R.id.img_product);
                addtocart = (LinearLayout) itemView.findViewById(R.id.addtocart);
                removefromcart = (LinearLayout) itemView.findViewById(R.id.removefromcart);
                customize = (LinearLayout) itemView.findViewById(R.id.customize);
                price = (TextView) itemView.findViewById(R.id.price);
                ourprice = (TextView) itemView.findViewById(R.id.ourprice);
                generalpricecurrency = (TextView) itemView.findViewById(R.id.generalpricecurrency);
                product_quantity_dec = (ImageView) itemView.findViewById(R.id.product_quantity_dec);
                product_quantity_inc = (ImageView) itemView.findViewById(R.id.product_quantity_inc);
                product_quantity = (TextView) itemView.findViewById(R.id.product_quantity);
                off_textview = (TextView) itemView.findViewById(R.id.off_textview);


            }

        }

        @Override
        public long getItemId(int position) {
            // The item id is the position itself, so ids are not tied to products.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type means a holder is only reused for the same
            // position, so visibility set on one row, such as hidden prices or toggled cart
            // buttons, never shows on another; the cost is one view type per row.
            return position;
        }
    }
}
