/*
 * Lists the signed-in user's saved addresses from the server and lets an address be deleted, after
 * which the screen restarts itself to show the new list. onCreate reads the user id from the
 * "login" preferences and posts to the useraddress endpoint with that id in the path. The reply is
 * parsed into AddressPojo objects and handed to an AddressListAdapter. deleteAddress posts to the
 * delete endpoint; when the reply holds an "address" object, it starts a fresh copy of this
 * activity and finishes the current one. Both requests share one non-cancellable progress dialog,
 * which their response and error callbacks dismiss.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.AddressListAdapter;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.AddressPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class AddressListActivity extends AppCompatActivity {
    /**
     * Rebuilt from each list reply; if any element throws while parsing, the partly built list is
     * never shown.
     */
    ArrayList<AddressPojo> productPojoArrayList;
    AddressListAdapter adapter;
    ListView lv;
    Button btnpayment;
    TextView data_not_found;
    Button add_address;
    /**
     * Created in onCreate before the first request, so both request methods need onCreate to have
     * run.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Address List");
        getSupportActionBar().setSubtitle("Your saved address");
        add_address = (Button) findViewById(R.id.add_address);
        data_not_found = (TextView) findViewById(R.id.data_not_found);
        // Finishing here means that returning from AddressAdd does not land back on this list.
        add_address.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AddressListActivity.this, AddressAdd.class);
                in.putExtra("mall", true);
                startActivity(in);
                finish();
            }
        });

        lv = (ListView) findViewById(R.id.address_list);
        mProgressDialog = new ProgressDialog(this,R.style.MyTheme);
        SharedPreferences prefs = getSharedPreferences("login", MODE_PRIVATE);
        // With no stored u_id this is null, and string concatenation then puts the text "null"
        // into the request path.
        String userId = prefs.getString("u_id", null);

        // Empty body: the user id travels in the path, not in the parameters.
        Map<String, String> parameters = new HashMap<>();
        this.jsonObjectRequest2(Constants.mainURL + "Json/useraddress/" + userId,parameters);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Shows the dialog, then queues a POST through the application-wide queue under the "req" tag.
     * On success the reply is parsed and then the dialog is dismissed; on error the not-found text
     * is shown and the dialog is dismissed. An exception while building or queueing the request is
     * logged and also dismisses the dialog.
     */
    public void jsonObjectRequest2(String url, final Map<String, String> parameters) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

                public void onResponse(JSONObject response) {

                    processJsonObject2(response);
                    mProgressDialog.dismiss();

                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    data_not_found.setVisibility(View.VISIBLE);
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonPostRequest = new CustomRequest(Method.POST, url, parameters, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonPostRequest, "req");

        } catch (Exception ex) {
            VolleyLog.d("RESPONSE ERROR", ex.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Expects an "address" array whose elements carry id, name, mobile, pincode, address, state,
     * city, billing and shipping as strings. A missing key in any element throws, and the catch
     * shows the not-found text and hides the list, so one bad element hides every address. A null
     * reply shows the not-found text but leaves the list as it was.
     */
    private void processJsonObject2(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                data_not_found.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                JSONArray state = response.getJSONArray("address");
                productPojoArrayList = new ArrayList<>();
                for (int i = 0; i < state.length(); i++) {
                    JSONObject jsonObject = state.getJSONObject(i);
                    AddressPojo UserPojo = new AddressPojo();
                    UserPojo.setId(jsonObject.getString("id"));
                    UserPojo.setUsername(jsonObject.getString("name"));
                    UserPojo.setMobile(jsonObject.getString("mobile"));
                    UserPojo.setZipcode(jsonObject.getString("pincode"));
                    UserPojo.setAddress(jsonObject.getString("address"));
                    UserPojo.setState(jsonObject.getString("state"));
                    UserPojo.setCity(jsonObject.getString("city"));
                    UserPojo.setDefault_billing(jsonObject.getString("billing"));
                    UserPojo.setDefault_shipping(jsonObject.getString("shipping"));
                    Log.e("JSON TEST",jsonObject.getString("id"));
                    productPojoArrayList.add(UserPojo);
                }
                // An empty array reaches this branch: the not-found text shows, while the list
                // stays visible and keeps whatever adapter it had.
                if (productPojoArrayList == null || productPojoArrayList.isEmpty()) {
                    data_not_found.setVisibility(View.VISIBLE);
                } else {
                    data_not_found.setVisibility(View.GONE);
                    adapter = new AddressListAdapter(AddressListActivity.this, R.layout.table_item_address_list, productPojoArrayList);
                    lv.setAdapter(adapter);
                }
            } catch (Exception ex) {
                data_not_found.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }

        } else {
            data_not_found.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The address id becomes the last path segment, so id 42 posts to Json/deleteuseraddress/42
     * under the main URL, with an empty body.
     */
    public void deleteAddress(String id){
        Log.e("Json Call","JSON CALL"+id);
        Map<String, String> parameters = new HashMap<>();
        Log.e("ERROR",Constants.mainURL+"Json/deleteuseraddress/"+id);
        this.jsonObjectRequestDeleteAddress(Constants.mainURL + "Json/deleteuseraddress/"+id,parameters);
    }

    public void jsonObjectRequestDeleteAddress(String url, final Map<String, String> parameters) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

                public void onResponse(JSONObject response) {

                    processJsonObjectDeleteAddress(response);
                    mProgressDialog.dismiss();

                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                // A failed delete only dismisses the dialog; the user sees no message and the list
                // is unchanged.
                public void onErrorResponse(VolleyError error) {

                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonPostRequest = new CustomRequest(Method.POST, url, parameters, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonPostRequest, "req");

        } catch (Exception ex) {
            VolleyLog.d("RESPONSE ERROR", ex.toString());
            mProgressDialog.dismiss();
        }
    }

    private void processJsonObjectDeleteAddress(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // Throws if the response carries no "address" object, skipping the reload
                response.getJSONObject("address");
                Toast.makeText(AddressListActivity.this,"Address Deleted Successfully",Toast.LENGTH_SHORT).show();
                // Restarting the activity runs onCreate again, which fetches the list anew so the
                // deleted address no longer appears.
                Intent intent = new Intent(AddressListActivity.this,AddressListActivity.class);
                startActivity(intent);
                finish();


            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        // Runs after every reply, including a null reply, one without "address", and one after
        // which the activity was already finished.
        lv.invalidate();
        lv.invalidateViews();

    }
}
