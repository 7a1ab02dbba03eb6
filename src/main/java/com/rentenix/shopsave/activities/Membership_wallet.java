/*
 * Shows the signed-in member's membership, wallet balance and free-delivery usage. onCreate reads
 * the stored mobile and user id from the "login" preferences and the free-delivery total from the
 * intent extras, then binds the views. Each onResume sends two independent POST requests through
 * the shared application queue. One reads the used-delivery count and compares it with the free
 * total; the other reads member details, dates, package, credit and debit totals and the
 * days-remaining count. The two responses write to separate views, so they may arrive in either
 * order; they share only the fields filled in onCreate.
 */
package com.rentenix.shopsave.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.init.InitApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Membership_wallet extends AppCompatActivity {

    CoordinatorLayout coordinatorLayout;
    ProgressBar progressbar_downloading;
    /**
     * Holds the "login" preferences, read once in onCreate for the values both requests post.
     */
    SharedPreferences sharedPreferences;
    /**
     * Filled from preferences with an empty-string default, so a missing login still sends the
     * requests, with empty values.
     */
    public String mobile, uid;
    // use these to modify layout elements
    TextView freetotal,txtname,txtjoindate,txtexpirdat,txtmobile,txtpackname,txtpackamount,txtwallet,dayscount, totalfree,status,tootalcount,tootalunused;
    // values read from the intent extras and the json responses
    public String nameget, getid,member_join_date,days, totalfreedelivery,countdelevery;
    SimpleDateFormat sdf;
    Date startdate;
    Date enddate;
    Integer coundevl,fredelv;
    public String countdays;
    /**
     * Free-delivery allowance parsed in the count response; it is 0 when no "totalfree" extra was
     * passed.
     */
    int free;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_wallet);
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        mobile = sharedPreferences.getString("mobile", "");
        uid = sharedPreferences.getString("u_id", "");

        // The free total is read only here, so the count response compares against the value the
        // starting screen passed in.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            totalfreedelivery = (String) extras.get("totalfree");

        }
        txtname = (TextView) findViewById(R.id.name);
        txtjoindate = (TextView) findViewById(R.id.joining_date);
        txtmobile = (TextView) findViewById(R.id.mobile);
        txtpackname = (TextView) findViewById(R.id.pack_name);
        txtpackamount = (TextView) findViewById(R.id.pack_amount);
        txtwallet = (TextView) findViewById(R.id.wallet);
        dayscount = (TextView) findViewById(R.id.daycount);
        totalfree = (TextView) findViewById(R.id.delivery);

        freetotal = (TextView) findViewById(R.id.freedelivery);
        tootalcount = (TextView) findViewById(R.id.counttotal);
        status = (TextView) findViewById(R.id.stastus);
        // Concatenation writes whatever totalfreedelivery holds at this point, before any request
        // has run.
        freetotal.setText("Free Delivery :"+totalfreedelivery);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run again on every resume, so returning to this screen refreshes all
        // figures; neither waits for the other.
        processJsonObjectcountdelevery();
        getMemberWallet();




    }

    /**
     * Posts the stored mobile and expects a "tanjection" array whose first element holds the
     * member fields, plus a top-level object keyed "0" with the days count. The dialog is closed
     * on success, on a JSON parse failure and on a network error.
     */
    private void getMemberWallet() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                URL.MAIN_URL + URL.MEMBERSHIP_WALLET,

                new Response.Listener<String>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onResponse(String response) {
                        try {


                            JSONObject respObj = new JSONObject(response);
                            JSONArray jsonArray = respObj.getJSONArray("tanjection");
                            // Only the first array element is read; an empty array throws
                            // JSONException, which is caught and closes the dialog.
                            JSONObject  resultJson = jsonArray.getJSONObject(0);
                            String memeber_id=resultJson.getString("id");
                            String memAnme=resultJson.getString("mem_name");
                            String mobile=resultJson.getString("mobile");
                            // Name and mobile are shown before the membership check below, so they
                            // appear even for a member without a package.
                            txtname.setText(memAnme);
                            txtmobile.setText(mobile);
                            member_join_date=resultJson.getString("start_date");
                            String expiredDate=resultJson.getString("pack_exp_date");
                            String wallet_amount=resultJson.getString("wallet_amount");
                            String package_name=resultJson.getString("package_name");
                            String credited=resultJson.getString("creadited");
                            String debited=resultJson.getString("debited");

                            // The response string is parsed a second time to reach the sibling
                            // object "0".
                            JSONObject cocount = new JSONObject(response).getJSONObject("0");
                            days = cocount.getString("count");



                            // org.json returns the text "null" for a JSON null, so a member with
                            // no start date gets blank package fields and "----" as status.
                            if(member_join_date.equals("null"))
                            {
                                txtjoindate.setText("");
                                txtpackname.setText("");
                                txtpackamount.setText("");
                                txtwallet.setText("");
                                dayscount.setText("");
                                status.setText("----");
                            }
                            else
                            {   txtjoindate.setText(member_join_date + " To "+ expiredDate);
                                txtpackname.setText(package_name);
                                // The pack amount label shows the server's wallet_amount; the
                                // wallet label below shows credited minus debited instead.
                                txtpackamount.setText("RS. "+wallet_amount);
                                Double credi=Double.valueOf(credited);
                                Double debi=Double.valueOf(debited);
                                // String.valueOf on a double always prints a decimal part:
                                // credited "500" and debited "100" give "400.0", shown as "RS.
                                // 400.0".
                                String wallrem= String.valueOf(credi-debi);
                                txtwallet.setText("RS. "+wallrem);

                                dayscount.setText(days+" Days Remaining");
                            }

                        } catch (JSONException e) {

                            progressDialog.dismiss();
                            e.printStackTrace();
                        }


                        //hiding the progressbar after completion
                        progressDialog.dismiss();

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }) {

            /*
             * Passing the POST parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                // Logs the posted map, which includes the stored mobile number.
                Log.d("parmas", "" + params);
                return params;
            }

        };

        // The tag "req" is shared by every request in these screens, so cancelling by tag would
        // cancel them together.
        InitApplication.getInstance().addToRequestQueue(stringRequest, "req");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity is the whole up-navigation; no result is set for the caller.
        finish();
        return true;
    }
    /**
     * Subtracts start from end in milliseconds and converts, truncating toward zero: 36 hours in
     * DAYS gives 1, and an end before the start gives a negative count.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate,TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff,TimeUnit.MILLISECONDS);
    }






    /**
     * Fetches the number of used deliveries and shows
     * the used and remaining free deliveries.
     */

    private void processJsonObjectcountdelevery() {

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                URL.MAIN_URL + URL.DLCOUNT,

                new Response.Listener<String>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onResponse(String response) {
                        Log.e("oder count", response);

                        try {



                            // Expects an "orders" object whose "total_order" is a numeric string;
                            // a missing key throws JSONException and leaves both labels unchanged.
                            JSONObject cocount = new JSONObject(response).getJSONObject("orders");

                            countdelevery=cocount.getString("total_order");
                            int countJ=Integer.parseInt(countdelevery);

                            // Without the extra the allowance is 0, so any used delivery puts the
                            // remaining count at 0.
                            if (totalfreedelivery == null) {
                                free = 0;
                            } else {
                                free = Integer.parseInt(totalfreedelivery);

                            }
                          int  delvryleft = free - countJ;

                            // The remaining count is floored at zero: with 10 free and 4 used it
                            // shows 6, with 12 used it shows 0 rather than -2; equal counts reach
                            // the else branch and show 0.
                            if(countJ>free)
                            {
                                tootalcount.setText("Remaining Food Delivery : 0");
                            }
                            else
                            { tootalcount.setText("Remaining Food Delivery : " + delvryleft);

                            }
                            totalfree.setText("Used Food Delivery : "+countdelevery);



                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }
                },

                new Response.ErrorListener() {
                    // Network errors are ignored, so the labels keep their previous text.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

            /*
             * Passing the POST parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The count endpoint receives both the user id and the mobile from preferences.
                params.put("order_user_id", uid);
                params.put("users_mobile", mobile);
                Log.d("parmas", "" + params);
                return params;
            }

        };

        InitApplication.getInstance().addToRequestQueue(stringRequest, "req");
    }
}
