/*
 * Lists the signed-in user's buy/sell ads and exposes mark_as_cancel and mark_as_sell to change
 * one of them. onCreate reads u_id from the "login" preferences and posts it to
 * get_ads_by_user_id. jsonObjectRequest2 shows a blocking progress dialog, queues the POST, and
 * dismisses the dialog on reply, on error or when building the request throws. processJsonObject2
 * turns the "data" array into BuySellAdsPojo items behind a new BuySellMyAdsAdapter, or switches
 * to the empty layout when parsing fails. Both mark methods reuse jsonObjectRequest2, so their
 * replies are handled exactly like the first load.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.BuySellMyAdsAdapter;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.BuySellAdsPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class BuySellMyPost extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    private RecyclerView recyclerView;
    BuySellMyAdsAdapter adapter;
    SharedPreferences sharedPreferences;
    RelativeLayout data_sce,empty_sce;
    TextView start_selling;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sell_my_post);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Ads");

        // A single dialog instance is reused for every request sent from this screen.
        mProgressDialog = new ProgressDialog(BuySellMyPost.this, R.style.MyTheme);
        data_sce = (RelativeLayout) findViewById(R.id.data_sce);
        empty_sce = (RelativeLayout) findViewById(R.id.empty_sce);
        start_selling = (TextView) findViewById(R.id.start_selling);

        // The posting screen opens and this one finishes, so Back from there does not return to
        // this list.
        start_selling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuySellMyPost.this,BuySellPostActivity.class);
                startActivity(intent);
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        sharedPreferences = getSharedPreferences("login",MODE_PRIVATE);
        // With no stored id this is the empty string, which is still sent as user_id.
        String user_id = sharedPreferences.getString("u_id", "");
        // A span count of 1 makes the grid lay out as a single-column list.
        GridLayoutManager lLayout = new GridLayoutManager(BuySellMyPost.this, 1);
        recyclerView.setLayoutManager(lLayout);

        Map<String, String> params = new HashMap();
        Log.e("TEST","ddd"+user_id);
        params.put("user_id", user_id);

            jsonObjectRequest2("https://api.example/appadmin/index.php/Json/get_ads_by_user_id/",params);

    }
    @Override
    public boolean onSupportNavigateUp() {
        BuySellMyPost.super.finish();
        return true;
    }
    public void jsonObjectRequest2(String URL, Map<String, String> params) {

        try {
            // The dialog goes up before the request is built and cannot be cancelled, so the
            // screen stays blocked until a listener or the catch block dismisses it.
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parsing runs before dismiss, so the dialog stays up while the list is
                    // rebuilt.
                    processJsonObject2(response);
                    mProgressDialog.dismiss();
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    mProgressDialog.dismiss();
                }
            };

            CustomRequest request = new CustomRequest(Request.Method.POST, URL, params, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(request, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }
    /**
     * The data layout is shown first, and any exception switches back to the empty layout; a reply
     * without a "data" key therefore shows the empty screen. An empty "data" array instead keeps
     * the data layout with an adapter of zero items, and a null result changes nothing.
     */
    private void processJsonObject2(JSONObject result) {

        if (result != null) {

            Log.e("==RESPONSE ERROR=", result.toString());
            try {
                data_sce.setVisibility(View.VISIBLE);
                empty_sce.setVisibility(View.GONE);
                JSONArray jsonArray = result.getJSONArray("data");

                ArrayList<BuySellAdsPojo> productPojoArrayList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);


                    BuySellAdsPojo productPojo = new BuySellAdsPojo();
                    productPojo.setId(product.getString("id"));
                    productPojo.setTitle(product.getString("title"));
                    // Spaces in the image URL become %20, e.g. "a b.jpg" turns into "a%20b.jpg".
                    productPojo.setImage(product.getString("image").replaceAll(" ","%20"));
                    productPojo.setDescription(product.getString("description"));
                    productPojo.setPrice(product.getString("price"));
                    productPojo.setUser_name(product.getString("user_name"));
                    productPojo.setEmail(product.getString("user_email"));
                    productPojo.setMobile(product.getString("user_mobile"));
                    // Status is copied as the raw string from the reply; the adapter receives it
                    // unchanged.
                    productPojo.setStatus(product.getString("status"));

                    Log.e("JSON TEST",product.getString("id"));
                    productPojoArrayList.add(productPojo);


                }

                // Each reply builds a new adapter and replaces the old one, so the reply to a
                // cancel or sell redraws the whole list.
                adapter = new BuySellMyAdsAdapter(BuySellMyPost.this, productPojoArrayList);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
                data_sce.setVisibility(View.GONE);
                empty_sce.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Sends only ads_id, not user_id; the ads_id is logged before the request.
     */
    public void mark_as_cancel(String ads_id){
        Map<String, String> params = new HashMap();
        Log.e("TEST","ddd"+ads_id);
        params.put("ads_id", ads_id);
        // The reply is the user's ads after the change and refreshes the list; a reload sent beside
        // it could come back last with the old status.
        jsonObjectRequest2("https://api.example/appadmin/index.php/Json/cancel_ads_by_id/",params);

    }

    /**
     * Same flow as mark_as_cancel, but aimed at the sell endpoint.
     */
    public void mark_as_sell(String ads_id){
        Map<String, String> params = new HashMap();
        Log.e("TEST","ddd"+ads_id);
        params.put("ads_id", ads_id);
        // As in mark_as_cancel, the reply is the refreshed list.
        jsonObjectRequest2("https://api.example/appadmin/index.php/Json/sell_ads_id/",params);
    }
}
