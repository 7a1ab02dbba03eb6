/*
 * Shows one buy/sell ad in detail. onCreate reads the ad id and name from the launching intent,
 * wires two click handlers, then posts the id to the get_ads_by_id endpoint through the app-wide
 * request queue. The reply goes to processJsonObject2, which fills the text views, loads the
 * picture with Picasso, keeps the description for the tooltip and appends the image URL to
 * ImageList. Until that reply arrives, ImageList is empty and decription_txt is null, so both tap
 * handlers act on whatever the last reply left.
 */
package com.rentenix.shopsave.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.CustomRequest;
import com.squareup.picasso.Picasso;
import com.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class BuySellAdsView extends AppCompatActivity {
    TextView title,price,description,user_name,mobile,email;
    ImageView image,decription;
    String name;
    String post_id;
    /**
     * decription_txt is written by processJsonObject2 and read only by the tooltip click handler.
     */
    String decription_txt,mobile_number;
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE

    };
    /**
     * Raw list holding one escaped image URL per element of the reply's data array; it is sent as
     * the "images" extra.
     */
    ArrayList ImageList= new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sell_ads_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extra = getIntent().getExtras();
        if(extra!=null)
        {
            // The extras are cast straight to String, so a non-String value under these keys would
            // throw ClassCastException.
            post_id = (String) extra.get("id");
            name = (String) extra.get("Name");
            getSupportActionBar().setTitle(name);
        }
       title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.txtprice);
        description = (TextView) findViewById(R.id.description);
        user_name = (TextView) findViewById(R.id.txtname);
        email = (TextView) findViewById(R.id.email_id);
        mobile = (TextView) findViewById(R.id.mobilenumber_id);

        image = (ImageView) findViewById(R.id.imagethumb);
        decription = (ImageView) findViewById(R.id.decrip_show);

        decription.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                // The colors come from Context.getColor, which exists only from API 23, so on
                // older devices this tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Tooltip tooltip = new Tooltip.Builder(view, R.style.Tooltip2)
                            .setCancelable(true)
                            .setDismissOnClick(false)
                            .setCornerRadius(25f)
                            .setGravity(Gravity.BOTTOM)
                            .setTextColor(getColor(R.color.appWhite))
                            .setBackgroundColor(getColor(R.color.background_c))
                            .setText(decription_txt)
                            .show();
                }
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuySellAdsView.this, PinchZoomProductDetailsActivity.class);
                intent.putExtra("offer_id",post_id);
                intent.putStringArrayListExtra("images",ImageList);
                startActivity(intent);
            }
        });
        // The request is queued last, after every view is bound, because the response callback
        // writes into those views.
        Map<String, String> params2 = new HashMap();
        params2.put("id",post_id);
        jsonObjectRequest2("https://api.example/appadmin/index.php/Json/get_ads_by_id",params2);
    }

    /**
     * Builds a POST CustomRequest carrying params, tags it "req" in the shared queue and routes
     * the reply to processJsonObject2; the error listener is empty, so a failed call leaves the
     * layout's defaults on screen.
     */
    public void jsonObjectRequest2(String URL, Map<String, String> params) {

        try {

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject2(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };

            CustomRequest request = new CustomRequest(Request.Method.POST, URL, params, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(request, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());

        }
    }
    /**
     * Expects an object with a "data" array. Every element writes to the same views and to
     * decription_txt, so with several elements the last one is shown, while ImageList gains one
     * URL per element. A missing key throws JSONException, which is caught and printed, keeping
     * whatever earlier lines already set.
     */
    private void processJsonObject2(JSONObject result) {

        if (result != null) {

            Log.e("==RESPONSE ERROR=", result.toString());
            try {

                JSONArray jsonArray = result.getJSONArray("data");


                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);


                    title.setText(product.getString("title"));
                    getSupportActionBar().setTitle(product.getString("title"));
                    // Spaces are escaped so the URL loads, e.g. "a b.jpg" becomes "a%20b.jpg"; the
                    // same string goes to Picasso and to ImageList.
                    String imgs = product.getString("image").replaceAll(" ","%20");
                    // resize(800,800) decodes the bitmap at 800x800 pixels rather than at the
                    // image's full size.
                    Picasso.with(this).load(product.getString("image").replaceAll(" ","%20")).resize(800,800).into(image);
                    decription_txt = product.getString("description");
                    price.setText("\u20B9 " + product.getString("price"));
                    user_name.setText(product.getString("user_name"));
                    email.setText(product.getString("user_email"));
                    mobile.setText(product.getString("user_mobile"));

                    Log.e("JSON TEST",product.getString("id"));
                    ImageList.add(imgs);


                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }




    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes this activity instead of recreating the parent screen.
        BuySellAdsView.super.finish();
        return true;
    }
}
