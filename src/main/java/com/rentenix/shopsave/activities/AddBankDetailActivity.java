/*
 * Collects bank account details, checks that none of the five fields is empty, and posts them with
 * the logged-in user's id. The submit handler validates, hides the keyboard, builds the parameter
 * map and calls jsonObjectRequestBank, which queues a POST CustomRequest. A non-empty "success"
 * string in the reply is toasted and leads to VerificationActivity, closing this screen; otherwise
 * the reply's "msg" may be toasted. Network errors show a retry message.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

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

public class AddBankDetailActivity extends AppCompatActivity {
    EditText bank_name,holder_name,account_no,ifcs,pan_card;
    Button submit;
    ProgressBar progressbar_downloading;
    /**
     * Wraps the base context with Calligraphy so the activity's views use its configured fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bank_name = (EditText) findViewById(R.id.bank_name);
        holder_name = (EditText) findViewById(R.id.holder_name);
        account_no = (EditText) findViewById(R.id.account_no);
        ifcs = (EditText) findViewById(R.id.ifcs);
        pan_card = (EditText) findViewById(R.id.pan_card);
        submit = (Button) findViewById(R.id.submit);
        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom and only the first empty one gets focus and an
                // error, so one tap shows one error. Lengths are taken before trimming, so a field
                // of only spaces passes here and is sent as an empty string.
                if (bank_name.getText().toString().length() == 0) {
                    bank_name.requestFocus();
                    bank_name.setError("Enter bank name");
                }else if (holder_name.getText().toString().length() == 0) {
                    holder_name.requestFocus();
                    holder_name.setError("Enter bank holder name");
                } else if (account_no.getText().toString().length() == 0) {
                    account_no.requestFocus();
                    account_no.setError("Enter account no.");
                } else if (ifcs.getText().toString().length() == 0) {
                    ifcs.requestFocus();
                    ifcs.setError("Enter IFSC code");
                } else if (pan_card.getText().toString().length() == 0) {
                    pan_card.requestFocus();
                    pan_card.setError("Enter pan card no.");
                } else {
                    //hide keyboard still visible after submit
                    View view = getCurrentFocus();
                    // getCurrentFocus can be null when no view holds focus, and then there is no
                    // window token to close the keyboard with.
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    // The user id comes from the "login" preferences under "u_id"; if it was never
                    // stored, an empty string is sent.
                    SharedPreferences sharedpreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", sharedpreferences.getString("u_id",""));
                    params.put("bank_name", bank_name.getText().toString().trim());
                    params.put("account_holder", holder_name.getText().toString().trim());
                    params.put("account_number", account_no.getText().toString().trim());
                    params.put("ifsc", ifcs.getText().toString().trim());
                    params.put("pan", pan_card.getText().toString().trim());
                    jsonObjectRequestBank(URL.MAIN_URL + URL.ADD_BANK, params);
                }

            }
        });
    }
    /**
     * Shows the progress bar, then queues the POST under tag "req"; the bar is hidden by whichever
     * listener runs, or by the catch if setting up the request throws.
     */
    public void jsonObjectRequestBank(String URL, Map<String, String> parameters) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);

            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectBank(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                    // Unlike a server reply, a transport or HTTP error always tells the user to
                    // retry.
                    Toast.makeText(AddBankDetailActivity.this, "Could not save the bank details. Please try again!", Toast.LENGTH_SHORT).show();
                }
            };

            CustomRequest jsArrayRequest = new CustomRequest(Request.Method.POST,
                    URL, parameters, response, error);
            InitApplication.getInstance().addToRequestQueue(jsArrayRequest, "req");

        } catch (Exception je) {
            VolleyLog.d("RESPONSE ERROR", je.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    private void processJsonObjectBank(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {

                // getString throws if "success" is absent, which sends control to the catch that
                // reads "msg" instead.
                String text= response.getString("success");
                // An empty "success" value does nothing: no toast and no navigation, so the user
                // stays on the form.
                if (!text.equals("")){
                    Toast.makeText(AddBankDetailActivity.this,text,Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(AddBankDetailActivity.this,VerificationActivity.class);
                    startActivity(i);
                    // finish removes this form from the back stack, so Back from the verification
                    // screen does not return to it.
                    finish();
                }
            } catch (JSONException e) {
                // If neither "success" nor "msg" exists, the inner catch swallows the error and
                // the user sees nothing besides the hidden bar.
                try {
                    Toast.makeText(AddBankDetailActivity.this,response.getString("msg"),Toast.LENGTH_SHORT).show();
                } catch (JSONException f) {

                }
       }
    }}
    /**
     * Up navigation just finishes the activity, and any entered data is discarded.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
