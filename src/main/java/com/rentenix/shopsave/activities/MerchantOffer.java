/*
 * Fetches a list of offers from the server and shows them as cards, and also drives a three-level
 * state, district and city picker from server data. OfferList runs from onCreate, POSTs to the
 * "latest_offer" endpoint, turns each entry of the "offer" array into a LatestOfferPojo and
 * installs a fresh LatestOfferAdapter on the RecyclerView. The location picker is a cascade: the
 * state response fills the state spinner, picking a state requests its districts, and picking a
 * district requests its cities. Each level keeps parallel id and name lists whose indexes match
 * spinner positions. The progress bar is shown when OfferList or a location request starts, and
 * hidden in its response or error callback.
 */
package com.rentenix.shopsave.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.LatestOfferAdapter;
import com.rentenix.shopsave.apdapter.LatestOfferPojo;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.init.InitApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantOffer extends AppCompatActivity {
    /**
     * The spinners are used only by the location callbacks, which call setAdapter and
     * setOnItemSelectedListener on them.
     */
    RecyclerView card_recycler_view;
    Spinner state, district, city;
    Button search;
    ProgressBar progressbar_downloading;

    /**
     * Parallel lists: index i of stateListId and stateListName describe the same state. Because
     * the adapter is built from the name list, a spinner position is also a valid index into the
     * id list. The district and city pairs follow the same rule.
     */
    ArrayList<String> stateListId;
    ArrayList<String> stateListName;

    ArrayList<String> districtListId;
    ArrayList<String> districtListName;

    ArrayList<String> cityListId;
    ArrayList<String> cityListName;

    ArrayAdapter<String> adapterState, adapterDistrict, adapterCity;
    /**
     * The selected ids and names are written only by the onItemSelected listeners, so they stay
     * null until the user, or the spinner's own first selection, picks an entry.
     */
    String state_id, state_name,district_id, district_name,city_id, city_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_offer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Merchant Offer");

        card_recycler_view = (RecyclerView)findViewById(R.id.card_recycler_view);

        progressbar_downloading = (ProgressBar)findViewById(R.id.progressbar_downloading);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        card_recycler_view.setHasFixedSize(true);

        // A span count of 1 gives one card per row, so the grid behaves like a vertical list.
        GridLayoutManager grid = new GridLayoutManager(this,1);
        card_recycler_view.setLayoutManager(grid);

        // The request is asynchronous; the list is filled later, on the main thread, when Volley
        // delivers the response.
        OfferList();
    }

    /**
     * Posts param through CustomRequest and hands any response to processJsonObject2. Unlike the
     * location requests, it never touches the progress bar. An exception while building or
     * queueing the request is only logged.
     */
    public void jsonObjectRequest2( String URL ,
                                   Map<String,String> param ) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject2(response);
                }
            };
            // With an empty error listener, a failed request leaves whatever adapter is already
            // installed.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsObjRequest = new CustomRequest( Request.Method.POST, URL,
                    param, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Same parsing as OfferList, but every exception is caught and the current adapter is kept. A
     * null response does nothing.
     */
    private void processJsonObject2(JSONObject response) {
        if (response != null) {
            // Every non-null response is written to the log at error level, whether or not it
            // parses.
            Log.e("==RESPONSE ERROR=",response.toString());
        try{
            // getString throws for any entry missing one of the six keys. The catch below then
            // drops the whole partly built list, so one bad entry means no update at all.
            JSONArray offers = response.getJSONArray("offer");

            ArrayList<LatestOfferPojo> arrayList = new ArrayList<>();

            for (int i = 0; i < offers.length(); i++){

                JSONObject object = offers.getJSONObject(i);

                LatestOfferPojo pojo = new LatestOfferPojo();

                pojo.setId(object.getString("id"));
                pojo.setName(object.getString("name"));
                pojo.setCity_name(object.getString("city"));
                pojo.setText(object.getString("text"));
                pojo.setDate(object.getString("date"));
                pojo.setImage(object.getString("image"));

                arrayList.add(pojo);
            }
            // A new adapter replaces the old one rather than appending, so the list always shows
            // exactly the last parsed batch.
            LatestOfferAdapter offerAdapter = new LatestOfferAdapter(MerchantOffer.this,arrayList);
            card_recycler_view.setAdapter(offerAdapter);
        }
        catch (Exception e){
        }}
    }


    /**
     * Shows the progress bar, POSTs to MAIN_URL + "latest_offer" and rebuilds the card list from
     * the response. It is the only request this activity starts by itself.
     */
    private void OfferList() {
        progressbar_downloading.setVisibility(View.VISIBLE);
        StringRequest strRequest = new StringRequest(Request.Method.POST, URL.MAIN_URL + "latest_offer"  ,
                new Response.Listener<String>() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onResponse(String response) {
                        try {
                            // The bar is hidden before parsing, so a body that fails to parse
                            // still leaves the spinner hidden.
                            progressbar_downloading.setVisibility(View.GONE);

                            // Throws JSONException if the body is not a JSON object, and so does
                            // the next line if "offer" is missing or not an array. Both cases land
                            // in the catch with the adapter unchanged.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray offers = jsonObject.getJSONArray("offer");

                            ArrayList<LatestOfferPojo> arrayList = new ArrayList<>();

                            for (int i = 0; i < offers.length(); i++){

                                JSONObject object = offers.getJSONObject(i);

                                LatestOfferPojo pojo = new LatestOfferPojo();

                                pojo.setId(object.getString("id"));
                                pojo.setName(object.getString("name"));
                                pojo.setCity_name(object.getString("city"));
                                pojo.setText(object.getString("text"));
                                pojo.setDate(object.getString("date"));
                                pojo.setImage(object.getString("image"));

                                arrayList.add(pojo);
                            }
                            // An empty "offer" array still installs an adapter, which clears any
                            // earlier cards.
                            LatestOfferAdapter offerAdapter = new LatestOfferAdapter(MerchantOffer.this,arrayList);
                            card_recycler_view.setAdapter(offerAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, only the bar is hidden; the existing list
                        // stays on screen.
                        progressbar_downloading.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences myPrefs = getSharedPreferences("filter", MODE_PRIVATE);

                // No filter values are sent with this request
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Timeout is 100000 ms (100 s) with 0 retries, so each call makes exactly one attempt. The
        // backoff multiplier only matters when retries happen, so here it never changes the
        // timeout.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the shared application queue under the tag "req".
        InitApplication.getInstance().addToRequestQueue(strRequest, "req");
    }

    /**
     * Up navigation closes this activity, and returning true tells the framework the event was
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Starts the state level of the picker: the bar is shown, the response goes to
     * processJsonObjectState, and the bar is hidden on success, on error and if building the
     * request throws.
     */
    public void jsonObjectRequestState( String URL ,
                                        Map<String,String> param ) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Processing runs before the bar is hidden. processJsonObjectState catches
                    // JSONException itself, so bad data still reaches the hide call.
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
            CustomRequest jsObjRequest = new CustomRequest( Request.Method.POST, URL,
                    param, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the state lists and adapter and attaches the selection listener. On JSONException
     * the lists may be partly filled while the spinner keeps its previous adapter. A null response
     * changes nothing.
     */
    private void processJsonObjectState(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=",response.toString());

            // New lists are assigned to the fields. The listener reads the fields at selection
            // time, so after a reload it indexes the newest lists, matching the newest adapter.
            stateListId = new ArrayList<>();
            stateListName = new ArrayList<>();

            stateListId.clear();
            stateListName.clear();
            try{

                JSONArray states = response.getJSONArray("state");

                for (int i = 0; i < states.length() ; i++){

                    JSONObject object = states.getJSONObject(i);

                    stateListId.add(object.getString("id"));
                    stateListName.add(object.getString("name"));
                }
                adapterState = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,stateListName);
                adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Once laid out, a spinner reports its initial selection to the listener. So the
                // first state's districts are normally requested without any user action.
                state.setAdapter(adapterState);

                state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,final int position, long id){
                        // The position indexes both lists; position 2, for example, yields the
                        // third id and its matching name.
                        state_id = stateListId.get(position);
                        state_name = stateListName.get(position);

                        // No form fields are sent; the state id travels in the path instead, e.g.
                        // MAIN_URL + DISTRICT + "/7" for id "7".
                        HashMap<String, String> params = new HashMap<String, String>();

                        jsonObjectRequestDistrict(URL.MAIN_URL+ URL.DISTRICT +"/"+stateListId.get(position), params);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }
            catch (JSONException e) {
            }
        }
    }

    /**
     * Same request shape as the state level, but the response goes to processJsonObjectDistrict.
     */
    public void jsonObjectRequestDistrict( String URL ,
                                        Map<String,String> param ) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectDistrict(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest jsObjRequest = new CustomRequest( Request.Method.POST, URL,
                    param, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Works like the state parser, with one difference: on JSONException the district spinner gets
     * a one-entry placeholder instead of being left unchanged.
     */
    private void processJsonObjectDistrict(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=",response.toString());

            districtListId = new ArrayList<>();
            districtListName = new ArrayList<>();

            districtListId.clear();
            districtListName.clear();
            try{

                // If the response has no "district" array, this throws and the placeholder branch
                // runs.
                JSONArray districts = response.getJSONArray("district");

                for (int i = 0; i < districts.length() ; i++){

                    JSONObject object = districts.getJSONObject(i);

                    districtListId.add(object.getString("id"));
                    // Logs each district id as it is read.
                    Log.e("District","District"+object.getString("id"));
                    districtListName.add(object.getString("name"));
                }
                adapterDistrict = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);

                district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,final int position, long id){
                        district_id = districtListId.get(position);
                        district_name = districtListName.get(position);

                        HashMap<String, String> params = new HashMap<String, String>();

                        // A district selection starts the city request for that district id,
                        // continuing the cascade.
                        jsonObjectRequestCity(URL.MAIN_URL+ URL.CITY +"/"+ districtListId.get(position), params);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }
            catch (JSONException e) {
                // The placeholder keeps the lists aligned: id "0" sits at index 0 beside the
                // message. No listener is attached here. If an earlier response installed one, it
                // stays, and picking the placeholder then requests cities for id "0".
                districtListId = new ArrayList<>();
                districtListName = new ArrayList<>();

                districtListId.clear();
                districtListName.clear();

                districtListId.add("0");
                districtListName.add("No district avialable in choose state!");
                adapterDistrict = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);

            }
        }
    }

    /**
     * Same request shape as the other levels, but the response goes to processJsonObjectCity.
     */
    public void jsonObjectRequestCity( String URL ,
                                           Map<String,String> param ) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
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
            CustomRequest jsObjRequest = new CustomRequest( Request.Method.POST, URL,
                    param, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the last level of the picker; on JSONException it shows a one-entry placeholder, as
     * the district parser does.
     */
    private void processJsonObjectCity(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=",response.toString());

            cityListId = new ArrayList<>();
            cityListName = new ArrayList<>();

            cityListId.clear();
            cityListName.clear();
            try{

                JSONArray cities = response.getJSONArray("city");

                for (int i = 0; i < cities.length() ; i++){

                    JSONObject object = cities.getJSONObject(i);

                    cityListId.add(object.getString("id"));
                    cityListName.add(object.getString("name"));
                }
                adapterCity = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);

                // City is the final level, so a selection only records city_id and city_name and
                // starts no request.
                city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,final int position, long id){
                        city_id = cityListId.get(position);
                        city_name = cityListName.get(position);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }
            catch (JSONException e) {
                // Same placeholder scheme as the district level: id "0" paired with a message at
                // index 0, so position-based lookups still find a matching pair.
                cityListId = new ArrayList<>();
                cityListName = new ArrayList<>();

                cityListId.clear();
                cityListName.clear();

                cityListId.add("0");
                cityListName.add("No City available in choose district!");
                adapterCity = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);

            }
        }
    }
}
