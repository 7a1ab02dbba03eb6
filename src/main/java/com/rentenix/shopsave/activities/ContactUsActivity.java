/*
 * Fetches the page text once in onCreate with an empty POST to the endpoint that page() names,
 * showing a progress bar until the reply or error comes in. The first "info" element is then
 * rendered as HTML. page() and title() hold the only values specific to this page.
 */
package com.rentenix.shopsave.activities;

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

/**
 * Shows the contact details, an HTML text fetched by POST, like AboutUsActivity.
 */
public class ContactUsActivity extends AppCompatActivity {
    TextView info_text;
    ProgressBar progressbar_downloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title());
        info_text = (TextView) findViewById(R.id.info_text);
        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);
        // No parameters are sent; the endpoint alone selects the text.
        Map<String, String> params = new HashMap<>();
        jsonObjectRequestText(URL.MAIN_URL + page(), params);
    }

    /** The endpoint of the page's text. */
    String page() {
        return URL.CONTACT_US;
    }

    /**
     * Shown as the action bar title.
     */
    String title() {
        return "Contact Us";
    }

    public void jsonObjectRequestText(String url, Map<String, String> params) {
        try {
            // The bar is hidden again on response, on error, or on an exception while queueing, so
            // it never stays visible after the call ends.
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The text is set before the bar is hidden. A reply without "info", or with an
                    // empty array, leaves the text blank and only prints the stack trace.
                    processJsonObjectText(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");
        } catch (Exception e) {
            progressbar_downloading.setVisibility(View.GONE);
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Expects {"info":[{"text":...}]} and shows the first element's HTML text.
     */
    private void processJsonObjectText(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                JSONArray dataArray = response.getJSONArray("info");
                // Html.fromHtml turns the server's markup into styled text. Only index 0 is read,
                // so any further elements are ignored.
                info_text.setText(Html.fromHtml(dataArray.getJSONObject(0).getString("text")));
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
