/*
 * Shows the merchants of one category in a vertical list. onCreate reads the category name and id
 * from the launching intent, sets the name as the toolbar title and posts an empty form to a
 * category URL built from that id. No request is made when the intent carries no extras. The
 * response listener passes the JSON to processJsonObjectMerchantList, which fills
 * dashBoardPojoArrayList and binds it to the RecyclerView through MerchantListAdapter. The
 * progress bar shows while the request is pending and is hidden on success, on error, or when
 * queueing fails.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.DashBoardPojo;
import com.rentenix.shopsave.apdapter.MerchantListAdapter;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class SellerListActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    String id;
    private RecyclerView.LayoutManager mLayoutManager;
    EditText result;
    ProgressBar progressbar_downloading;
    LinearLayout nodatasec;
    /**
     * Backing list for the adapter. It is created once in onCreate and is only appended to, so
     * each parsed response adds to what is already there.
     */
    ArrayList<DashBoardPojo> dashBoardPojoArrayList;
    /**
     * Wraps the base context with Calligraphy so the views inflated by this activity get its font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dashBoardPojoArrayList =new ArrayList<>();

        mRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
        // The RecyclerView's own size does not depend on its contents, so it can skip re-measuring
        // itself when items change.
        mRecyclerView.setHasFixedSize(true);
         nodatasec= (LinearLayout) findViewById(R.id.nodatasec);
        progressbar_downloading =(ProgressBar)findViewById(R.id.progressbar_downloading);
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is requested, the title stays at its default and the list stays
        // empty.
        if (extras != null) {
            String title = (String) extras.get("Name");
            id = (String) extras.get("id");
            getSupportActionBar().setTitle(title);

            Map<String, String> params = new HashMap<String, String>();
            // The id is appended to the path as-is, so id "7" gives MAIN_URL +
            // "get_merchat_category/7". params is empty, so the POST body carries no fields.
            jsonObjectRequestMerchantList(URL.MAIN_URL+"get_merchat_category/"+ id,params);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the search menu; returning true makes it show.
        getMenuInflater().inflate(R.menu.serach_menu, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation only closes this screen, returning to the activity below it in the back
        // stack.
        finish();
        return true;
    }

    public void jsonObjectRequestMerchantList(String url, final Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            final Response.Listener<JSONObject> responselistener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectMerchantList(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            final Response.ErrorListener errorlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only hides the progress bar. The list stays empty
                    // and the no-data section is not shown.
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest customRequrst = new CustomRequest(Request.Method.POST, url, params, responselistener, errorlistener);
            // Queued under the tag "req" through the application-wide queue returned by
            // InitApplication.
            InitApplication.getInstance().addToRequestQueue(customRequrst, "req");
        } catch (Exception e) {
            // Covers failures while building or queueing the request, so the progress bar does not
            // stay visible.
            progressbar_downloading.setVisibility(View.GONE);
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

     private void processJsonObjectMerchantList(JSONObject jsObject) {
        if (jsObject != null) {
            Log.e("==RESPONSE=", jsObject.toString());
            try {

                // A missing "merchant" key or any missing field throws JSONException, which skips
                // the adapter binding below and shows the no-data section. Entries added before
                // the failure stay in the list but are not displayed.
                JSONArray jsonArray = jsObject.getJSONArray("merchant");
                // An empty array binds an empty adapter and does not show the no-data section.
                for (int i=0; i<jsonArray.length(); i++){
                    DashBoardPojo dashBoardPojo = new DashBoardPojo();
                    JSONObject object = jsonArray.getJSONObject(i);
                    dashBoardPojo.setId(object.getString("id"));
                    dashBoardPojo.setName(object.getString("name"));
                    dashBoardPojo.setDescription(object.getString("merchant_short_desecription"));
                    dashBoardPojo.setMobile_no(object.getString("mobile"));
                    dashBoardPojo.setWeb_url(object.getString("website"));
                    // The logo becomes a full URL by prefixing IMAGE_URL. The banner is kept as
                    // sent, with only its spaces encoded, so "summer sale.jpg" becomes
                    // "summer%20sale.jpg".
                    dashBoardPojo.setImage(URL.IMAGE_URL + object.getString("merchant_logo"));
                    dashBoardPojo.setBanner(object.getString("banner").replaceAll(" ", "%20"));
                    dashBoardPojo.setUsercommision(object.getString("merchant_user_commision"));

                    dashBoardPojoArrayList.add(dashBoardPojo);
                }

                // A new layout manager and adapter are created for every processed response and
                // replace any earlier ones.
                mLayoutManager = new LinearLayoutManager(this);
                mRecyclerView.setLayoutManager(mLayoutManager);

                mAdapter = new MerchantListAdapter(this,dashBoardPojoArrayList);
                mRecyclerView.setAdapter(mAdapter);


            } catch (JSONException e) {
             nodatasec.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }

    }

}
