/*
 * Loads the terms and conditions text from the server and shows it as formatted HTML. onCreate
 * posts an empty form to the "termcondition" endpoint. The response listener passes the JSON to
 * processJsonObjectTermCondition, which renders the first entry of the "info" array into the
 * about_us view. The progress bar stays visible from the request until a response arrives, an
 * error occurs, or queueing fails.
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

public class TermAndConditionActivity extends AppCompatActivity {
    TextView about_us;
    ProgressBar progressbar_downloading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_condition);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        about_us =(TextView)findViewById(R.id.about_us);
        progressbar_downloading =(ProgressBar)findViewById(R.id.progressbar_downloading);
        Map<String, String> params = new HashMap<String, String>();
        // The endpoint takes no fields, so the POST body is empty.
        jsonObjectRequestTermCondition(URL.MAIN_URL + "termcondition", params);
    }
    public void jsonObjectRequestTermCondition(String url, final Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            final Response.Listener<JSONObject> responselistener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The text is rendered before the progress bar is hidden.
                    processJsonObjectTermCondition(response);
                    progressbar_downloading.setVisibility(View.GONE);

                }
            };
            final Response.ErrorListener errorlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the bar is hidden and the text view keeps its layout text.
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest customRequrst = new CustomRequest(Request.Method.POST, url, params, responselistener, errorlistener);
            InitApplication.getInstance().addToRequestQueue(customRequrst, "req");
        } catch (Exception e) {
            progressbar_downloading.setVisibility(View.GONE);
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    private void processJsonObjectTermCondition(JSONObject jsObject) {
        if (jsObject != null) {
            Log.e("==RESPONSE=", jsObject.toString());
            try {
                // Only element 0 of "info" is used. An empty array makes getJSONObject(0) throw
                // JSONException, as does a missing key; both are caught and leave the view
                // unchanged.
                JSONArray jsonArray = jsObject.getJSONArray("info");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // Html.fromHtml turns the markup into styled text, so tags such as bold show as
                // formatting rather than as literal text.
                about_us.setText(Html.fromHtml(jsonObject.getString("text")));
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation only closes this screen.
        finish();
        return true;
    }
}
