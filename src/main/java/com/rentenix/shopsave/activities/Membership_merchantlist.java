/*
 * Lists the merchants that take part in the membership and filters them through a search box.
 * onCreate wires the search field and the back button, then initViews shows a spinner and posts an
 * empty parameter map. The JSON reply goes to processJsonObject2, which turns each entry of its
 * "category" array into a DashBoardPojo and only then creates the adapter. Until that adapter
 * exists, typing in the search box does nothing, and a reply that can't be parsed leaves the list
 * empty with no message.
 */
package com.rentenix.shopsave.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.DashBoardPojo;
import com.rentenix.shopsave.apdapter.MerchantListAdapter;
import com.rentenix.shopsave.app.CustomRequest;
import com.daimajia.slider.library.SliderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class Membership_merchantlist extends AppCompatActivity {
    EditText edt_search;
    private ProgressBar progressbar_categories;
    private RecyclerView recyclerView;
    MerchantListAdapter adapter;
    TextView employee,employer;
    HashMap<String, String> url_maps = new HashMap<String, String>();
    List<Integer> icons = new ArrayList<Integer>();
    private SliderLayout mDemoSlider;
    ImageView img_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_merchantlist);
        edt_search = (EditText) findViewById(R.id.edt_search);
        progressbar_categories = (ProgressBar) findViewById(R.id.progressbar_categories);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        employee = (TextView)findViewById(R.id.employee);
        employer = (TextView)findViewById(R.id.employer);
        img_back=(ImageView)findViewById(R.id.img_back);
        mDemoSlider = (SliderLayout)findViewById(R.id.slider);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the adapter exists only after the merchant list has loaded
                if (adapter != null) {
                    // The full current text is passed to the adapter on each keystroke, so
                    // filtering works on the list loaded once at startup and makes no new request.
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

         img_back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                // finish returns to the screen that opened this one, the same as pressing system
                // back.
                finish();
             }
         });
        initViews();


    }

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        progressbar_categories.setVisibility(View.VISIBLE);
        String url1 = "https://api.example/appadmin/index.php/Json/list_membershipmarchant";
        HashMap<String, String> params = new HashMap<String, String>();
        // The endpoint takes no parameters, so the map is empty, and the request is still sent as
        // a POST.
        jsonObjectRequest2(url1, params);
    }


    /**
     * Both the success and error paths hide the
     * progress bar, as does a failure while building the request.
     */
    public void jsonObjectRequest2(String endPoint, Map<String, String> jsonParams) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressbar_categories.setVisibility(View.GONE);
                    processJsonObject2(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_categories.setVisibility(View.GONE);
                }
            };
            // CustomRequest hands the reply to the listener as a JSONObject, and Volley runs both
            // listeners on the main thread, so they can touch the views directly.
            CustomRequest jsonObjectRequests = new CustomRequest(com.android.volley.Request.Method.POST, endPoint, jsonParams, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjectRequests, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_categories.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh list on each call; a null response is skipped, which leaves any earlier
     * adapter in place.
     */
    private void processJsonObject2(JSONObject response) {
        ArrayList<DashBoardPojo> merchants = new ArrayList<DashBoardPojo>();
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // The expected shape is {"category":[{"id":...,"name":...,"merchant_logo":...}]},
                // and every key read below must be present. getString throws on a missing key, and
                // the catch then silently drops the whole list, including entries already parsed.
                JSONArray jArray = response.getJSONArray("category");
                for (int j = 0; j < jArray.length(); j++) {
                    JSONObject response1 = jArray.getJSONObject(j);
                    DashBoardPojo merchant = new DashBoardPojo();
                    merchant.setId(response1.getString("id"));
                    merchant.setName(response1.getString("name"));
                    // Spaces in the logo path are escaped so it can be used in a URL, so "new
                    // logo.png" becomes "new%20logo.png"; no other character is changed.
                    String image = response1.getString("merchant_logo").replaceAll(" ", "%20");
                    merchant.setImage(image);
                    merchant.setDescription(response1.getString("merchant_short_desecription"));
                    merchant.setMobile_no(response1.getString("mobile"));
                    merchant.setWeb_url(response1.getString("website"));
                    merchant.setBanner(response1.getString("banner"));
                    merchant.setUsercommision(response1.getString("merchant_user_commision"));

                    Log.e("JSON TEST", response1.getString("id"));
                    merchants.add(merchant);
                }

                // The adapter is created only after the loop finishes, and the search listener
                // checks for it, so filtering becomes possible from this point.
                adapter = new MerchantListAdapter(getApplicationContext(), merchants);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {

            }
        }
    }
}
