/*
 * Shows one merchant offer's image and contact details and opens a zoomable image view on tap. The
 * offer id comes from the "offer_id" intent extra and is appended to the latest_offer_details
 * path. The reply's "offer" array fills the image and text views and collects image URLs into
 * ImageList. The click handler passes the id and that list to PinchZoomProductDetailsActivity, so
 * what that screen receives depends on whether the reply has already arrived.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class LatestOfferDetailsActivity extends AppCompatActivity {
    ImageView offer_image;
    ProgressBar progressbar_downloading;
    String image;
    String id;
    /**
     * List of image URLs gathered from the reply. It grows by one per offer entry and is passed to
     * the zoom screen on tap.
     */
    ArrayList ImageList = new ArrayList<>();
    TextView merchant_name;
    TextView merchant_email;
    TextView merchant_mobile;
    TextView merchant_address;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_offer_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Merchant Detail");
        offer_image = (ImageView) findViewById(R.id.offer_image);
        merchant_name = (TextView) findViewById(R.id.txtmerchantname);
        merchant_email = (TextView) findViewById(R.id.txtemail);
        merchant_mobile = (TextView) findViewById(R.id.txtmobile);
        merchant_address = (TextView) findViewById(R.id.citytxt);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra leaves id null. A non-String value makes the cast throw, which is
            // swallowed with the same result.
            try {
                id = (String) bundle.get("offer_id");
            } catch (Exception e) {

            }
        }
        Map<String, String> params = new HashMap<String, String>();
        // The id is part of the path, not a parameter, so the posted map stays empty.
        jsonObjectRequestOfferDetails(URL.MAIN_URL + "latest_offer_details/" + id, params);
        offer_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LatestOfferDetailsActivity.this, PinchZoomProductDetailsActivity.class);
                intent.putExtra("offer_id", id);
                // If the image is tapped before the details reply arrives, this list is still
                // empty.
                intent.putStringArrayListExtra("images", ImageList);
                startActivity(intent);

            }
        });


    }
    public void jsonObjectRequestOfferDetails(String url, final Map<String, String> postParam) {

        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectOfferDetails(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                // Errors are ignored, and the views keep whatever the layout gives them.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, url, postParam,
                    listener, errorListener);

            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            Log.e("ERROR RESPONSE",e.toString());
        }
    }


    private void processJsonObjectOfferDetails(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                // Every entry overwrites the same image and text views, so with several entries
                // the last one is displayed, while ImageList keeps each entry's URL.
                JSONArray Details = response.getJSONArray("offer");
                for (int a = 0; a < Details.length(); a++) {
                    JSONObject jobj_data = Details.getJSONObject(a);
                    String image = jobj_data.getString("image");

                    // Spaces are encoded as %20 before loading, so "a b.jpg" becomes "a%20b.jpg".
                    // This encoded form is also what goes into ImageList.
                    image=image.replaceAll(" ","%20");
                    // Picasso loads asynchronously and scales the image to 800 by 500 pixels
                    // before placing it in the view.
                    Picasso.with(this).load(image).resize(800,500).into(offer_image);
                    merchant_name.setText(jobj_data.getString("name"));
                    merchant_email.setText("Email- "+jobj_data.getString("email"));
                    merchant_mobile.setText("Mobile- "+jobj_data.getString("mobile"));
                    merchant_address.setText("Address- "+jobj_data.getString("address"));
                    ImageList.add(image);

                }


            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
