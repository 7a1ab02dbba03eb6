/*
 * Shows membership terms fetched from the server when the screen opens. onCreate posts an empty
 * parameter map to URL.MAIN_URL followed by "membership_termcondition" through the application
 * request queue, and the progress bar shows until a response or error callback hides it. The first
 * "info" entry's "text" is rendered as HTML into the about_us view.
 */
package com.rentenix.shopsave.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class Aboutto_membershipActivity extends AppCompatActivity {
TextView about_us;
ProgressBar progressbar_downloading;
RelativeLayout liner_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutto_membership);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        about_us = (TextView) findViewById(R.id.about_us);
        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);

        Map<String, String> params = new HashMap<>();
        jsonObjectRequestMembershipTerms(URL.MAIN_URL+ "membership_termcondition", params);
    }
    /**
     * Builds a POST CustomRequest with the given parameters and queues it under the tag "req"; the
     * spinner is shown first and only the listeners or the catch below hide it.
     */
    public void jsonObjectRequestMembershipTerms(String URL, Map<String, String> parameters) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);

            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectMembershipTerms(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only hide the bar; the terms text keeps its previous value.
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jsArrayRequest = new CustomRequest(Request.Method.POST,
                    URL, parameters, response, error);
            InitApplication.getInstance().addToRequestQueue(jsArrayRequest, "req");

        } catch (Exception je) {
            // If creating or queueing the request throws, no callback will run, so the bar is
            // hidden here.
            progressbar_downloading.setVisibility(View.GONE);
            VolleyLog.d("RESPONSE ERROR", je.toString());
        }
    }
    private void processJsonObjectMembershipTerms(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                JSONArray dataArray = response.getJSONArray("info");

                // Only the first array element is used; an empty array or a missing "info" or
                // "text" key ends in JSONException, which is only printed.
                JSONObject jobj = dataArray.getJSONObject(0);
                    about_us.setText(Html.fromHtml(jobj.getString("text")));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Up navigation closes this screen and returns true to mark the event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
