/*
 * Lets the user pick a state, city and merchant from server lists, enter a bill number and confirm
 * with an OTP. onCreate posts the state request, and each list reply fills a spinner. Selecting a
 * state or city posts the next request with the selected item's id in the path, so the three
 * spinners load as a chain. Every request shows the shared progress bar until its reply or error
 * arrives. The send button checks the bill number and opens a dialog that compares the entered
 * code with the static otp field.
 */
package com.rentenix.shopsave.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.mukesh.OtpView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class RedeemActivity extends AppCompatActivity {

    /**
     * Each Id list runs parallel to its Name list: both are filled in the same loop, so a spinner
     * position indexes the matching id.
     */
    Spinner city, state, merchant;
    EditText bill_no;
    Button send;
    ProgressBar progressbar_downloading;
    ArrayList<String> cityListId, cityListName;
    ArrayList<String> stateListId, stateListName;
    ArrayList<String> merchantListId, merchantListName;
    ArrayAdapter<String> adapterCity, adapterState, adapterMerchant;
    /**
     * Shared by all instances of this activity; the confirm button compares against it, and
     * String.equals returns false for null, so a null otp never matches.
     */
    static String otp;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        city = (Spinner) findViewById(R.id.city);
        state = (Spinner) findViewById(R.id.state);
        merchant = (Spinner) findViewById(R.id.merchant);
        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);
        bill_no = (EditText) findViewById(R.id.bill_no);
        send = (Button) findViewById(R.id.send);

        // States are requested as soon as the screen is created; city and merchant requests follow
        // only from spinner selections.
        Map<String, String> params = new HashMap<String, String>();
        jsonObjectRequestState(URL.MAIN_URL + URL.STATE, params);


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty bill number is rejected; any non-empty text opens the OTP dialog.
                if (bill_no.getText().toString().length() == 0) {
                    bill_no.requestFocus();
                    bill_no.setError("Enter a valid bill no.");
                } else {
                    // Inflated with a null parent because the dialog supplies its own window.
                    View dialogView = LayoutInflater.from(RedeemActivity.this).inflate(R.layout.otp_popup, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(RedeemActivity.this);
                    builder.setView(dialogView);
                    final OtpView otp_view = (OtpView) dialogView.findViewById(R.id.otp_view);
                    Button confirm = (Button) dialogView.findViewById(R.id.confirm);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog stays open after either result; only a toast reports
                            // success or a wrong code.
                            if (otp_view.getOTP().equals(otp)) {
                                Toast.makeText(RedeemActivity.this, "Sucess", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RedeemActivity.this, "Wrong OTP.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * Shows the progress bar, then posts the request; the success listener, the error listener and
     * the exception path each hide it again. When state and city requests overlap, whichever
     * finishes first hides the bar.
     */
    public void jsonObjectRequestState(String url, final Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectState(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                    url, params, jsonObjectListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Each reply builds new id and name lists, so a later reply replaces the spinner data rather
     * than adding to it; on a JSONException the catch is empty and the spinner keeps its previous
     * adapter.
     */
    private void processJsonObjectState(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            stateListId = new ArrayList<String>();
            stateListName = new ArrayList<String>();
            stateListId.clear();
            stateListName.clear();
            try {
                JSONArray jArrayState = response.getJSONArray("state");

                for (int item = 0; item < jArrayState.length(); item++) {
                    JSONObject jsonObjectState = jArrayState.getJSONObject(item);
                    stateListId.add(jsonObjectState.getString("id"));
                    stateListName.add(jsonObjectState.getString("name"));
                }

                adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateListName);
                adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                state.setAdapter(adapterState);
                // Set after the adapter, so each selection the spinner reports, including the
                // first one it makes once laid out, posts a city request for that state: position
                // 2 posts to MAIN_URL + CITY + "/" + stateListId.get(2).
                state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Map<String, String> params = new HashMap<String, String>();
                        jsonObjectRequestCity(URL.MAIN_URL + URL.CITY + "/" + stateListId.get(position), params);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Same pattern as jsonObjectRequestState, routing the reply to processJsonObjectCity.
     */
    public void jsonObjectRequestCity(String url, final Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectCity(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                    url, params, jsonObjectListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the city lists from the "city" array; an empty array gives an empty spinner with no
     * selection, so no merchant request follows.
     */
    private void processJsonObjectCity(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            cityListId = new ArrayList<String>();
            cityListName = new ArrayList<String>();
            cityListId.clear();
            cityListName.clear();
            try {
                JSONArray jArrayCity = response.getJSONArray("city");

                for (int item = 0; item < jArrayCity.length(); item++) {
                    JSONObject jsonObjectCity = jArrayCity.getJSONObject(item);
                    cityListId.add(jsonObjectCity.getString("id"));
                    cityListName.add(jsonObjectCity.getString("name"));
                }

                adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);
                // Selecting a city posts the merchant request with that city's id in the path,
                // just as the state spinner requests cities.
                city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Map<String, String> params = new HashMap<String, String>();
                        jsonObjectRequestMerchant(URL.MAIN_URL + URL.MERCHANT + "/" + cityListId.get(position), params);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Same pattern as jsonObjectRequestState, routing the reply to processJsonObjectMerchant.
     */
    public void jsonObjectRequestMerchant(String url, final Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectMerchant(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                    url, params, jsonObjectListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the state and city handlers, a JSONException here replaces the merchant spinner with
     * a single "No Data Found!" entry. The lists are created before the try so the catch can clear
     * them, which also drops any merchants parsed before the failure.
     */
    private void processJsonObjectMerchant(JSONObject response) {
        if (response != null) {
            Log.e("==merchant", response.toString());
            merchantListId = new ArrayList<String>();
            merchantListName = new ArrayList<String>();
            merchantListId.clear();
            merchantListName.clear();
            try {
                JSONArray jArrayMerchant = response.getJSONArray("merchant");

                for (int item = 0; item < jArrayMerchant.length(); item++) {
                    JSONObject jsonObjectMerchant = jArrayMerchant.getJSONObject(item);
                    merchantListId.add(jsonObjectMerchant.getString("id"));
                    merchantListName.add(jsonObjectMerchant.getString("name"));
                }

                adapterMerchant = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, merchantListName);
                adapterMerchant.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                merchant.setAdapter(adapterMerchant);
                // Merchant selection ends the chain; no further request is made.
                merchant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (JSONException e) {
                // Missing or malformed merchant list: show a single placeholder entry
                merchantListId.clear();
                merchantListName.clear();
                // The placeholder id "0" keeps the id and name lists the same length, one entry
                // each.
                merchantListId.add("0");
                merchantListName.add("No Data Found!");
                adapterMerchant = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, merchantListName);
                adapterMerchant.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                merchant.setAdapter(adapterMerchant);
            }
        }
    }

    /**
     * Up in the action bar just closes this activity, returning to the screen that started it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
