/*
 * Shows a chosen address during checkout and looks up which shipping options serve its zip code.
 * onCreate copies the address extras into the text views and posts a request whose URL ends in the
 * zip. The reply fills the shipping spinner, and picking an option sets shippingcharge. The
 * payment button then forwards shippingcharge and the address id to PaymentActivity, or, once the
 * lookup has marked the area unavailable through isavailable, only shows a thank-you toast.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.ShipingOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class AddressDetailsActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;

    TextView colony, flat, mobile, zipcode, address, layoutpaymenttext;
    public static String member;
    Spinner spinneravailableshippingmethod;
    RelativeLayout deliverymessage;
    TextView deliverymessagetext;
    LinearLayout payment;
    LinearLayout backutton;
    /**
     * Set to 1 when the shipping reply cannot be parsed; from then on the payment button only
     * shows a toast instead of opening PaymentActivity.
     */
    int isavailable = 0;
    TextView name;
    /**
     * This is the shipping charge forwarded to PaymentActivity: the price of the chosen shipping
     * option, 0 until one is chosen.
     */
    double shippingcharge = 0;
    /**
     * Copied from the launching intent's extras; straddressid is forwarded to PaymentActivity as
     * addressid, and strzipcode selects the shipping lookup.
     */
    String straddressid, strname, strcolony, strflat, strmobile, strzipcode, strAddress;
    double shippingchargefre = 0;
    /**
     * Options in spinner order, rebuilt on each reply, so spinner position i is index i here.
     */
    ArrayList<ShipingOptions> shipingOptionsArrayList;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Checkout");
        getSupportActionBar().setSubtitle("Address details");
        shippingchargefre = 0;
        this.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Styled dialog shown as non-cancelable while the shipping lookup runs.
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);

        //Spinner Shipping Method
        spinneravailableshippingmethod = (Spinner) findViewById(R.id.spinneravailableshippingmethod);
        deliverymessage = (RelativeLayout) findViewById(R.id.deliverymessage);
        deliverymessagetext = (TextView) findViewById(R.id.deliverymessagetext);
        layoutpaymenttext = (TextView) findViewById(R.id.layoutpaymenttext);
        payment = (LinearLayout) findViewById(R.id.payment);
        flat = (TextView) findViewById(R.id.flat);

        backutton = (LinearLayout) findViewById(R.id.backutton);

        name = (TextView) findViewById(R.id.name);
        colony = (TextView) findViewById(R.id.colony);
        mobile = (TextView) findViewById(R.id.mobile);
        zipcode = (TextView) findViewById(R.id.zipcode);
        address = (TextView) findViewById(R.id.address);
        backutton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // finish runs on the first touch event that reaches this view, and returning false
                // leaves the event unconsumed.
                finish();
                return false;
            }
        });


        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras are read by key: "City" is shown in the colony view and "State" in the flat
            // view.
            straddressid = (String) bundle.get("id");
            strname = (String) bundle.get("Name");
            strcolony = (String) bundle.get("City");
            strmobile = (String) bundle.get("Mobile");
            strzipcode = (String) bundle.get("Zip");
            strflat = (String) bundle.get("State");
            strAddress = (String) bundle.get("Address");
            name.setText(strname);
            colony.setText(strcolony);
            mobile.setText(strmobile);
            zipcode.setText(strzipcode);
            flat.setText(strflat);

            address.setText(strAddress);

            HashMap<String, String> params1 = new HashMap<String, String>();
            // The zip code is appended to the URL path and the body is empty. Without extras no
            // lookup is made, so shippingcharge and isavailable both stay 0.
            jsonObjectRequestshipingoptions(Constants.mallURL + "Json/getshippingoptions/" + strzipcode, params1);
        }


        payment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the area is marked unavailable, the button, now labelled "Request Us", only
                // acknowledges the touch.
                if (isavailable == 1) {
                    Toast.makeText(AddressDetailsActivity.this, "We have taken your request, Thanks", Toast.LENGTH_LONG).show();
                } else {
                    getSharedPreferences("login", Context.MODE_PRIVATE);
                    Intent btnintent = new Intent(AddressDetailsActivity.this, PaymentActivity.class);
                    // shippingcharge goes as a double extra: 0 when no option has been selected,
                    // otherwise the price of the last selected option.
                    btnintent.putExtra("shippingcharge", shippingcharge);
                    btnintent.putExtra("addressid", straddressid);
                    // This screen finishes before PaymentActivity starts, so going back from
                    // payment does not return here.
                    finish();
                    startActivity(btnintent);
                }


                return false;
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }


    public void jsonObjectRequestshipingoptions(String strURL, Map<String, String> param) {
        try {

            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // Parsing runs before the dismiss, and exceptions inside parsing are caught
                    // there, so the dialog still closes.
                    processJsonObjectshippingoptions(response);
                    mProgressDialog.dismiss();


                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };

            // Creating request
            CustomRequest request = new CustomRequest(Request.Method.POST, strURL, param, responseListener, errorListener);

            InitApplication.getInstance().addToRequestQueue(request, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    private void processJsonObjectshippingoptions(JSONObject jObj) {

        if (jObj != null) {
            Log.e("==RESPONSE ERROR=", jObj.toString());

            try {

                // A missing "shipping" array, or any option lacking id, name, price or zipcode,
                // throws and sends the screen to the unavailable state in the catch.
                JSONArray jArray = jObj.getJSONArray("shipping");
                shipingOptionsArrayList = new ArrayList<ShipingOptions>();
                ArrayList<String> shippingOptionNames = new ArrayList<String>();

                // An empty array throws nothing: the spinner stays empty, the message does not
                // turn green, and payment stays open with shippingcharge 0.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject subParentJson = jArray.getJSONObject(i);

                    ShipingOptions shipingOptions = new ShipingOptions();
                    shipingOptions.setId(subParentJson.getString("id"));
                    shipingOptions.setName(subParentJson.getString("name"));
                    shipingOptions.setPrice(subParentJson.getString("price"));
                    shipingOptions.setZipcode(subParentJson.getString("zipcode"));
                    shippingOptionNames.add(subParentJson.getString("name"));

                    shipingOptionsArrayList.add(shipingOptions);
                    // The colour and text are set for each element, so one option is enough to
                    // show delivery as available.
                    deliverymessage.setBackgroundColor(Color.GREEN);
                    deliverymessagetext.setText("Hurry up, delivery is available");

                }
                ArrayAdapter<String> shippingSpinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinner_item, shippingOptionNames);
                spinneravailableshippingmethod.setAdapter(shippingSpinnerArrayAdapter);
                spinneravailableshippingmethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        shipingOptionsArrayList.get(position).getName();
                        // For example, an option with price "40" sets shippingcharge to 40.0 and
                        // the message ends in "Shipping charge is 40.0". The spinner reports its
                        // first position once the adapter is set, so the first option's price
                        // applies without a tap.
                        shippingcharge = Double.parseDouble(shipingOptionsArrayList.get(position).getPrice());

                        deliverymessagetext.setText("Hurry up, delivery is available And Shipping charge is " + shippingcharge);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            } catch (Exception e) {
                deliverymessagetext.setText("Ohh, Sorry we are not proving service in your area.");
                deliverymessage.setBackgroundColor(Color.RED);
                layoutpaymenttext.setText("Request Us");
                isavailable = 1;
            }
        }


    }


}
