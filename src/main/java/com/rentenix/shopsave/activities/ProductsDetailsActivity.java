/*
 * Shows one product's details and lets the user put it in a cart. It reads the product's id, name,
 * type and a sizes JSON array from the launching Intent, then posts the id to the details endpoint
 * and fills the name, prices, HTML description and an image slider from the reply's "details"
 * array. For type "2" it shows a buy button and also fetches variant data by GET, which replaces
 * the sizes array. For other types it shows an add-to-cart section backed by MyCart. The buy
 * button opens a dialog with one row per size, and each row's quantity control writes straight
 * into CartDatabase, keyed by product id and size. The fields id, sizes and jsonObject are set by
 * the network callbacks and read later by the dialog adapter, so the dialog depends on those
 * replies having arrived.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.NON_SCROLLING_GRIDVIEW;
import com.rentenix.shopsave.database.CartDatabase;
import com.rentenix.shopsave.database.MyCart;
import com.rentenix.shopsave.pojo.OrderHistoryProductsDetailsPojo;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.himanshusoni.quantityview.QuantityView;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

/**
 * Implements the slider's click and page-change callbacks so it can pass itself to each slide and
 * to the slider. The click handler and two of the page callbacks are empty, and page selection is
 * only logged.
 */
public class ProductsDetailsActivity extends AppCompatActivity implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    /**
     * Shown only for the details request. It is made non-cancelable there and dismissed on both
     * success and error.
     */
    private ProgressDialog mProgressDialog;
    private SliderLayout mDemoSlider;
    TextView name, desecriptions, regularprice, ourprice;
    ImageView product_image;
    LinearLayout addtocart, removefromcart, product_descriptions;
    CartDatabase database;
    MyCart myCart;
    /**
     * Starts as the "sizes" Intent extra and, for type "2", is replaced by the variant reply. Its
     * length when the screen is created decides whether buy opens the size dialog or shows the
     * sold-out state. sizes_adapter reads it for both its row count and its rows.
     */
    JSONArray sizes;
    /**
     * id starts from the Intent extra and is overwritten by each details entry's "id". It is the
     * cart key for MyCart and CartDatabase. image holds the first image URL with spaces replaced
     * by %20 and is what MyCart stores on add.
     */
    String id, productname, available_units, image, type;
    /**
     * Slider image URLs keyed "New"+i and "N"+i. Because it is a HashMap, slides are added in the
     * map's iteration order, not insertion order.
     */
    HashMap<String, String> image_url = new HashMap<String, String>();
    private Menu menu;
    RelativeLayout nointernet_sec, addtocart_sec;
    TextView buy;
    public ImageView product_quantity_dec, product_quantity_inc;
    TextView product_quantity;
    /**
     * One counter per size entry from the Intent, all starting at zero.
     */
    ArrayList<Integer> qty_selected;
    /**
     * The last entry processed from the details array. The size adapter reads its "name" and
     * "products_image1" when a size is first added to the cart.
     */
    JSONObject jsonObject;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font settings to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_details_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        product_descriptions = (LinearLayout) findViewById(R.id.product_descriptions);
        nointernet_sec = (RelativeLayout) findViewById(R.id.nointernet_sec);
        addtocart_sec = (RelativeLayout) findViewById(R.id.addtocart_sec);

        mDemoSlider = (SliderLayout) findViewById(R.id.slider);

        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        name = (TextView) findViewById(R.id.name);
        desecriptions = (TextView) findViewById(R.id.desecriptions);
        regularprice = (TextView) findViewById(R.id.regularprice);
        ourprice = (TextView) findViewById(R.id.ourprice);
        addtocart = (LinearLayout) findViewById(R.id.addtocart);
        removefromcart = (LinearLayout) findViewById(R.id.removefromcart);
        buy = (TextView) findViewById(R.id.buy);
        product_quantity_dec = (ImageView) findViewById(R.id.product_quantity_dec);
        product_quantity_inc = (ImageView) findViewById(R.id.product_quantity_inc);
        product_quantity = (TextView) findViewById(R.id.product_quantity);
        // MyCart holds the simple single-line cart used by the add-to-cart section, while
        // CartDatabase holds per-size lines used by the size dialog.
        myCart = MyCart.getSingletonMyCart(ProductsDetailsActivity.this);
        database = new CartDatabase(ProductsDetailsActivity.this);

        // Without extras none of the product fields are set, yet the cart check and the touch
        // listener below still run with whatever id holds.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                productname = (String) extras.get("Name");
                id = (String) extras.get("id");
                available_units = (String) extras.get("");
                type = (String) extras.get("type");
                getSupportActionBar().setTitle(productname);
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                // If type is null or the "sizes" extra is not a valid JSON array, the exception is
                // caught below. The remaining steps, including both requests and the buy button
                // setup, are then skipped.
                sizes = new JSONArray(extras.getString("sizes"));

                // Type "2" products are bought by size through the dialog, so the single
                // add-to-cart section is hidden. The variant request is queued before the details
                // request, but both are asynchronous and nothing here orders their replies.
                if (type.equals("2")) {
                    Log.e("TYPE IF", "TYPE IF");
                    buy.setVisibility(View.VISIBLE);
                    addtocart_sec.setVisibility(View.GONE);

                    HashMap<String, String> params1 = new HashMap<String, String>();

                    // The id travels in the path, so an empty parameter map is sent with this GET.
                    jsonObjectRequestProductSize("https://mall-api.example/appmall/json/get_product_variant_details/" + id, params1);
                } else {
                    Log.e("TYPE Else", "TYPE Else");
                    buy.setVisibility(View.GONE);
                    addtocart_sec.setVisibility(View.VISIBLE);
                }
                // Queued for every type, posting the id as the only parameter.
                jsonObjectRequestProductDetails("https://mall-api.example/appmall/index.php/Json/getProductdetails/", params);
                // Example: an extra of "[]" has length 0, so buy turns gray, reads "Sold Out" and
                // only shows a toast. This choice uses the Intent's sizes, not the later variant
                // reply.
                if (sizes.length() > 0) {

                    qty_selected = new ArrayList<>();

                    for (int i = 0; i < sizes.length(); i++) {
                        qty_selected.add(0);
                    }

                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSizesDialog();
                        }
                    });
                } else {
                    buy.setBackgroundColor(Color.GRAY);

                    buy.setText("Sold Out");
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(ProductsDetailsActivity.this, "Sorry, this product is sold out\nVisit us soon", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A result of 0 shows the add control. Any other result shows the remove control with the
        // stored quantity.
        if (myCart.checkAvailable(id) == 0) {
            addtocart.setVisibility(View.VISIBLE);
            removefromcart.setVisibility(View.GONE);
        } else {
            removefromcart.setVisibility(View.VISIBLE);
            product_quantity.setText(myCart.getSingleproductQuantity(id));
            addtocart.setVisibility(View.GONE);
        }

        product_image = (ImageView) findViewById(R.id.product_image);

        // Runs for every touch event the section receives. Each call inserts the product with
        // quantity "1" using the prices currently in the text views, so correct values rely on the
        // details reply having filled them. Returning false leaves the event unconsumed.
        addtocart_sec.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Toast.makeText(ProductsDetailsActivity.this, "Added to cart successfully.", Toast.LENGTH_SHORT).show();
                myCart.insertData(id, productname, image, regularprice.getText().toString(), ourprice.getText().toString(), "1", available_units);
                product_quantity.setText("1");
                removefromcart.setVisibility(View.VISIBLE);
                addtocart.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen rather than navigating to a declared parent, so the user returns to
        // whatever launched it.
        finish();
        return true;
    }

    /**
     * Shows the progress dialog, then posts the params through the app-wide Volley queue. On
     * success it hands the reply to processJsonObjectProductDetails before dismissing. On error it
     * hides the description and cart section and shows the no-internet section instead.
     */
    public void jsonObjectRequestProductDetails(String URL_, Map<String, String> params) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectProductDetails(response);
                    mProgressDialog.dismiss();
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    mProgressDialog.dismiss();
                    product_descriptions.setVisibility(View.GONE);
                    addtocart_sec.setVisibility(View.GONE);
                    nointernet_sec.setVisibility(View.VISIBLE);
                }
            };
            Log.e("URL", URL_);
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                    URL_, params, listener, errorListener);

            // Adding request to the queue
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");

        } catch (Exception e) {
            // Only exceptions thrown while building or queueing the request land here, and the
            // dialog shown above is dismissed so it does not stay up.
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Copies each "details" entry into the views and fields, so with several entries the last one
     * wins. Example: one entry with both images set yields two slides, "New0" and "N0".
     */
    private void processJsonObjectProductDetails(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", "==RESPONSE ERROR=" + response.toString());
            try {
                // A missing "details" array or any missing key below throws, which is caught at
                // the end and closes the screen with a toast.
                JSONArray jsonArray = response.getJSONArray("details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    OrderHistoryProductsDetailsPojo details = new OrderHistoryProductsDetailsPojo();

                    // Spaces are encoded only for the Picasso load, while the slider receives the
                    // raw URL stored in image_url.
                    image = jsonObject.getString("products_image1").replaceAll(" ", "%20");

                    Picasso.with(ProductsDetailsActivity.this).load(image).resize(600, 600).into(product_image);
                    image_url.put("New" + i, jsonObject.getString("products_image1"));
                    // Only add the second image when the server actually sent one
                    if (jsonObject.getString("products_image2") != null && !TextUtils.equals(jsonObject.getString("products_image2"), "null") && !TextUtils.isEmpty(jsonObject.getString("products_image2")) && !TextUtils.equals(jsonObject.getString("products_image2"), "0")) {
                        // Example: a value of "0", the text "null" or an empty string is skipped,
                        // so only one slide appears.
                        image_url.put("N" + i, jsonObject.getString("products_image2"));
                    }
                    // Replaces the Intent id with the server's id. Later cart writes use it.
                    id = jsonObject.getString("id");
                    name.setText(jsonObject.getString("name"));
                    getSupportActionBar().setTitle(jsonObject.getString("name"));

                    ourprice.setText(jsonObject.getString("offer_price"));

                    regularprice.setText(jsonObject.getString("price"));

                    // Replaces the value read from the Intent. It is stored in MyCart when the
                    // product is added.
                    available_units = jsonObject.getString("availableunit");
                    for (String name : image_url.keySet()) {

                        DefaultSliderView textSliderView = new DefaultSliderView(ProductsDetailsActivity.this);
                        textSliderView
                                .image(image_url.get(name))
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(this);
                        mDemoSlider.addSlider(textSliderView);
                    }
                    mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                    mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    mDemoSlider.setDuration(4000);
                    mDemoSlider.addOnPageChangeListener(this);
                    // Strikes through the regular price so the offer price above reads as the
                    // current price.
                    regularprice.setPaintFlags(regularprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // API 24 and later need an explicit mode, so FROM_HTML_MODE_LEGACY is passed
                    // there. Older versions use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desecriptions.setText(Html.fromHtml(jsonObject.getString("desecription"), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        desecriptions.setText(Html.fromHtml(jsonObject.getString("desecription")));
                    }
                    Log.e("JSON TEST", jsonObject.getString("id"));


                }


            } catch (Exception e) {
                Toast.makeText(ProductsDetailsActivity.this, "Your looking product are out of stock!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }


    /**
     * Fetches variant data by GET without a progress dialog. The error listener does nothing, so a
     * failed fetch leaves sizes as read from the Intent.
     */
    public void jsonObjectRequestProductSize(String URL_, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectProductSize(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                }
            };
            Log.e("URL", URL_);
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                    URL_, params, listener, errorListener);

            // Adding request to the queue
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    private void processJsonObjectProductSize(JSONObject response) {


        if (response != null) {
            Log.e("==RESPONSE ERROR=", "==RESPONSE ERROR=" + response.toString());
            try {


                // Replaces sizes with the array under key "ervariantror". A missing key closes the
                // screen with a toast.
                sizes = response.getJSONArray("ervariantror");

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ProductsDetailsActivity.this, "Your looking product are out of stock!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only logs the selected slide index. No view state follows it.
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Lists sizes in the dialog. The count is sizes.length() at call time, and items and ids are
     * just positions.
     */
    class sizes_adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sizes.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                // A new row is inflated on every call instead of reusing convertView, so each row
                // gets a fresh holder and listener.
                final JSONObject object = sizes.getJSONObject(position);
                view = LayoutInflater.from(ProductsDetailsActivity.this).inflate(R.layout.product_details_size_adapter, null);
                final holder holder = new holder(view);
                Log.d("stuck", object.toString());
                holder.size.setText(object.getString("products_variant_size"));
                holder.price.setText("₹ " + object.getString("products_variant_price"));
                holder.offer_price.setText("₹ " + object.getString("products_variant_offer_price"));
                holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                CartDatabase cartDatabase = new CartDatabase(ProductsDetailsActivity.this);

                // Presets the control from the stored quantity when this size is already in the
                // cart. A non-integer stored value makes parseInt throw, and the catch below
                // returns the row as filled so far.
                if (cartDatabase.check_already_available(id, object.getString("products_variant_size"))) {
                    holder.quantityView.setQuantity(Integer.parseInt(new CartDatabase(ProductsDetailsActivity.this).getQty(id, object.getString("products_variant_size"))));
                }

                // Registered after the preset above, so restoring a stored quantity triggers no
                // write. Example: 0→1 inserts, 1→2 and 2→1 update, and 1→0 deletes the size's
                // line.
                holder.quantityView.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
                    @Override
                    public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {

                        if (newQuantity < oldQuantity) {
                            if (newQuantity == 0) {
                                try {
                                    new CartDatabase(ProductsDetailsActivity.this).delete_product(id, object.getString("products_variant_size"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    new CartDatabase(ProductsDetailsActivity.this).update_quantity(id, object.getString("products_variant_size"), newQuantity + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (oldQuantity == 0) {
                                try {
                                    // Stores the variant's offer price with the product's name and
                                    // first image from jsonObject. If the details reply has not
                                    // yet set jsonObject, the call throws and is caught below.
                                    new CartDatabase(ProductsDetailsActivity.this).insert_product(
                                            id,
                                            object.getString("products_variant_size"),
                                            object.getString("products_variant_offer_price"),
                                            newQuantity + "",
                                            jsonObject.getString("name"),
                                            jsonObject.getString("products_image1"),
                                            object.getString("products_variant_id")
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    new CartDatabase(ProductsDetailsActivity.this).update_quantity(id, object.getString("products_variant_size"), newQuantity + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLimitReached() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Holds one size row's views, looked up once per inflated row.
     */
    class holder {
        TextView size, price, offer_price;
        QuantityView quantityView;

        public holder(View view) {
            quantityView = (QuantityView) view.findViewById(R.id.qty_view);
            size = (TextView) view.findViewById(R.id.size);
            price = (TextView) view.findViewById(R.id.price);
            offer_price = (TextView) view.findViewById(R.id.offer_price);
        }

    }

    /**
     * Builds the size dialog with a new adapter, so rows reflect the current sizes array and cart
     * contents each time it opens. Quantity changes are written to the cart as they happen, so
     * cancel only closes the dialog and does not undo them. Buy closes the dialog and opens
     * CartActivity.
     */
    void showSizesDialog() {
        View view = LayoutInflater.from(ProductsDetailsActivity.this).inflate(R.layout.layout_product_sizes_dialog, null);
        NON_SCROLLING_GRIDVIEW list = (NON_SCROLLING_GRIDVIEW) view.findViewById(R.id.list);

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        // This local buy is the dialog's button and shadows the activity's buy field within this
        // method.
        TextView buy = (TextView) view.findViewById(R.id.buy);

        list.setAdapter(new sizes_adapter());
        list.setExpanded(true);
        final DialogPlus dialog = DialogPlus.newDialog(ProductsDetailsActivity.this)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.TOP)
                .create();
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(ProductsDetailsActivity.this, CartActivity.class));
            }
        });
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

}
