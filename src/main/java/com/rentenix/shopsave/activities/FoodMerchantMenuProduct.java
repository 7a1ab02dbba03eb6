/*
 * Reads the category id, title and subtitle from the launching intent and the merchant id from the
 * "merchnat" preferences, then posts the two ids to load that category's products into a
 * two-column grid. The adapter receives the shared food cart, and onResume refreshes the count in
 * the cart bar so returning to the screen shows current numbers. The static context and cart bar
 * let the static flyToCart animate an image onto the latest screen's cart bar. Tapping the bar
 * opens the food cart and closes this screen.
 */
package com.rentenix.shopsave.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.FoodMerchantMenuProductAdapter;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.CircleAnimationUtil;
import com.rentenix.shopsave.database.FoodCartDatabase;
import com.rentenix.shopsave.pojo.FoodProductsPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

/**
 * The products of one category of a food merchant's menu (extras id, Name, MerchantName), to add to
 * the food cart; the cart bar shows how many products the cart holds and opens it.
 */
public class FoodMerchantMenuProduct extends AppCompatActivity {
    /**
     * Set in every onCreate, so flyToCart targets the most recently created instance, even while
     * an older one is still on the back stack.
     */
    static Context contxt;
    /**
     * Destination of the flying image; reassigned together with contxt.
     */
    static RelativeLayout rel_cart;
    RecyclerView product_list;
    TextView txt_count;
    private FoodCartDatabase myCart;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_merchant_menu_product);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("Name"));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("MerchantName"));
        contxt = this;
        product_list = (RecyclerView) findViewById(R.id.product_list);
        rel_cart = (RelativeLayout) findViewById(R.id.rel_cart);
        txt_count = (TextView) findViewById(R.id.txt_count);
        product_list.setLayoutManager(new GridLayoutManager(this, 2));
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        // One shared food cart instance across screens; updateCartCount opens it before counting.
        myCart = FoodCartDatabase.getSingletonFoodMyCart(this);

        rel_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FoodMerchantMenuProduct.this, FoodCartActivity.class));
                // Closing this screen means leaving the cart does not return to this product list.
                finish();
            }
        });

        Map<String, String> params = new HashMap<>();
        // An unset merchant id is sent as an empty string.
        params.put("merchant_id", getSharedPreferences("merchnat", MODE_PRIVATE).getString("merchantid", ""));
        // The category to list comes from the intent's "id" extra.
        params.put("categories_id", getIntent().getStringExtra("id"));
        jsonObjectRequestProducts(Constants.mainURL + "Json/get_food_menu_products", params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counting here as well as at start picks up cart changes made while the screen was
        // hidden.
        updateCartCount();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** Shows in the cart bar how many products the cart holds. */
    public void updateCartCount() {
        // open() is called before each count, so the count never depends on an earlier caller
        // having opened the cart.
        myCart.open();
        txt_count.setText(String.valueOf(myCart.countproduct()));
    }

    /** Flies the product's image onto the cart bar of the latest product screen. */
    public static void flyToCart(ImageView image) {
        // Runs for 1000 ms, from the tapped image to rel_cart, over the activity held in contxt,
        // and shows the toast when the animation ends.
        new CircleAnimationUtil().attachActivity((Activity) contxt).setTargetView(image).setMoveDuration(1000).setDestView(rel_cart).setAnimationListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                Toast.makeText(contxt, "Continue Shopping...", Toast.LENGTH_SHORT).show();
            }
        }).startAnimation();
    }

    public void jsonObjectRequestProducts(String url, Map<String, String> params) {
        // The dialog cannot be cancelled. It is dismissed after the response is processed, or on
        // error.
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.loading));
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                processJsonObjectProducts(response);
                mProgressDialog.dismiss();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.dismiss();
            }
        };
        // Queued under the shared "req" tag like the app's other requests.
        InitApplication.getInstance().addToRequestQueue(new CustomRequest(Request.Method.POST, url, params, listener, errorListener), "req");
    }

    /** Reads {"products":[{products_id, products_name, products_offer_price, products_image1, products_merchant_id, products_vej_non_vej}]}. */
    private void processJsonObjectProducts(JSONObject response) {
        try {
            JSONArray products = response.getJSONArray("products");
            ArrayList<FoodProductsPojo> productList = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                FoodProductsPojo pojo = new FoodProductsPojo();
                pojo.setId(product.getString("products_id"));
                pojo.setName(product.getString("products_name"));
                // The offer price is what the product list shows as its price.
                pojo.setPrice(product.getString("products_offer_price"));
                // Spaces in the file name become %20 before the image base is prepended; e.g. "veg
                // roll.jpg" becomes imageURL + "veg%20roll.jpg".
                pojo.setImage(Constants.imageURL + product.getString("products_image1").replaceAll(" ", "%20"));
                pojo.setMerchant_id(product.getString("products_merchant_id"));
                pojo.setVej_non_vej(product.getString("products_vej_non_vej"));
                productList.add(pojo);
            }
            // A new adapter replaces the old one on each response and shares myCart with this
            // screen, whose count updateCartCount reads.
            product_list.setAdapter(new FoodMerchantMenuProductAdapter(this, productList, myCart));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
        }
    }
}
