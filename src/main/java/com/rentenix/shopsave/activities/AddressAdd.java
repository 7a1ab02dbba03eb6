/*
 * Collects a new delivery address, checks it field by field, and posts it to the server's
 * add-address endpoint. onCreate wires the checkboxes and the add button, then asks the server for
 * the list of food areas, which fills the location spinner. Picking an area stores its id in
 * location_id. A tap on the add button sends the request only once name, mobile, address and zip
 * pass their checks and an area id is set. On a reply holding an "address" object, the screen
 * opens an address list and closes, and both network calls share one progress dialog.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.LocationPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class AddressAdd extends AppCompatActivity {

    /**
     * Form inputs that the add button's checks read, copied into the request and, after a save,
     * into intent extras.
     */
    EditText chk_fullname, chk_mobile, chk_pincode, chk_address, chk_landmark;
    CheckBox default_shipping, default_billing;
    Spinner location, state, city;
    Button btnadd;
    /**
     * Areas from the last area reply, in spinner order; each parse replaces the list instead of
     * adding to it.
     */
    ArrayList<LocationPojo> areapojoList;
    /**
     * Sent as the default_shipping and default_billing form values: "1" when the box was last
     * clicked to checked, "0" otherwise, starting at "0".
     */
    String default_shipping_select = "0", default_billing_select = "0";


    /**
     * Id of the area picked in the location spinner; it stays null until a selection is reported,
     * and the add button will not send while it is null or empty.
     */
    String location_id;
    String selectState,selectStatename,selectCity,selectCityname;

    /**
     * One dialog shared by the area load and the save request; each shows it as non-cancelable and
     * dismisses it on reply, on error or on a setup exception.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The location spinner is the view with id city; it is the only spinner looked up here,
        // and it receives the area list.
        location=(Spinner)findViewById(R.id.city);
        mProgressDialog = new ProgressDialog(this);

        default_shipping = (CheckBox) findViewById(R.id.default_shipping);
        default_billing = (CheckBox) findViewById(R.id.default_billing);

        chk_fullname = (EditText) findViewById(R.id.chk_fullname);
        chk_mobile = (EditText) findViewById(R.id.chk_mobile);
        chk_pincode = (EditText) findViewById(R.id.chk_pincode);
        chk_address = (EditText) findViewById(R.id.chk_address);
        chk_landmark = (EditText) findViewById(R.id.chk_landmark);
        btnadd = (Button) findViewById(R.id.btnadd);

        //default shipping
        default_shipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the state after the click has toggled it, so checking gives "1" and
                // unchecking gives "0".
                if (default_shipping.isChecked()) {
                    default_shipping_select = "1";
                } else {
                    default_shipping_select = "0";
                }
            }
        });

        //default billing
        default_billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (default_billing.isChecked()) {
                    default_billing_select = "1";
                } else {
                    default_billing_select = "0";
                }
            }
        });

        //add clickListener
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each validator returns an empty string when the value passes and an error
                // message otherwise. The checks run in the order name, mobile, address, zip, and
                // only the first failing field shows its error, so later fields are not checked
                // until the earlier ones pass.
                String fullname = isValidName((chk_fullname.getText().toString().trim()));
                if (fullname.length() > 0) {
                    {
                        // Unlike the later fields, the name error is shown without moving focus to
                        // the field.
                        chk_fullname.setError(fullname);
                    }
                } else {
                    String mobile = isValidMobile(chk_mobile.getText().toString().trim());
                    if (mobile.length() > 0) {
                        {
                            chk_mobile.setError(mobile);
                            chk_mobile.requestFocus();
                        }
                    } else {

                        String address = isValidAddress(chk_address.getText().toString().trim());
                        if (address.length() > 0) {
                            {
                                chk_address.setError(address);
                                chk_address.requestFocus();
                            }
                        } else {
                            String zip = isValidZipcode(chk_pincode.getText().toString().trim());
                            if (zip.length() > 0) {
                                {
                                    chk_pincode.setError(zip);
                                    chk_pincode.requestFocus();
                                }
                            } else {

                                // Only the spinner listener sets this value, so a failed or empty
                                // area load leaves it null and every save attempt ends at this
                                // toast.
                                if (location_id == null || location_id.equals("")) {
                                    Toast.makeText(AddressAdd.this, "Please select city", Toast.LENGTH_SHORT).show();
                                } else {

                                    SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                                    Map<String, String> params = new HashMap<>();
                                    // The user id comes from the "login" preferences and falls
                                    // back to an empty string when no u_id is stored.
                                    params.put("id", preferences.getString("u_id", ""));
                                    params.put("name", chk_fullname.getText().toString().trim());
                                    params.put("mobile", chk_mobile.getText().toString().trim());
                                    params.put("city", location_id);
                                    params.put("address", chk_address.getText().toString().trim());
                                    params.put("zipcode", chk_pincode.getText().toString().trim());
                                    params.put("default_shipping", default_shipping_select);
                                    params.put("default_billing", default_billing_select);
                                    // Landmark is optional: it has no check and is sent without
                                    // trimming.
                                    params.put("landmark",chk_landmark.getText().toString());


                                    Log.e("parmaas", "" + params);
                                    jsonObjectRequest2(Constants.mainURL + "Json/addaddress_v_1_1_6", params);
                                }
                            }
                        }
                    }
                }
            }
        });

        // The area request sends no form fields; its reply fills the location spinner.
        HashMap<String, String> params = new HashMap<String, String>();
        jsonObjectRequestArea(Constants.mainURL + "Json/get_food_filter", params);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow just closes this screen.
        this.finish();
        return true;
    }


    //add address
    public void jsonObjectRequest2(String strURL, Map<String, String> param) {
        try {
            System.out.println("Url:" + strURL);
            System.out.println(param);

            // Shown before the request is queued and made non-cancelable, so the user waits for
            // the reply.
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.loading));

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    mProgressDialog.dismiss();
                    processJsonObject2(response);


                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed save only closes the dialog; the form stays filled and no message
                    // is shown.
                    mProgressDialog.dismiss();

                }
            };

            // Creating request
            CustomRequest request = new CustomRequest(Request.Method.POST, strURL, param, responseListener, errorListener);

            // Queued on the app-wide request queue with the tag "req", the same tag the area
            // request uses.
            InitApplication.getInstance().addToRequestQueue(request, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Runs with the parsed reply; a null reply does nothing at all.
     */
    private void processJsonObject2(JSONObject jObj) {
        System.out.println("Save address response:" + jObj);

        // Only a response with the saved "address" object is handled as a saved address; any
        // other reply leaves the form filled in, with the error toast.
        if (jObj != null) {
            Log.e("==RESPONSE ERROR=", jObj.toString());
            try {
                // getJSONObject throws JSONException when the key is absent or not an object, and
                // that exception is what routes a failed save to the catch below.
                jObj.getJSONObject("address");
                SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                Toast.makeText(AddressAdd.this, "Address Added!", Toast.LENGTH_SHORT).show();

                Intent btnintent = new Intent(AddressAdd.this, FoodAddressDetailsActivity.class);
                btnintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                btnintent.putExtra("id", preferences.getString("u_id", ""));
                btnintent.putExtra("Name", chk_fullname.getText().toString().trim());
                btnintent.putExtra("Mobile", chk_mobile.getText().toString().trim());
                btnintent.putExtra("City", location_id);
                btnintent.putExtra("Address", chk_address.getText().toString().trim());
                btnintent.putExtra("Zip", chk_pincode.getText().toString().trim());
                btnintent.putExtra("Landmark",chk_landmark.getText().toString().trim());
                // Opens the address list it came from (the mall's, or FoodAddressActivity) with
                // request code 1, then finishes this screen.
                Intent intent = new Intent(AddressAdd.this, getIntent().getBooleanExtra("mall", false) ? AddressListActivity.class : FoodAddressActivity.class);
                startActivityForResult(intent, 1);

                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AddressAdd.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /*Spinner area*/

    public void jsonObjectRequestArea(String strURL, Map<String, String> param) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.loading));

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // The spinner is filled before the dialog is dismissed; a parse failure still
                    // reaches the dismiss because processJsonObjectArea catches its own
                    // exceptions.
                    processJsonObjectArea(response);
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

    private void processJsonObjectArea(JSONObject jObj) {

        try {
            // A reply without an "area" array throws here, which leaves the spinner empty and
            // location_id null, so saving stops at the city toast.
            JSONArray jArray = jObj.getJSONArray("area");
            areapojoList = new ArrayList<LocationPojo>();
            ArrayList<String> areapojoName = new ArrayList<String>();
            // For an element {"merchant_food_area_id":"7","merchant_food_area_name":"North"}, the
            // spinner shows North and choosing it sets location_id to "7".
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                LocationPojo areapojo = new LocationPojo();
                areapojo.setId(obj.getString("merchant_food_area_id"));
                areapojo.setName(obj.getString("merchant_food_area_name"));

                // areapojoList and areapojoName are filled in the same loop, so spinner position
                // i matches areapojoList index i. They must stay in step.
                areapojoList.add(areapojo);

                areapojoName.add(obj.getString("merchant_food_area_name"));

            }
            ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_location, areapojoName);
            // Setting a non-empty adapter makes the spinner report position 0 to the listener
            // below, so the first area becomes location_id without a tap; with an empty array no
            // selection is reported.
            location.setAdapter(areaAdapter);
            location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    areapojoList.get(position).getName();
                    // The position indexes areapojoList directly, which relies on the two lists
                    // being built in parallel.
                    location_id = areapojoList.get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddressAdd.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
        }
    }


    //start mobile number validation
    private String isValidMobile(String mobile) {

        String error = "";

        if (mobile.length() == 0) {
            error = "Mobile is required !";
        } else if (mobile.length() < 10) {
            error = "Mobile is invalid !";
        }

        return error;
    }

    //start zip code validation
    private String isValidZipcode(String zipcode) {

        String error = "";

        if (zipcode.length() == 0) {
            error = "Zip Code is required !";
        } else if (zipcode.length() < 6) {
            error = "Zip Code is invalid !";
        }


        return error;
    }

    /**
     * Names of 1 or 2 characters fail: "Al" returns the minimum-length message and "Ali" passes.
     */
    private String isValidName(String name) {

        String error = "";

        if (name.length() == 0) {
            error = "Name is required !";
        } else if (name.length() < 3) {
            error = "Name must be at least 3 characters !";
        }
        return error;
    }

    /**
     * The address only has to be non-empty after the trim the caller applies.
     */
    private String isValidAddress(String address) {

        String error = "";

        if (address.length() == 0) {
            error = "Address is required !";
        }
        return error;
    }
}
