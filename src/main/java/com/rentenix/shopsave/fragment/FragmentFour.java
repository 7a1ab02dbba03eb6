/*
 * Shows a logged-in user's account screen: profile details, available balance and a merchant list
 * from a dashboard endpoint, plus change-password, sign-out and edit-profile actions. onCreateView
 * reads the "login" shared preferences for u_id and login_method, sends the dashboard POST through
 * the application request queue, and wires the three click handlers. Each request method follows
 * one pattern: show the progress bar, queue a CustomRequest, and on response pass the JSON to a
 * matching process method that fills the views. Sign-out and a change-password response with a
 * non-empty message both send a device-id reset request, clear the login preferences and restart
 * at LoginActivity.
 */
package com.rentenix.shopsave.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.EditProfileActivity;
import com.rentenix.shopsave.activities.LoginActivity;
import com.rentenix.shopsave.apdapter.MerchantListAdapter;
import com.rentenix.shopsave.apdapter.DashBoardPojo;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.database.NotificationDatabase;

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
 * View references are bound once in onCreateView, and the request callbacks later write into them,
 * so they must be set before any response arrives.
 */
public class FragmentFour extends Fragment {
    Button btn_change_password;
    TextView amount;
    TextView mobile_no;
    TextView user_name;
    TextView date;
    View changepasswordLayout;
    EditText old_password;
    EditText new_password;
    EditText re_new_password;
    ProgressBar progressbar_downloading;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    public int mNotificationsCount = 0;
    TextView signout;
    /**
     * Merchant entries appended by processJsonObjectHome and passed to MerchantListAdapter; it is
     * created in onCreateView, so each new view starts with an empty list.
     */
    ArrayList<DashBoardPojo> dashBoardPojoArrayList;
    ImageView edit_profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_four, container, false);

        progressbar_downloading = (ProgressBar)view.findViewById(R.id.progressbar_downloading);
        // The notification database is opened and closed at once; nothing is read from or written
        // to it here.
        NotificationDatabase notificationDatabase = new NotificationDatabase(getActivity());
        notificationDatabase .open();
        notificationDatabase.close();


        user_name = (TextView)view.findViewById(R.id.user_name);
        mobile_no = (TextView)view.findViewById(R.id.mobile_no);
        date = (TextView)view.findViewById(R.id.date);
        amount =(TextView)view.findViewById(R.id.amount);
        signout = (TextView)view.findViewById(R.id.signout) ;
        old_password = (EditText) view.findViewById(R.id.old_password);
        new_password = (EditText) view.findViewById(R.id.new_password);
        re_new_password = (EditText) view.findViewById(R.id.re_new_password);
        btn_change_password = (Button) view.findViewById(R.id.btn_change_password);
        edit_profile = (ImageView) view.findViewById(R.id.edit_profile);
        changepasswordLayout = view.findViewById(R.id.changepassword);
        dashBoardPojoArrayList =new ArrayList<>();
        mRecyclerView = (RecyclerView)view. findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // The formatted date is only printed to standard output and is not shown in any view.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date dateobj = new Date();
        System.out.println(df.format(dateobj));


         // get preferences
        SharedPreferences sp = getActivity().getSharedPreferences("login", getContext().MODE_PRIVATE);
        // login_method defaults to an empty string when absent, so the change-password block is
        // visible only when the stored value is exactly "1".
        String login_method = sp.getString("login_method","");
        if(login_method.equals("1")){
            changepasswordLayout.setVisibility(View.VISIBLE);

        }else{
            changepasswordLayout.setVisibility(View.GONE);
        }
        // The dashboard POST sends an empty parameter map; the user is identified only by u_id
        // appended to the path, which becomes an empty segment when no u_id is stored.
        Map<String, String> params = new HashMap<String, String>();

        jsonObjectRequestHome(URL.MAIN_URL + URL.DASHBORAD + "/" + sp.getString("u_id",""), params);

        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: old password under 3
                // characters, new password under 8, then a confirmation mismatch; e.g. old "ab"
                // with new "abc" flags only the old-password field.
                if (old_password.getText().toString().length() < 3){
                    old_password.requestFocus();
                    old_password.setError("Field can't be empty.");
                }else if (new_password.getText().toString().length() < 8){
                    new_password.requestFocus();
                    new_password.setError("Invalid new password, password at least 8 charecter!");
                }else if (!new_password.getText().toString().equals(re_new_password.getText().toString())){
                    re_new_password.requestFocus();
                    re_new_password.setError("Confirm password, not matched.");

                }else {
                    // Only the old and new passwords are sent; the confirmation field is checked
                    // locally and never sent.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("old_password", old_password.getText().toString());
                    params.put("new_password", new_password.getText().toString());
                    SharedPreferences sp = getActivity().getSharedPreferences("login", getContext().MODE_PRIVATE);
                    jsonObjectRequestChangePassword(URL.MAIN_URL + URL.CHANGE_PASSWORD + "/" + sp.getString("u_id","") , params);
                }
            }
        });
        signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device-id reset request is built before the preferences are cleared, because
                // its user_id comes from the stored u_id.
                SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("device_id", " ");
                params.put("user_id", sp.getString("u_id", ""));
                jsonObjectRequestGcm(URL.MAIN_URL + URL.GCM, params);
                // clear().commit() removes every key in the "login" preferences, including u_id
                // and login_method.
                SharedPreferences.Editor editor = sp.edit();
                    editor.clear().commit();
                    // A second editor writes null for id and name and commits; a null value passed
                    // to putString removes that key.
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor.putString("islogin", null);
                    editor1.putString("id", null);
                    editor1.putString("name", null);
                    editor1.commit();
                    // finish() closes the hosting activity, so going back from the login screen
                    // does not return here.
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                    getActivity().finish();
            }
        });

        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), EditProfileActivity.class);
                startActivity(i);
            }
        });


        return view;
    }

    /**
     * Shows the progress bar, then queues a POST CustomRequest tagged "req" on the application
     * queue; the bar is hidden on success, on a Volley error, or if building or queuing the
     * request throws.
     */
    public void jsonObjectRequestHome(String url, Map<String,String> params1) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // Any JSONException is caught inside processJsonObjectHome, so the progress
                    // bar is still hidden after a malformed response.
                    processJsonObjectHome(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);

                }
            };

            CustomRequest request = new CustomRequest(Request.Method.POST, url, params1, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(request, "req");
        } catch (Exception e) {
            progressbar_downloading.setVisibility(View.GONE);
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Expects "info" and "available_amount" arrays whose first element holds the profile and
     * balance fields, then a "merchant" array; a missing key or empty array throws JSONException
     * and skips every later step, so e.g. a missing "available_amount" leaves the merchant list
     * unbuilt.
     */
    private void processJsonObjectHome(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {

                    JSONArray jsonArray = response.getJSONArray("info");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    user_name.setText(jsonObject.getString("name"));
                    mobile_no.setText(jsonObject.getString("mobile"));
                    // The join date is shown as received, after the "Member since " prefix.
                    date.setText("Member since " +jsonObject.getString("users_joind_date"));
                    JSONArray jsonAvailable_amount = response.getJSONArray("available_amount");
                    JSONObject jsonObject_available_amount = jsonAvailable_amount.getJSONObject(0);
                    amount.setText(jsonObject_available_amount.getString("available_amount_balance"));




                JSONArray jsonArray1 = response.getJSONArray("merchant");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    DashBoardPojo dashBoardPojo = new DashBoardPojo();
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                    dashBoardPojo.setId(jsonObject1.getString("id"));
                    dashBoardPojo.setName(jsonObject1.getString("name"));
                    dashBoardPojo.setDescription(jsonObject1.getString("merchant_short_desecription"));
                    dashBoardPojo.setMobile_no(jsonObject1.getString("mobile"));
                    dashBoardPojo.setWeb_url(jsonObject1.getString("website"));
                    // Logo paths become full URLs by prefixing URL.IMAGE_URL.
                    dashBoardPojo.setImage(URL.IMAGE_URL + jsonObject1.getString("merchant_logo"));
                    dashBoardPojoArrayList.add(dashBoardPojo);
                }
                // A new layout manager and adapter are installed on each response, replacing any
                // previous adapter with one over the whole accumulated list.
                mLayoutManager= new LinearLayoutManager(getActivity());
                 mRecyclerView.setLayoutManager(mLayoutManager);
                 mAdapter = new MerchantListAdapter(getActivity(),dashBoardPojoArrayList);
                 mRecyclerView.setAdapter(mAdapter);
                 ((MerchantListAdapter) mAdapter).setOnItemClickListener(new MerchantListAdapter.MyClickListener() {

                    @Override
                    public void onItemClick(int position, View v) {

                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /*CHANGE PASSWORD*/
    public void jsonObjectRequestChangePassword(String url, Map<String,String> params1) {
        // Same queue-and-progress pattern as the dashboard request, with the response routed to
        // processJsonObjectChangePassword.
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    processJsonObjectChangePassword(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);

                }
            };

            CustomRequest request = new CustomRequest(Request.Method.POST, url, params1, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(request, "req");
        } catch (Exception e) {
            progressbar_downloading.setVisibility(View.GONE);
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * The "message" key chooses the path: an empty message is only toasted, while a non-empty one
     * is toasted and then logs the user out as sign-out does. When "message" is absent, the catch
     * toasts the "error" value instead, and shows nothing if that key is missing too.
     */
    private void processJsonObjectChangePassword(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {

                String message = response.getString("message");
                if (message.equals(""))
                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                else{
                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();

                    // u_id is read for the device reset request before the preferences are cleared
                    // below.
                    SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("device_id", " ");
                    params.put("user_id",sp.getString("u_id", ""));
                    jsonObjectRequestGcm(URL.MAIN_URL + URL.GCM, params);

                    SharedPreferences pref = getActivity().getSharedPreferences("login", getContext().MODE_PRIVATE);
                    pref.edit().clear().commit();
                    SharedPreferences.Editor editor1 = pref.edit();
                    editor1.putString("id", null);
                    editor1.putString("name", null);
                    editor1.commit();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }

            } catch (JSONException e) {
                try {
                    String message = response.getString("error");
                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();

                }catch (JSONException e1) {
                }
            }
        }
    }
    /**
     * Queues a POST without showing the progress bar; the success and error handlers both discard
     * the result, so callers go on at once without waiting for it.
     */
    public void jsonObjectRequestGcm(String url, Map<String, String> params1) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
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
            CustomRequest request = new CustomRequest(com.android.volley.Request.Method.POST, url, params1, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(request, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    private void processJsonObjectGcm(JSONObject response) {

    }


}
