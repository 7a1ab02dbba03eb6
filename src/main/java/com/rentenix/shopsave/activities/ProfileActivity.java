/*
 * Shows the signed-in user's profile and merchant list, lets a password-login user change their
 * password, and signs the user out. onCreate reads the "login" preferences for the user id and
 * login method, posts the dashboard request and wires up the buttons. Each network call builds a
 * CustomRequest whose listener forwards the JSON to a matching process method, then queues it on
 * the shared InitApplication queue. The dashboard reply fills the text views and a RecyclerView of
 * DashBoardPojo items. Sign-out and a successful password change both post a GCM request with a
 * blank device id, wipe the preferences and return to LoginActivity.
 */
package com.rentenix.shopsave.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.MerchantListAdapter;
import com.rentenix.shopsave.apdapter.DashBoardPojo;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

/**
 * Views are bound in onCreate, while name, firstLetter and the merchant list are filled only after
 * the dashboard reply arrives, so until then they are null or empty.
 */
public class ProfileActivity extends AppCompatActivity {

    TextView user_name, signout, mobile_no, city_name, amount, date;
    TextView btn_change_password;
    EditText old_password, new_password, re_new_password;
    TextDrawable drawable;

    ImageView avatar, edit_profile;
    View changepasswordLayout;
    public int mNotificationsCount = 0;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ProgressBar progressbar_downloading;
    /**
     * Owned by this activity and handed to MerchantListAdapter; processJsonObjectHome appends to
     * it, so each dashboard reply adds its merchants after any already present.
     */
    ArrayList<DashBoardPojo> dashBoardPojoArrayList;
    /**
     * Picked once per creation from the material palette, so it can differ each time the activity
     * is created.
     */
    int color1;
    String name, firstLetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
        user_name = (TextView) findViewById(R.id.user_name);
        mobile_no = (TextView) findViewById(R.id.mobile_no);
        city_name = (TextView) findViewById(R.id.city);
        date = (TextView) findViewById(R.id.date);
        amount = (TextView) findViewById(R.id.amount);
        signout = (TextView) findViewById(R.id.signout);

        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        re_new_password = (EditText) findViewById(R.id.re_new_password);

        btn_change_password = (TextView) findViewById(R.id.btn_change_password);

        edit_profile = (ImageView) findViewById(R.id.edit_profile);
        avatar = (ImageView) findViewById(R.id.avatar);
        changepasswordLayout = findViewById(R.id.changepassword);
        dashBoardPojoArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView its own size does not depend on adapter content, so item changes
        // do not force a relayout of the list view itself.
        mRecyclerView.setHasFixedSize(true);
        color1 = ColorGenerator.MATERIAL.getRandomColor();
        // Formats today as day/month/four-digit year, so day 5 of month 3 gives "05/03/" followed
        // by the year; the result is only printed to standard output.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date dateobj = new Date();
        System.out.println(df.format(dateobj));


