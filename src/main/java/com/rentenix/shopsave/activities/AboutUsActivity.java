/*
 * Shows the about-us text fetched from the server and links to the terms screen. onCreate posts an
 * empty parameter map to URL.MAIN_URL plus URL.ABOUT_US through the application request queue. The
 * progress bar stays visible until the response or error callback runs. The response handler
 * renders the first "info" entry's "text" as HTML in the about_us view.
 */
package com.rentenix.shopsave.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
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

public class AboutUsActivity extends AppCompatActivity {
TextView about_us, tc;
ProgressBar progressbar_downloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        about_us = (TextView) findViewById(R.id.about_us);
        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);
        tc= (TextView) findViewById(R.id.tc);
        Map<String, String> params = new HashMap<>();
        jsonObjectRequestAboutUs(URL.MAIN_URL+ URL.ABOUT_US, params);
        // Tapping the tc view opens TermAndConditionActivity on top, and this screen stays in the
        // back stack.
        tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AboutUsActivity.this,TermAndConditionActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Shows the progress bar, builds a POST CustomRequest with the given parameters and queues it
     * under the tag "req"; results arrive later through the two listeners below.
     */
    public void jsonObjectRequestAboutUs(String URL, Map<String, String> parameters) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);

            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectAboutUs(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the bar is hidden and the text is left as it
                    // was, with no message to the user.
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jsArrayRequest = new CustomRequest(Request.Method.POST,
                    URL, parameters, response, error);
            InitApplication.getInstance().addToRequestQueue(jsArrayRequest, "req");

        } catch (Exception je) {
            // Reached if building or queueing the request throws; the bar is hidden here since no
            // callback will come.
            progressbar_downloading.setVisibility(View.GONE);
            VolleyLog.d("RESPONSE ERROR", je.toString());
        }
    }
    private void processJsonObjectAboutUs(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                // Expects an "info" array whose first element has a "text" string; only index 0 is
                // read. A missing key or an empty array raises JSONException, which is printed and
                // leaves the text unchanged.
                JSONArray dataArray = response.getJSONArray("info");
                JSONObject jobj = dataArray.getJSONObject(0);

                    about_us.setText(Html.fromHtml(jobj.getString("text")));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Up in the action bar just finishes this activity, returning to whatever started it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
