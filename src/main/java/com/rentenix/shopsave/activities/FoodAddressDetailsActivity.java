/*
 * Shows the delivery address passed in the intent extras and gathers what the payment screen needs
 * through Volley requests queued from onCreate: membership status, the free-delivery value, the
 * user's order count and the merchant's serving area. Shipping options for the zip code are
 * fetched when a shipping dialog opens. Picking an option in that dialog's spinner sets the charge
 * fields, and the apply button copies the option name to the shipping label. Responses come back
 * asynchronously and in any order, each writing only its own fields. Touching the payment layout
 * either shows a toast when isavailable is 1 or starts FoodPaymentActivity with whatever values
 * have arrived by then; fields not yet filled keep their defaults (0.0, "" or null).
 */
package com.rentenix.shopsave.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.database.FoodCartDatabase;
import com.rentenix.shopsave.init.InitApplication;
import com.rentenix.shopsave.pojo.ShipingOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodAddressDetailsActivity extends AppCompatActivity
{
    /**
     * Filled from intent extras in onCreate: strflat holds the "State" extra and strcolony the
     * "City" extra, and they are forwarded under the keys "state" and "city".
     */
    String strAddress, strflat, strname, strcolony, strmobile, strzipcode, straddressid;

    TextView colony, flat, name, mobile, zipcode, address, txt_addlandmark, txt_landmark;
    LinearLayout backutton;
    public SharedPreferences sharedPreferences;
    public String id;
    private ProgressDialog mProgressDialog;
    /**
     * memberornot is the raw "message" string from the membership response, and yesthistextset is
     * the name of the most recently selected shipping option, copied to the shipping label when
     * the dialog's apply button is pressed.
     */
    String memberornot, landmark, yesthistextset;
    public FoodCartDatabase mycartdb;
    LinearLayout payment;
    /**
     * merchant_id comes from column 7 of the last cart row, mobile_id from the "login"
     * preferences, and freetotaldeliveryi from the total_delivery response (null until it
     * arrives).
     */
    String merchant_id, mobile_id, freetotaldeliveryi;
    TextView merchant_area_message;
    Spinner spinneravailableshippingmethod;
    TextView setspinnertextshiping;
    boolean userSelect = false;
    RelativeLayout deliverymessage;
    TextView deliverymessagetext;
    String defaultTextForSpinner = "Please Select Your Area";
    /**
     * Holds the spinner's display names and is kept index-aligned with shipingOptionsArrayList, so
     * a spinner position indexes both lists directly.
     */
    ArrayList<String> options = new ArrayList<>();
    ArrayList<ShipingOptions> shipingOptionsArrayList;
    RelativeLayout hopelayout, relativeLayout2;
    TextView hopemsg,layoutpaymenttext;
    /**
     * 1 means the merchant area does not match the zip, or no shipping option could be parsed or
     * selected; the payment touch then only shows a toast. Nothing in this class sets it back to
     * 0.
     */
    int isavailable=0;
    String membershipcheck;
    /**
     * The shipping charges stay 0.0 until a spinner selection parses them from the chosen option.
     */
    double shippingcharge = 0.0d;
    double shippingchargeabov = 0.0d;
    double shippingchargebelo = 0.0d;
    double freedelv = 0.0d;
    double shippingchargefre=0.0;
    /**
     * sgst and cgst are filled by the merchant area response; totalcheckoutprice is read from
     * preferences.
     */
    String sgst=""; String cgst="",totalcheckoutprice="";
    Button promoapplybtn;
    /**
     * Set to the "total_order" string from the order count response and forwarded as the
     * "countdelevery" extra; it stays "" if that request fails.
     */
    String countdelevery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_address_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Checkout");
        getSupportActionBar().setSubtitle("Address details");
        // The user id defaults to null and the mobile to "" when the "login" preferences lack
        // them; both are sent as request parameters below.
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        id = sharedPreferences.getString("u_id",null);
        mobile_id = sharedPreferences.getString("mobile","");
        totalcheckoutprice = sharedPreferences.getString("totalprice","");
        relativeLayout2 = findViewById(R.id.relativeLayout2);
        mycartdb = FoodCartDatabase.getSingletonFoodMyCart(FoodAddressDetailsActivity.this);
        // Walks every cart row and overwrites merchant_id each time, so the last row's merchant
        // wins; with an empty cart merchant_id stays null and is posted that way to the merchant
        // area request.
        Cursor res = mycartdb.getAllData();
        if (res.moveToFirst()) {
            do {
                merchant_id = String.valueOf(res.getString(7));

            } while (res.moveToNext());
        }
        // Queued before any view is looked up, which works because their callbacks only write
        // fields; their getParams reads mobile_id, assigned above, when the request is built for
        // sending.
        check_membership();
        check_total_delivery();
        merchant_area_message = findViewById(R.id.merchant_area_message);
        // Must exist before jsonObjectRequestMerchantArea runs at the end of onCreate, since that
        // method shows and dismisses this dialog.
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        spinneravailableshippingmethod = findViewById(R.id.spinneravailableshippingmethod);
        deliverymessage = findViewById(R.id.deliverymessage);
        deliverymessagetext = findViewById(R.id.deliverymessagetext);
        setspinnertextshiping = findViewById(R.id.shipingtext);
        hopelayout = findViewById(R.id.hopmessage);
        hopemsg = findViewById(R.id.freedeleverimsg);
        layoutpaymenttext = findViewById(R.id.layoutpaymenttext);
        txt_addlandmark = findViewById(R.id.txt_addlandmark);
        payment = findViewById(R.id.payment);
        flat = (TextView) findViewById(R.id.flat);
        backutton = findViewById(R.id.backutton);

        name = (TextView) findViewById(R.id.name);
        colony = (TextView) findViewById(R.id.colony);
        mobile = (TextView) findViewById(R.id.mobile);
        zipcode = (TextView) findViewById(R.id.zipcode);
        address = (TextView) findViewById(R.id.address);
        processJsonObjectcountdelevery();
        // Any touch event on the back area finishes the activity; returning false leaves the event
        // unconsumed.
        backutton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        // Without extras the address fields stay null and no shipping dialog opens here; the
        // label's click listener can still open one.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            straddressid = (String) bundle.get("id");
            strname = (String) bundle.get("Name");
            strcolony = (String) bundle.get("City");
            strmobile = (String) bundle.get("Mobile");
            strzipcode = (String) bundle.get("Zip");
            strflat = (String) bundle.get("State");
            strAddress = (String) bundle.get("Address");
            landmark = (String) bundle.get("Landmark");


            name.setText(strname);
            colony.setText(strcolony);
            mobile.setText(strmobile);
            zipcode.setText(strzipcode);
            flat.setText(strflat);
            address.setText(strAddress);
            txt_addlandmark.setText(landmark);
            // The shipping dialog only opens on its own when address extras were supplied. It
            // duplicates openShippingDialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
//this is the View you will inflate in the dialog
            View v = getLayoutInflater().inflate(R.layout.shipin_spiner_dialog, null);
            builder.setView(v);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            HashMap hashMap = new HashMap();
            // The zip code is appended as a path segment; if the "Zip" extra is absent, string
            // concatenation appends the text "null".
            String url_submitquery = Constants.mainURL + "Json/getshippingoptions/" + strzipcode;
            jsonObjectRequestshipingoptions(url_submitquery, hashMap);
            // Reassigned after the request is queued but before its response can be delivered, so
            // processJsonObjectshippingoptions fills the dialog's spinner rather than the one in
            // the activity layout.
            spinneravailableshippingmethod = v.findViewById(R.id.spinneravailableshippingmethod);
            promoapplybtn = v.findViewById(R.id.promoapplybtn);
            promoapplybtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setspinnertextshiping.setText(yesthistextset);
                    // hide keeps the dialog instance. openShippingDialog builds a new one and does
                    // not reshow this one.
                    dialog.hide();
                }
            });


        }
        setspinnertextshiping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShippingDialog();

            }
        });
        if(setspinnertextshiping.equals(null)) {

            openShippingDialog();
            payment.setVisibility(View.GONE);
        }else {
            // The payment decision is made on each touch, so it reflects isavailable and the
            // fields as they are at that moment, not when onCreate ran.
            payment.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A non-served area or missing shipping option stops here; nothing is sent and
                    // the payment screen is not opened.
                    if (isavailable == 1) {
                        Toast.makeText(FoodAddressDetailsActivity.this, "We have taken your request, Thanks", Toast.LENGTH_LONG).show();
                        return false;
                    } else {
                        Intent i = new Intent(FoodAddressDetailsActivity.this, FoodPaymentActivity.class);
                        i.putExtra("countdelevery", countdelevery);
                        // This "freedelv" extra carries freetotaldeliveryi from the total_delivery
                        // request, not the per-option freedelv double parsed in the spinner
                        // listener.
                        i.putExtra("freedelv", freetotaldeliveryi);
                        i.putExtra("memberornot", memberornot);
                        i.putExtra("shippingcharge", shippingcharge);
                        // The two per-option charges are sent under keys ending in 99, which
                        // FoodPaymentActivity reads.
                        i.putExtra("shippingchargeabov99", shippingchargeabov);
                        i.putExtra("shippingchargebelo99", shippingchargebelo);
                        i.putExtra("addressid", straddressid);
                        i.putExtra("sgst", sgst);
                        i.putExtra("cgst", cgst);
                        i.putExtra("mobile", strmobile);
                        i.putExtra("state", strflat);
                        i.putExtra("city", strcolony);
                        // Address and zip are read back from the views, which were set from the
                        // same extras, so they match strAddress and strzipcode.
                        i.putExtra("address", address.getText().toString());
                        i.putExtra("zipcode", "" + zipcode.getText().toString());
                        i.putExtra("landmark", landmark);

                        startActivity(i);
                        return false;
                    }
                }
            });

        }

        // The merchant for this request is the one read from the cart above, and the response
        // decides whether the address zip is served.
        String url_submitquery = Constants.mainURL + "Json/get_merchant_area/";

        Map<String, String> params = new HashMap<>();
        params.put("merchant_id", merchant_id);

        jsonObjectRequestMerchantArea(url_submitquery, params);

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Shows a non-cancelable progress dialog and posts params through CustomRequest on the shared
     * queue; the dialog is dismissed on success, on a Volley error, or if building the request
     * throws.
     */
    public void jsonObjectRequestMerchantArea(String url, Map<String, String> params) {

        // Creating volley request obj
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectMerchantArea(response);
                    mProgressDialog.dismiss();
                }

            }
                    ;
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // hide the progress dialog
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonreq =
                    new CustomRequest(Request.Method.POST, url, params,
                            responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonreq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }


    }

    /**
     * Reads tax values and the merchant's zip from "area_code". A matching zip shows the available
     * message; any other zip marks the area unserved. A missing key throws into the catch, leaving
     * earlier assignments in place, so sgst can be set while cgst keeps "".
     */
    private void processJsonObjectMerchantArea(JSONObject response) {
        // Parsing json
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                JSONObject areaObj = response.getJSONObject("area_code");
                    sgst = areaObj.getString("merchant_sgst");
                    cgst = areaObj.getString("merchant_cgst");

                    // Exact string comparison: for example a view showing "400001" matches an area
                    // value of "400001", but "400001 " with a trailing space does not and sets
                    // isavailable to 1.
                    if (zipcode.getText().toString().equals(areaObj.getString("merchant_food_area_zipcode"))) {
                        merchant_area_message.setVisibility(View.GONE);
                        hopemsg.setText("Hurry up,delivery is available.");
                        hopelayout.setBackgroundColor(Color.RED);
                    } else {

                        merchant_area_message.setText("we are sorry, This merchant not serving in your area! ");
                        merchant_area_message.setTextColor(Color.WHITE);
                        deliverymessagetext.setText("");
                        merchant_area_message.setBackgroundColor(Color.RED);
                        layoutpaymenttext.setText("Request Us");
                        isavailable = 1;
                    }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("==RESPONSE ERROR=", e.toString());
            }
        }
    }
    /**
     * Unlike the merchant area request, there is no progress dialog and errors are ignored, so on
     * a network failure the spinner stays empty and isavailable is unchanged.
     */
    public void jsonObjectRequestshipingoptions(String url, Map<String, String> params) {

        // Creating volley request obj
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectshippingoptions(response);
                }

            }
                    ;
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };
            CustomRequest jsonreq =
                    new CustomRequest(Request.Method.POST, url, params,
                            responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonreq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());

        }


    }
    /**
     * Rebuilds both option lists from the "shipping" array. Any missing key, such as "zipcode" in
     * one entry, throws a JSONException into the catch, which marks the area unserved even if
     * earlier entries parsed.
     */
    private void processJsonObjectshippingoptions(JSONObject response) {
        // Parsing json
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                JSONArray shippingArray = response.getJSONArray("shipping");
                shipingOptionsArrayList = new ArrayList<>();
                options.clear();
                shipingOptionsArrayList.clear();
                for (int i = 0; i < shippingArray.length(); i++) {
                    JSONObject shippingObj = shippingArray.getJSONObject(i);
                    ShipingOptions shipingOptions = new ShipingOptions();
                    shipingOptions.setId(shippingObj.getString("id"));
                    shipingOptions.setName(shippingObj.getString("name"));
                    shipingOptions.setPrice(shippingObj.getString("price"));
                    shipingOptions.setPriceabov99(shippingObj.getString("above_shipingcharg"));
                    shipingOptions.setPricebelow99(shippingObj.getString("below_shipingcharg"));
                    shipingOptions.setFreedelv(shippingObj.getString("free_delevery"));
                    shipingOptions.setZipcode(shippingObj.getString("zipcode"));
                    options.add(shippingObj.getString("name"));
                    shipingOptionsArrayList.add(shipingOptions);


                    // Set inside the loop, so the available message appears only when the array
                    // has at least one entry; an empty array leaves it as it was.
                    deliverymessage.setBackgroundColor( Color.parseColor("#3D3C3C"));
                    deliverymessagetext.setText("Hurry up, delivery is available");

                }

                // The adapter wraps the options list directly, so its positions line up with
                // shipingOptionsArrayList.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_location, options);

// sets the adapter that holds the shipment options to the spinner
                spinneravailableshippingmethod.setAdapter(adapter);
                // A Spinner normally reports its initial position 0 once the adapter is set, so
                // the first option's charges are applied even before the user picks one.
                spinneravailableshippingmethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                        shipingOptionsArrayList.get(position).getName();
                        yesthistextset = shipingOptionsArrayList.get(position).getName();
                        // A non-numeric value such as "" throws NumberFormatException here; this
                        // listener runs later, outside the try in
                        // processJsonObjectshippingoptions, so that catch does not handle it, and
                        // fields assigned on earlier lines keep their new values.
                        shippingcharge = Double.parseDouble(shipingOptionsArrayList.get(position).getPrice());
                        shippingchargeabov = Double.parseDouble(shipingOptionsArrayList.get(position).getPriceabov99());
                        shippingchargebelo = Double.parseDouble(shipingOptionsArrayList.get(position).getPricebelow99());
                        freedelv = Double.parseDouble(shipingOptionsArrayList.get(position).getFreedelv());
                        deliverymessagetext.setText("If You Have Shopsave Membership You Get Free Home Delivery");


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                        // Reached when the spinner loses its selection; the area is then treated
                        // as unserved, the same as a parse failure.
                        deliverymessagetext.setText("Ohh, Sorry we are not proving service in your area.");
                        deliverymessage.setBackgroundColor(Color.RED);
                        layoutpaymenttext.setText("Request Us");
                        isavailable = 1;
                    }

                });
            } catch (Exception e) {
                // Same outcome as onNothingSelected: the payment layout reads "Request Us" and
                // later touches only show the toast.
                deliverymessagetext.setText("Ohh, Sorry we are not proving service in your area.");
                deliverymessage.setBackgroundColor(Color.RED);
                layoutpaymenttext.setText("Request Us");
                isavailable = 1;


            }
        }
    }

    /**
     * Posts the stored mobile number and keeps the response's "message" string as memberornot; on
     * a parse or network failure memberornot stays null and is forwarded that way.
     */
    public void check_membership() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.MAIN_URL + URL.MEMBER_OR_NOT,
                new Response.Listener<String>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onResponse(final String response) {
                        Log.e("login responce", response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            final String vp = jsonObj.getString("message");
                            memberornot = vp;

                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("mobile", mobile_id);
                Log.d("parmas", "" + params);
                return params;
            }
        };
        InitApplication.getInstance().addToRequestQueue(stringRequest, "req");
    }
    /**
     * Takes only the first element of the "freedelivery" array; an empty array makes
     * getJSONObject(0) throw, which is caught, so freetotaldeliveryi stays null.
     */
    private void check_total_delivery() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.MAIN_URL + "total_delivery",
                new Response.Listener<String>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onResponse(final String response) {
                        Log.e("login responce", response);


                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONObject jsonObject = jsonObj.getJSONArray("freedelivery").getJSONObject(0);
                            freetotaldeliveryi = jsonObject.getString("free_delivery");
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("mobile", mobile_id);
                Log.d("parmas", "" + params);
                return params;
            }
        };
        InitApplication.getInstance().addToRequestQueue(stringRequest, "req");
    }
    /**
     * Posts the user id and mobile from preferences and stores the "orders" object's "total_order"
     * value; on a JSON or network failure countdelevery keeps "".
     */
    private void processJsonObjectcountdelevery() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.MAIN_URL + URL.DLCOUNT,
                new Response.Listener<String>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onResponse(final String response) {
                        Log.e("oder count", response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            countdelevery = jsonObj.getJSONObject("orders").getString("total_order");

                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // id is null when the preferences lack "u_id", and it is put into the map as null.
                params.put("order_user_id", id);
                params.put("users_mobile", mobile_id);
                Log.d("parmas", "" + params);
                return params;
            }
        };
        InitApplication.getInstance().addToRequestQueue(stringRequest, "req");
    }
    /**
     * Each call inflates a new dialog and refetches options for strzipcode; earlier hidden dialogs
     * are not reused. The spinner field ends up pointing at the newest dialog, and each response
     * fills whichever spinner the field points at when that response arrives.
     */
    public void openShippingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
//this is the View you will inflate in the dialog
        View v = getLayoutInflater().inflate(R.layout.shipin_spiner_dialog, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        HashMap hashMap = new HashMap();
        String url_submitquery = Constants.mainURL + "Json/getshippingoptions/" + strzipcode;
        jsonObjectRequestshipingoptions(url_submitquery, hashMap);
        spinneravailableshippingmethod = v.findViewById(R.id.spinneravailableshippingmethod);
        promoapplybtn = v.findViewById(R.id.promoapplybtn);
        promoapplybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection yet, yesthistextset is still null when this copies it to the
                // label.
                setspinnertextshiping.setText(yesthistextset);
                dialog.hide();
            }
        });


    }
}
