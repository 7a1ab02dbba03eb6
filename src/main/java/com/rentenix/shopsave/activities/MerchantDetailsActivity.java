/*
 * Displays one merchant's profile fetched from the server. attachBaseContext wraps the context
 * with Calligraphy so its font handling applies to this screen's views. onCreate binds the views
 * and, only when the intent has extras, sets "Name" as a provisional title and posts the "id"
 * extra to getmerchantdetails. The reply is passed to processJsonObjectMerchantDetails, which
 * fills the text views and loads the logo with Picasso; the blocking dialog is closed after
 * parsing or on error. Without extras no request is made and the views keep their layout defaults.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class MerchantDetailsActivity extends AppCompatActivity {
private Toolbar toolbar;
    private ProgressDialog mProgressDialog;
    String title,id;
    TextView name,desecriptions,mobile,email,website,openingdays,time,address;
    ImageView banner, logo;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping must happen here, before setContentView inflates any view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_details);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by onSupportNavigateUp, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        name=(TextView)findViewById(R.id.name);
        desecriptions=(TextView)findViewById(R.id.desecriptions);
        mobile=(TextView)findViewById(R.id.mobile);
        email=(TextView)findViewById(R.id.email);
        website=(TextView)findViewById(R.id.website);
        openingdays=(TextView)findViewById(R.id.openingdays);
        time=(TextView)findViewById(R.id.time);
        address=(TextView)findViewById(R.id.address);

        banner=(ImageView)findViewById(R.id.banner);
        logo=(ImageView)findViewById(R.id.logo);
        mProgressDialog = new ProgressDialog(this,R.style.MyTheme);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = (String) extras.get("Name");
            id = (String) extras.get("id");
            setTitle(title);

            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            // The id goes both into the URL path and into the POST body.
            jsonObjectRequestMerchantDetails(Constants.mainURL + "Json/getmerchantdetails/"+id, params);
        }
    }

    public void jsonObjectRequestMerchantDetails(String URL, Map<String, String> parmas) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            // The dialog is shown before the request is queued, and the flag below keeps back from
            // dismissing it.
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parsing runs before dismiss; it catches its own exceptions, so the dialog is
                    // still closed on a malformed reply.
                    processJsonObjectMerchantDetails(response);
                    mProgressDialog.dismiss();
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error text is shown to the user in a long toast.
                    Toast.makeText(MerchantDetailsActivity.this, "error==>  " + error.toString(), Toast.LENGTH_LONG).show();
                    mProgressDialog.dismiss();
                }
            };

            Log.e("URL", "" + URL);

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, URL, parmas, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Parses the merchant details response and
     * fills the views with the merchant's data.
     */
    private void processJsonObjectMerchantDetails(JSONObject response) {
        JSONArray data;
        if (response != null) {
            Log.e("==RESPONSE ERROR=", "==RESPONSE ERROR=" + response.toString());
            try {
                // Each array element writes to the same views, so with several merchants the last
                // one is displayed; an empty array leaves the views unchanged.
                data = response.getJSONArray("merchant_details");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);

                    String image_url= obj.getString("merchant_logo");
                    // Spaces in the logo URL are encoded before loading: "shop logo.png" becomes
                    // "shop%20logo.png". The image is resized to 150 by 150 pixels.
                    String replaced = image_url.replaceAll(" ", "%20");
                    Picasso.with(this).load(replaced).resize(150,150).into(logo);
                    Log.e("IMAGE","IMAGE"+replaced);

                    // A missing key throws and stops the loop, leaving fields set before it filled
                    // and the rest unchanged.
                    name.setText(obj.getString("name"));
                    mobile.setText(obj.getString("mobile"));
                    email.setText(obj.getString("email"));
                    website.setText(obj.getString("website"));
                    openingdays.setText(obj.getString("merchant_wokring_day"));
                    time.setText(obj.getString("time"));
                    // The server's name replaces the title taken from the intent's "Name" extra.
                    getSupportActionBar().setTitle(obj.getString("name"));
                    address.setText(obj.getString("merchant_address"));

                    Log.e("JSON TEST", "" + obj.getString("id"));


                }

            } catch (Exception e) {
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
