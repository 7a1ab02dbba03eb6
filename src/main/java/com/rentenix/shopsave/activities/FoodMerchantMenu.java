/*
 * Shows one food merchant's menu. onCreate reads the Name and id extras and posts merchant_id to
 * the shift endpoint. If the reply has a "shift_list", FoodList and then FoodListdetail fetch the
 * menu, which fills a two-column recommended grid and a category list. Otherwise a "We are sorry."
 * dialog appears. The search box filters the category adapter and hides the grid while text is
 * present. The cart count is read from FoodCartDatabase into txt_count and the action bar badge on
 * menu creation and on resume. Static fields let the static flyToCart animate toward this screen's
 * cart view.
 */
package com.rentenix.shopsave.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.FoodRecommendedProductAdapter;
import com.rentenix.shopsave.apdapter.Foodmerchant_listadapter;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.app.Utils;
import com.rentenix.shopsave.customview.CircleAnimationUtil;
import com.rentenix.shopsave.database.FoodCartDatabase;
import com.rentenix.shopsave.init.InitApplication;
import com.rentenix.shopsave.pojo.FoodMenuCategoryPojo;
import com.rentenix.shopsave.pojo.FoodProductsPojo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodMerchantMenu extends AppCompatActivity {
    /**
     * Static so the static flyToCart() can reach an activity and rel_cart. It holds whichever
     * instance ran onCreate last.
     */
    public static Context contxt;
    /**
     * Overwritten by each onCreate whose intent has extras; without extras, the values from an
     * earlier instance remain.
     */
    public static String id, title;
    /**
     * These static views point into the layout of whichever instance ran onCreate last. flyToCart
     * uses rel_cart as its animation target.
     */
    static RelativeLayout rel_cart, rel_add, rel_dialog, destView;
    RecyclerView recommended_product;
    EditText edt_searchfood;
    ListView menu;
    public Foodmerchant_listadapter merchantadpater;
    ImageView img_back;
    TextView txt_count, txt_name;
    private FoodCartDatabase myCart;
    public Menu action_menu;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the last count passed to updateNotificationsBadge.
     */
    public long mNotificationsCount = 0;
    public static DisplayImageOptions optionprofpics;
    FoodRecommendedProductAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_merchant_menu);
        contxt = this;
        // Images are cached in memory and on disk and rotated by EXIF data. RGB_565 stores 2 bytes
        // per pixel instead of 4 for ARGB_8888.
        optionprofpics = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        recommended_product = (RecyclerView) findViewById(R.id.recommended_product);
        edt_searchfood = (EditText) findViewById(R.id.edt_searchfood);
        menu = (ListView) findViewById(R.id.menu);
        rel_dialog = (RelativeLayout) findViewById(R.id.rel_dialog);
        rel_add = (RelativeLayout) findViewById(R.id.rel_add);
        rel_cart = (RelativeLayout) findViewById(R.id.rel_cart);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_name = (TextView) findViewById(R.id.txt_name);
        img_back = (ImageView) findViewById(R.id.img_back);
        mProgressDialog = new ProgressDialog(FoodMerchantMenu.this, R.style.MyTheme);
        destView = (RelativeLayout) findViewById(R.id.cartRelativeLayout);

        // The grid has nested scrolling turned off and a fixed size, and lays items out in two
        // columns.
        recommended_product.setNestedScrollingEnabled(false);
        recommended_product.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recommended_product.setLayoutManager(mLayoutManager);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rel_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cart = new Intent(FoodMerchantMenu.this, FoodCartActivity.class);
                startActivity(cart);
                // The menu closes when the cart opens, so backing out of the cart does not return
                // here.
                finish();
            }
        });
        edt_searchfood.setFocusable(false);
        edt_searchfood.setFocusableInTouchMode(true);
        edt_searchfood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Any non-empty text filters the category adapter and hides the recommended grid.
                // Clearing the box passes "" to the filter and shows the grid again. Before the
                // menu reply creates merchantadpater, typing only toggles the grid.
                if (s.length() > 0) {
                    if (merchantadpater != null) merchantadpater.filter(s.toString());
                    recommended_product.setVisibility(View.GONE);
                } else {
                    if (merchantadpater != null) merchantadpater.filter(s.toString());
                    recommended_product.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        myCart = FoodCartDatabase
                .getSingletonFoodMyCart(FoodMerchantMenu.this);

        // Name sets the screen title, and id becomes the merchant_id posted below.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            title = (String) bd.get("Name");
            id = (String) bd.get("id");
            setTitle(title);
        }
        // Read straight from the intent, so the name shows even when the Bundle branch above is
        // skipped.
        txt_name.setText(getIntent().getStringExtra("Name"));

        Map<String, String> products_map = new HashMap<String, String>();
        // Uses the static id, so a launch without an "id" extra posts the value left by an earlier
        // instance, or null.
        products_map.put("merchant_id", id);
        String cuisine_url = "https://backend.example/appadmin/index.php/Json/get_food_merchant_shift";
        jsonObjectRequestGetFoodMerchantShift(cuisine_url, products_map);

        rel_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_dialog.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Animates the given image into rel_cart over 1000 ms, then shows a toast. It casts contxt to
     * Activity, so it needs an instance to have run onCreate first.
     */
    public static void flyToCart(ImageView image) {
        CircleAnimationUtil circleAnimationUtil = new CircleAnimationUtil();
        circleAnimationUtil.attachActivity((Activity) contxt).setTargetView(image).setMoveDuration(1000).setDestView(rel_cart).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Toast.makeText((Activity) contxt, "Continue Shopping...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).startAnimation();
    }

    /**
     * Shows a non-cancelable progress dialog and posts merchant_id to the shift endpoint again. A
     * reply that parses as JSON leads on to FoodListdetail, which dismisses the dialog after
     * building the menu. A network error dismisses it here.
     */
    private void FoodList(final String merchant_id, final String cuisine_name) {

        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://backend.example/appadmin/index.php/Json/get_food_merchant_shift", new Response.Listener<String>() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onResponse(String response) {
                try {
                    JSONObject jsnobject = new JSONObject(response);
                    FoodListdetail(merchant_id, cuisine_name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mProgressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                SharedPreferences preference = getSharedPreferences(
                        "filter", MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                Log.d("parmas", "" + params);
                return params;
            }
        };
        // A 100000 ms timeout with 0 retries, so any failure goes straight to the error listener.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        InitApplication.getInstance().addToRequestQueue(strRequest, "req");
    }

    /**
     * Posts merchant_id to the menu endpoint and fills the recommended grid and the category list
     * from the reply.
     */
    private void FoodListdetail(final String merchant_id, final String cuisine_name) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://backend.example/appadmin/index.php/Json/get_food_menu", new Response.Listener<String>() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onResponse(String response) {
                try {
                    JSONObject jsnobject = new JSONObject(response);
                    Log.e("object", jsnobject.toString());
                    try {
                        // Spaces in image file names are encoded before joining with
                        // Constants.imageURL. For example, "veg roll.jpg" becomes
                        // "veg%20roll.jpg".
                        JSONArray jsonarray = jsnobject.getJSONArray("recommended_food_list");
                        ArrayList<FoodProductsPojo> foodproductpojoarray = new ArrayList<FoodProductsPojo>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            FoodProductsPojo foodproductspojo = new FoodProductsPojo();
                            foodproductspojo.setId(jsonobject.getString("products_id"));
                            foodproductspojo.setName(jsonobject.getString("products_name"));
                            foodproductspojo.setPrice(jsonobject.getString("products_offer_price"));
                            foodproductspojo.setImage(Constants.imageURL + "" + jsonobject.getString("products_image1").replaceAll(" ", "%20"));
                            foodproductspojo.setMerchant_id(jsonobject.getString("products_merchant_id"));
                            foodproductspojo.setVej_non_vej(jsonobject.getString("products_vej_non_vej"));
                            foodproductpojoarray.add(foodproductspojo);
                        }
                        // The adapter gets the shared cart database so items can be added to the
                        // cart from the grid.
                        adapter = new FoodRecommendedProductAdapter(FoodMerchantMenu.this, foodproductpojoarray, myCart);
                        recommended_product.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Parsed apart from the recommended list, so a failure in one array still lets
                    // the other load.
                    try {
                        JSONArray jsonarray = jsnobject.getJSONArray("menu");
                        ArrayList<FoodMenuCategoryPojo> menucategorypojoarray = new ArrayList<FoodMenuCategoryPojo>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            FoodMenuCategoryPojo menucategorypojo = new FoodMenuCategoryPojo();
                            menucategorypojo.setId(jsonobject.getString("categories_id"));
                            menucategorypojo.setName(jsonobject.getString("categories_name"));
                            menucategorypojo.setImage(Constants.imageURL + "" + jsonobject.getString("categories_image").replaceAll(" ", "%20"));
                            menucategorypojoarray.add(menucategorypojo);
                        }
                        merchantadpater = new Foodmerchant_listadapter(FoodMerchantMenu.this, menucategorypojoarray);
                        menu.setAdapter(merchantadpater);
                        // Runs after setAdapter, because the height is computed from the adapter's
                        // rows.
                        setListViewHeightBasedOnChildren(menu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The progress dialog is dismissed here only when the whole reply parses as
                    // JSON.
                    mProgressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mProgressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                SharedPreferences preference = getSharedPreferences(
                        "filter", MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                Log.d("parmas", "" + params);
                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        InitApplication.getInstance().addToRequestQueue(strRequest, "req");
    }


    /**
     * Sizes the ListView to show every row at once. Each row is measured with the list width as a
     * maximum and no height limit, and dividers are added between rows. For example, 3 rows of 100
     * px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View viewHolder = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {

            // One view is passed back as convertView, so the adapter can reuse it for each
            // measurement instead of inflating new rows.
            viewHolder = listAdapter.getView(i, viewHolder, listView);

            // Layout params are set once, on the first view; later iterations reuse the same view.
            if (i == 0) {
                viewHolder.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            viewHolder.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += viewHolder.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Shows the progress dialog and posts the merchant map. processJsonObjectMerchantFoodShift
     * handles the reply, and the dialog is dismissed after success, error or an exception while
     * building the request.
     */
    public void jsonObjectRequestGetFoodMerchantShift(String url, Map<String, String> paramsStore1) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> listener1 = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectMerchantFoodShift(response);
                    mProgressDialog.dismiss();
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }

            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, paramsStore1, listener1, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }


    /**
     * A "shift_list" array in the reply, even an empty one, counts as open and starts FoodList. If
     * the key is missing or not an array, a dialog whose close button finishes the activity is
     * shown. If the reply also has an "ERROR" object, a second dialog without a close handler is
     * shown as well.
     */
    private void processJsonObjectMerchantFoodShift(JSONObject response) {
        Log.e("==RESPONSE ERROR=", response.toString());
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                JSONArray jsnarray = response.getJSONArray("shift_list");
                SharedPreferences preference = getSharedPreferences("merchnat", MODE_PRIVATE);
                // The merchant id and name come from the "merchnat" preferences, not from the
                // intent, and default to "" when they are absent.
                FoodList(preference.getString("merchantid", ""), preference.getString("merchantname", ""));
            } catch (Exception e1) {
                final Dialog dialog = new Dialog(FoodMerchantMenu.this);
                dialog.setContentView(R.layout.food_merchant_shift_time);
                dialog.setTitle("We are sorry.");
                Button dialogButton1 = (Button) dialog.findViewById(R.id.close_button);

                dialogButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                // Outside taps do not close the dialog; its close button dismisses it and finishes
                // the activity.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                e1.printStackTrace();
                try {
                    JSONObject jsonobject = response.getJSONObject("ERROR");

                    final Dialog dialo = new Dialog(FoodMerchantMenu.this);
                    dialo.setContentView(R.layout.food_merchant_shift_time);
                    dialo.setTitle("We are sorry.");
                    dialo.setCanceledOnTouchOutside(false);
                    dialo.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(FoodMerchantMenu.this, "ELSE NO SHIFT", Toast.LENGTH_SHORT).show();
            final Dialog dialog = new Dialog(FoodMerchantMenu.this);
            dialog.setContentView(R.layout.food_merchant_shift_time);
            dialog.setTitle("We are sorry.");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.food_menu_cart, menu);
        // Kept so updateCartCount can reach the cart item's icon for the badge.
        action_menu = menu;
        MenuItem item = menu.findItem(R.id.action_cart);
        updateCartCount();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_cart) {
            // The cart item is consumed here without further action.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the count and invalidates the menu, which runs onCreateOptionsMenu and so
     * updateCartCount again.
     */
    private void updateNotificationsBadge(long count) {
        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        mNotificationsCount = count;
        invalidateOptionsMenu();
    }

    /**
     * Opens the cart database, counts products, shows the total in txt_count and closes the
     * database. The badge is drawn on the action_cart icon, which must be a LayerDrawable. If
     * myCart is null, the badge shows 0 and txt_count is left unchanged.
     */
    public void updateCartCount() {
        long total = 0;
        if (myCart != null) {
            myCart.open();
            total = myCart.countproduct();
            txt_count.setText(String.valueOf(total));
            myCart.close();
        }
        if (action_menu != null) {
            Utils.setBadgeCount(this, (LayerDrawable) action_menu.findItem(R.id.action_cart).getIcon(), total, true);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refreshes the count when returning from another screen. invalidateOptionsMenu rebuilds
        // the menu, which redraws the badge through onCreateOptionsMenu.
        updateCartCount();
        invalidateOptionsMenu();
    }
}