        // The "login" preferences hold the session; a missing u_id reads as "", which leaves the
        // dashboard URL ending in a bare slash.
        SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
        // Password change is only offered for login method "1"
        String login_method = share.getString("login_method", "");
        // A missing login_method defaults to "", which hides the section.
        if (login_method.equals("1")) {
            changepasswordLayout.setVisibility(View.VISIBLE);
        } else {
            changepasswordLayout.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<String, String>();
        // Posts an empty parameter map because the user id travels in the path: u_id "42" gives
        // MAIN_URL + DASHBORAD + "/42".
        jsonObjectRequestHome(URL.MAIN_URL + URL.DASHBORAD + "/" + share.getString("u_id", ""), params);

        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, focusing that field: an old
                // password under 3 characters, a new password under 8, then a mismatch with the
                // confirmation; the request is sent only when all three pass.
                if (old_password.getText().toString().length() < 3) {
                    old_password.requestFocus();
                    old_password.setError("Field can't be empty.");
                } else if (new_password.getText().toString().length() < 8) {
                    new_password.requestFocus();
                    new_password.setError("Invalid new password, password at least 8 charecter!");
                } else if (!new_password.getText().toString().equals(re_new_password.getText().toString())) {
                    re_new_password.requestFocus();
                    re_new_password.setError("Confirm password, not matched.");
                } else {
                    // Only the old and new passwords are posted; the confirmation is checked here
                    // and never sent.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("old_password", old_password.getText().toString());
                    params.put("new_password", new_password.getText().toString());
                    SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
                    jsonObjectRequestChangePassword(URL.MAIN_URL + URL.CHANGE_PASSWORD + "/" + share.getString("u_id", ""), params);
                }
            }
        });

        signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The GCM call is built before the preferences are cleared because it reads u_id
                // from them; it reports a blank device_id for this user.
                SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("device_id", " ");
                params.put("user_id", share.getString("u_id", ""));
                jsonObjectRequestGcm(URL.MAIN_URL + URL.GCM, params);
                // commit() writes the removal of every key synchronously, before the login screen
                // is started.
                SharedPreferences.Editor userData = share.edit();
                userData.clear()
                        .commit();
                SharedPreferences.Editor editor = share.edit();
                userData.putString("islogin", null);
                // putString with a null value acts as remove, so after the commit these keys stay
                // absent.
                editor.putString("id", null);
                editor.putString("name", null);
                editor.putString("quniq_id", null);
                editor.putString("qrimg", null);
                editor.commit();
                // finish() after startActivity takes the profile screen off the back stack, so
                // Back from the login screen does not return here.
                Intent i = new Intent(ProfileActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }

        });
        edit_profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileActivity.this, EditProfileActivity.class);
                startActivity(i);

            }
        });
    }

    /**
     * Builds a POST CustomRequest whose success listener passes the JSON to processJsonObjectHome;
     * the error listener is empty, so a failed request leaves the views as laid out, and an
     * exception while building or queuing is only logged through VolleyLog.
     */
    public void jsonObjectRequestHome(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectHome(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                    url, params, jsonObjectListener, errorListener);
            // Queued with tag "req" on the application-wide queue, so the reply reaches the
            // listener later, after onCreate has returned.
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Expects an "info" array whose first object holds the user fields and a "merchant" array of
     * merchant objects; a JSONException at any step stops the rest, so fields set before it keep
     * their values and the list adapter is not installed.
     */
    private void processJsonObjectHome(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                JSONArray jArray = response.getJSONArray("info");
                // Only index 0 is read; an empty "info" array throws here and skips everything
                // below.
                JSONObject json = jArray.getJSONObject(0);
                user_name.setText(json.getString("name"));
                mobile_no.setText(json.getString("mobile"));
                city_name.setText(json.getString("city_name"));
                amount.setText(json.getString("users_available_amount"));
                // The join date is shown exactly as the server sends it, after the "Member since "
                // prefix.
                date.setText("Member since " + json.getString("users_joind_date"));
                name = json.getString("name");
                // An empty name gives an empty firstLetter instead of failing on charAt(0); "abc"
                // gives "a".
                firstLetter = name.isEmpty() ? "" : String.valueOf(name.charAt(0));
                JSONArray jArrayMerchant = response.getJSONArray("merchant");
                for (int item = 0; item < jArrayMerchant.length(); item++) {
                    DashBoardPojo dashBoardPojo = new DashBoardPojo();
                    JSONObject jsonObjectMerchant = jArrayMerchant.getJSONObject(item);
                    dashBoardPojo.setId(jsonObjectMerchant.getString("id"));
                    dashBoardPojo.setName(jsonObjectMerchant.getString("name"));
                    dashBoardPojo.setDescription(jsonObjectMerchant.getString("merchant_short_desecription"));
                    dashBoardPojo.setMobile_no(jsonObjectMerchant.getString("mobile"));
                    dashBoardPojo.setWeb_url(jsonObjectMerchant.getString("website"));
                    // The server sends a logo file name that is appended to IMAGE_URL, so
                    // "logo.png" becomes IMAGE_URL + "logo.png".
                    dashBoardPojo.setImage(URL.IMAGE_URL + jsonObjectMerchant.getString("merchant_logo"));
                    dashBoardPojoArrayList.add(dashBoardPojo);
                }

                // The layout manager and adapter are set only after the list is filled, so the
                // RecyclerView shows nothing until the reply has been parsed.
                mLayoutManager = new LinearLayoutManager(ProfileActivity.this);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new MerchantListAdapter(ProfileActivity.this, dashBoardPojoArrayList);
                mRecyclerView.setAdapter(mAdapter);

                ((MerchantListAdapter) mAdapter).setOnItemClickListener(new MerchantListAdapter
                        .MyClickListener() {
                    // Receives taps on merchant rows; the body is empty, so tapping a merchant has
                    // no effect.
                    @Override
                    public void onItemClick(int position, View v) {


                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request pattern as jsonObjectRequestHome, routing the reply to
     * processJsonObjectChangePassword; network errors reach an empty listener and are not shown to
     * the user.
     */
    public void jsonObjectRequestChangePassword(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectChangePassword(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                    url, params, jsonObjectListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * A reply with a non-empty "message" counts as success: the message is shown, the session ends
     * as in sign-out and the login screen opens. An empty message only shows the toast and keeps
     * the user signed in. If "message" is missing, the catch shows the "error" value instead, and
     * if that is missing too nothing is shown.
     */
    private void processJsonObjectChangePassword(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                String message = response.getString("message");
                if (message.equals("")) {
                    Toast.makeText(ProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                    SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("device_id", " ");
                    params.put("user_id", share.getString("u_id", ""));
                    // Built before the clear on the next line, because it still needs u_id from
                    // the preferences.
                    jsonObjectRequestGcm(URL.MAIN_URL + URL.GCM, params);
                    share.edit().clear().commit();
                    SharedPreferences.Editor edit = share.edit();
                    edit.putString("id", null);
                    edit.putString("name", null);
                    edit.commit();
                    Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                try {
                    String errorMessage = response.getString("error");
                    Toast.makeText(ProfileActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                } catch (JSONException e1) {
                }
            }
        }
    }

    /**
     * Posts the device update used on sign-out; the reply goes to processJsonObjectGcm, which
     * ignores it, so callers neither wait for nor check the result.
     */
    public void jsonObjectRequestGcm(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectGcm(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                    url, params, jsonObjectListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    private void processJsonObjectGcm(JSONObject response) {
    }

    /**
     * Up in the action bar just closes this activity, returning to whatever screen started it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
