/*
 * Lets the signed-in user share an invitation link and shows their referral count. onCreate reads
 * the user id stored as "u_id" in the "login" preferences, posts it to the total-referral
 * endpoint, and wires the share button to send a plain-text invitation.
 * processJsonObjectgetTotalReferral then sets the referral count, the banner text and possibly the
 * button text from the response. If the expected fields are missing, it sets fallback texts
 * instead.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class ShareActivity extends AppCompatActivity {
Button share;
    TextView no_of_referral,share_text,total_referal_income;
    SharedPreferences sharedPreferences;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Refer");
        share =(Button)findViewById(R.id.share);
        no_of_referral =(TextView)findViewById(R.id.no_of_referral);
        share_text =(TextView)findViewById(R.id.share_text);

        sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);

        Map<String, String> params = new HashMap<String, String>();
        // A missing "u_id" sends an empty user id rather than leaving the field out.
        params.put("user_id", sharedPreferences.getString("u_id", ""));
        jsonObjectRequestgetTotalReferral(URL.MAIN_URL+"get_total_referral", params);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the click handler, this local Intent shadows the share button field of
                // the same name.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The referrer is the stored name, trimmed and with spaces turned into
                // underscores, followed directly by the user id. For example, name " New User "
                // and id "15" give "New_User15".
                share.putExtra(Intent.EXTRA_TEXT, "Your friend, has invited you to try shop save food delivery App."
                        +"Install this App and get food delivery at your door step."+
                        " https://play.google.com/store/apps/details?id=com.rentenix.shopsave&referrer="+sharedPreferences.getString("name", "").trim().replace(" ", "_") + sharedPreferences.getString("u_id", ""));
                // The plain-text type lets any app that accepts shared text handle the intent.
                share.setType("text/plain");
                startActivity(share);

            }
        });



    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    public void jsonObjectRequestgetTotalReferral(String url, final Map<String, String> params) {
        try {
            final Response.Listener<JSONObject> responselistener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectgetTotalReferral(response);
                }
            };
            // Errors are ignored, so the labels keep their layout text.
            final Response.ErrorListener errorlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest customRequrst = new CustomRequest(Request.Method.POST, url, params, responselistener, errorlistener);
            InitApplication.getInstance().addToRequestQueue(customRequrst, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    private void processJsonObjectgetTotalReferral(JSONObject jsObject) {
        if (jsObject != null) {
            Log.e("==RESPONSE=", jsObject.toString());
            try {
                // The lookup key must match the response exactly, including its spelling.
                JSONObject jsonObject = jsObject.getJSONObject("toatl_referral");
                no_of_referral.setText(jsonObject.getString("total_share"));
                // org.json returns the text "null" for a JSON null, so this keeps the layout's
                // button text when the server sends no income value.
                if (!jsonObject.getString("total_referral_income").equals("null")){
                    share.setText("Refer A Friend");
                }
                share_text.setText("SHARE AND EARN CASH BACK ON YOUR EVERY REFERRAL.");

            } catch (JSONException e) {
                // Any missing object or field lands here. The count is replaced with a zero
                // message even if total_share was already shown, and share_text keeps its layout
                // text.
                no_of_referral.setText("Total Refer users 0");
                share.setText("Click Now and start earning free");
                e.printStackTrace();
            }
        }
    }

}
