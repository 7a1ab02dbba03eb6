/*
 * Shows a list of latest offers fetched from the server. onCreate posts an empty parameter map to
 * the latest_offer path. The reply's "offer" array is turned into LatestOfferPojo objects, and
 * only then is the list handed to a LatestOfferAdapter on the recycler view. A failed request or a
 * malformed reply leaves the list empty with no message to the user.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.LatestOfferAdapter;
import com.rentenix.shopsave.apdapter.LatestOfferPojo;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class LatestOfferActivity extends AppCompatActivity {
    RecyclerView card_recycler_view;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_offer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Latest Offer");

        card_recycler_view = (RecyclerView) findViewById(R.id.card_recycler_view);
        Map<String, String> params = new HashMap<String, String>();
        // No parameters are needed, but the request still goes as a POST with an empty map.
        jsonObjectRequest2(Constants.mainURL + "json/latest_offer", params);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    public void jsonObjectRequest2(String url, final Map<String, String> postParam) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject2(response);

                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                // Errors are ignored, so the recycler view stays without an adapter.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, url, postParam,
                    listener, errorListener);

            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    private void processJsonObject2(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // Every entry must carry all six keys read below. One missing key throws, the
                // catch below swallows it and no adapter is set, so not even the entries parsed
                // before it are shown.
                JSONArray offerArray = response.getJSONArray("offer");
                ArrayList<LatestOfferPojo> offer_list = new ArrayList<>();
                // List order follows the array order; an empty array yields an adapter with no
                // items.
                for (int a = 0; a < offerArray.length(); a++) {
                    JSONObject jsonObject = offerArray.getJSONObject(a);
                    LatestOfferPojo pojo = new LatestOfferPojo();

                    pojo.setId(jsonObject.getString("id"));
                    pojo.setName(jsonObject.getString("name"));
                    pojo.setCity_name(jsonObject.getString("city"));
                    pojo.setText(jsonObject.getString("text"));
                    pojo.setDate(jsonObject.getString("date"));
                    pojo.setImage(jsonObject.getString("image"));

                    offer_list.add(pojo);
                }


                // The layout manager and adapter are set only after the whole array parses. Each
                // reply builds a new adapter over a fresh list.
                card_recycler_view.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                card_recycler_view.setLayoutManager(llm);
                LatestOfferAdapter ca = new LatestOfferAdapter(this, offer_list);
                card_recycler_view.setAdapter(ca);

            } catch (Exception e) {
            }

        }
    }
}
