/*
 * Shows the logged-in user's saved delivery addresses for the food checkout flow and lets the user
 * pick, add or delete one. The user id is read from the "login" preferences and appended to the
 * address-list URL, and the JSON reply's "address" array becomes a list of AddressPojo shown
 * through AddressAdapter. The list is requested in onCreate and again in every onResume, so a
 * fresh launch sends two requests. It is also requested after a result with request code 1.
 * Tapping a row sets the static chooseaddr flag to 1 and opens FoodAddressDetailsActivity with
 * that address's fields. Deleting posts to a delete URL and, on success, restarts this activity to
 * reload the list. Back and up both return to FoodCartActivity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.AddressAdapter;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.AddressPojo;
import com.rentenix.shopsave.pojo.ShipingOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class FoodAddressActivity extends AppCompatActivity {
    ListView lv;
    private RadioButton mRadioButton;
    /**
     * Static, so it is readable without an instance. It is 0 until a row is tapped, then 1, and is
     * reset to 0 on create and when "add new address" is chosen.
     */
    public static int chooseaddr = 0;
    AddressAdapter adapter;
    ArrayList<AddressPojo> addressPojoArrayList;
    LinearLayout addnewaddress;
    LinearLayout payment;
    Button btnpayment;
    Spinner spinneravailableshippingmethod;
    ViewHolder holder;

    /**
     * Position of the last tapped row, starting at -1 so that no real position matches it before
     * the first tap.
     */
    private int mSelectedPosition = -1;
    private RadioButton mSelectedRB;
    private ProgressDialog mProgressDialog;
    ArrayList<ShipingOptions> shipingOptionsArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Choose Your Address");
        getSupportActionBar().setSubtitle("Your - address");
        chooseaddr = 0;

        addnewaddress = (LinearLayout) findViewById(R.id.addnewaddress);
        addnewaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes before AddressAdd starts, so returning from that screen
                // does not come back to this instance.
                Intent intent = new Intent(FoodAddressActivity.this, AddressAdd.class);
                chooseaddr=0;
                finish();
                startActivity(intent);
            }
        });


        lv = (ListView) findViewById(R.id.addresslist);
        mProgressDialog = new ProgressDialog(FoodAddressActivity.this, R.style.MyTheme);
        SharedPreferences app_preferences_2 = getSharedPreferences("login", Context.MODE_PRIVATE);
        String u_id = app_preferences_2.getString("u_id", "");
        Log.e("Checkout Avtivity", u_id);
        Map<String, String> params = new HashMap<>();
        // The params map is empty; everything the server needs is in the URL path. An empty u_id
        // still makes a request, to a URL ending in "/".
        jsonObjectRequest2(Constants.mainURL + "Json/useraddress_v_1_1_6/" + u_id, params);

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Only the up arrow clears the "custom_product" preferences. The back button goes to the
        // same cart screen without clearing them.
        getSharedPreferences("custom_product", MODE_PRIVATE).edit().clear().commit();
        Intent iChekoutActivity = new Intent(this, FoodCartActivity.class);
        startActivity(iChekoutActivity);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent iChekoutActivity = new Intent(this, FoodCartActivity.class);
        startActivity(iChekoutActivity);
        finish();
        super.onBackPressed();
    }

    static class ViewHolder {
        public TextView total;
        public TextView mobile;
        public TextView address;
        public TextView name;
        public ImageView image;
        public ImageView deleteAddress;
        public TextView ourprice;
        public ImageView product_quantity_inc;
        public ImageView product_quantity_dec;
        public TextView pincode;
        RadioButton mRadioButton;


    }

    /**
     * Fetches the address list and shows a dialog that cannot be cancelled while it loads. The
     * success listener processes the reply before dismissing the dialog. The error listener and
     * the catch block only dismiss it, so a failed load leaves whatever list was already on
     * screen.
     */
    public void jsonObjectRequest2(String URL, Map<String, String> params) {
        try {

            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject2(response);
                    mProgressDialog.dismiss();//dismiss progress dialog
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();//dismiss progress dialog
                }
            };
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, URL, params, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();//dismiss progress dialog
        }
    }


    //JSON PROCESSING STARTS HERE
    private void processJsonObject2(JSONObject response) {
        // Builds a new list and adapter on every call, replacing any earlier ones. Each entry must
        // have every key read below; a missing key throws, and the exception is swallowed
        // silently. The adapter is then never set for that reply, so the list shown before the
        // call stays on screen.
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                JSONArray arr = response.getJSONArray("address");
                addressPojoArrayList = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    AddressPojo addressPojo = new AddressPojo();
                    addressPojo.setId(obj.getString("id"));
                    addressPojo.setUsername(obj.getString("name"));
                    addressPojo.setMobile(obj.getString("mobile"));
                    // The server's "pincode" is stored as the zip code and "name" as the username,
                    // and these are passed on under the "Zip" and "Name" extras.
                    addressPojo.setZipcode(obj.getString("pincode"));
                    addressPojo.setAddress(obj.getString("address"));
                    addressPojo.setCity(obj.getString("city"));
                    addressPojo.setLandmark(obj.getString("landmark"));
                    Log.e("JSON TEST", obj.getString("id"));
                    addressPojoArrayList.add(addressPojo);
                }
                adapter = new AddressAdapter(FoodAddressActivity.this, R.layout.address_table_item, addressPojoArrayList);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        AddressPojo clickedObj = (AddressPojo) parent.getItemAtPosition(position);
                        lv.getPositionForView(view);
                        holder = new ViewHolder();
                        // Unchecks the radio button from the previous selection when a different
                        // row is tapped.
                        if (position != mSelectedPosition && mSelectedRB != null) {
                            mSelectedRB.setChecked(false);

                        }

                        chooseaddr = 1;

                        mSelectedPosition = position;
                        Intent intent = new Intent(FoodAddressActivity.this, FoodAddressDetailsActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is set even though this call is made from an
                        // activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intent.putExtra("id", clickedObj.getId());
                        intent.putExtra("Name", clickedObj.getUsername());
                        intent.putExtra("Mobile", clickedObj.getMobile());
                        intent.putExtra("City", clickedObj.getCity());
                        intent.putExtra("Address", clickedObj.getAddress());
                        intent.putExtra("Zip", clickedObj.getZipcode());
                        intent.putExtra("Landmark", clickedObj.getLandmark());
                        startActivity(intent);
                    }

                });
            } catch (Exception e) {

            }

        }
    }


    /**
     * Builds the delete URL from the address id with an empty body and passes it to
     * jsonObjectRequestDeleteAddress. The id is logged both before and as part of the URL.
     */
    public void deleteAddress(String address_id) {
        Log.e("Json Call", "JSON CALL" + address_id);
        Map<String, String> params = new HashMap<>();
        Log.e("ERROR", Constants.mainURL + "Json/deleteuseraddress/" + address_id);
        jsonObjectRequestDeleteAddress(Constants.mainURL + "Json/deleteuseraddress/" + address_id, params);
    }

    /**
     * Follows the same show, queue and dismiss pattern as jsonObjectRequest2, but routes the reply
     * to processJsonObjectDeleteAddress.
     */
    public void jsonObjectRequestDeleteAddress(String URL, Map<String, String> params) {
        try {

            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectDeleteAddress(response);
                    mProgressDialog.dismiss();//dismiss progress dialog
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();//dismiss progress dialog
                }
            };
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, URL, params, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();//dismiss progress dialog
        }
    }


    //JSON PROCESSING STARTS HERE
    private void processJsonObjectDeleteAddress(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // The result is discarded. The call only acts as a success check: if the reply has
                // no "address" object it throws, and the toast and restart below are skipped.
                response.getJSONObject("address");

                Toast.makeText(FoodAddressActivity.this, "Address Deleted Successfully", Toast.LENGTH_SHORT).show();
                // Starts a fresh copy of this activity and finishes the current one, so the list
                // is fetched again from scratch instead of being patched in place.
                Intent intent = new Intent(FoodAddressActivity.this, FoodAddressActivity.class);
                startActivity(intent);
                finish();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the delete succeeded, and only redraws the existing rows with the
        // current adapter data.
        lv.invalidate();
        lv.invalidateViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 triggers a reload with a newly created dialog. Since onResume also
        // reloads when returning, two fetches can follow a result.
        if (requestCode == 1) {

            mProgressDialog = new ProgressDialog(FoodAddressActivity.this, R.style.MyTheme);
            SharedPreferences app_preferences_2 = getSharedPreferences("login", Context.MODE_PRIVATE);
            String u_id = app_preferences_2.getString("u_id", "");
            Log.e("Checkout Avtivity", u_id);
            Map<String, String> params = new HashMap<>();
            jsonObjectRequest2(Constants.mainURL + "Json/useraddress_v_1_1_6/" + u_id, params);
        }
    }

    /**
     * Reloads the address list each time the activity comes to the foreground, so addresses added
     * or changed on other screens appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String u_id = "";
        SharedPreferences app_preferences_2 = getSharedPreferences("login", Context.MODE_PRIVATE);
        u_id = app_preferences_2.getString("u_id", "");
        Log.e("Checkout Avtivity", u_id);
        Map<String, String> params = new HashMap<>();
        jsonObjectRequest2(Constants.mainURL + "Json/useraddress_v_1_1_6/" + u_id, params);
    }

}
