/*
 * Membership hub screen, made of tiles that open the card, wallet, transaction, terms, inquiry
 * form and merchant list screens. On creation it reads the user's mobile number from the "login"
 * preferences and fires two independent POSTs with it. One fetches the free-delivery total that
 * the wallet tile later forwards. The other reports whether the membership has lapsed and whether
 * the user is a member, and its reply decides which warning banners show and whether four tiles
 * are dimmed and disabled. Both requests are asynchronous, so the tiles are live before either
 * reply arrives.
 */
package com.rentenix.shopsave.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.init.InitApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Membership_area extends AppCompatActivity {
    /**
     * checkmembership and memberornot are the two banners toggled by check_membership;
     * mainviewlayout is only looked up, and the rest are tiles given click handlers in onCreate.
     */
    RelativeLayout membership,membership_wallet,membership_cashback,inquery,
            mechant,mainviewlayout,checkmembership,memberornot;
    SharedPreferences sharedPreferences;
    /**
     * freetotaldeliveryi stays null until check_total_delivery's reply has been parsed.
     */
    String id,mobile,freetotaldeliveryi;
    RelativeLayout membership_terms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_area);
        membership = (RelativeLayout)findViewById(R.id.profile);
        mainviewlayout=(RelativeLayout)findViewById(R.id.tootview);
        mechant = (RelativeLayout)findViewById(R.id.merchant_list);
        membership_wallet = (RelativeLayout)findViewById(R.id.wallet);
        inquery = (RelativeLayout)findViewById(R.id.memberhip_inquery);
        membership_cashback = (RelativeLayout)findViewById(R.id.cashback);
        checkmembership = (RelativeLayout)findViewById(R.id.epireornot);
        memberornot = (RelativeLayout)findViewById(R.id.memberornot);
        membership_terms = (RelativeLayout) findViewById(R.id.orderhistory);
        sharedPreferences = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        id = sharedPreferences.getString("u_id","");
        // If no login is stored, the empty default string is still sent as the mobile parameter in
        // both requests below.
        mobile = sharedPreferences.getString("mobile","");
        // The order of these two calls doesn't matter, because each builds its own request and
        // neither reads what the other sets.
        check_total_delivery();
        check_membership();

        membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Membership_area.this,MembershipActivity.class);
                // The card screen requires this extra, since it reads it back with
                // getExtras().getString("mobile").
                intent.putExtra("mobile",mobile);
                startActivity(intent);
            }
        });

        membership_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Membership_area.this,Membership_wallet.class);
                // If the tile is tapped before the delivery reply arrives, or after that request
                // failed, this extra is null.
                intent.putExtra("totalfree",freetotaldeliveryi);
                startActivity(intent);
            }
        });
        membership_cashback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Membership_area.this,Membership_tranjection.class);
                startActivity(intent);
            }
        });
        membership_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(Membership_area.this,Aboutto_membershipActivity.class);
                startActivity(intent);
            }
        });
        inquery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(Membership_area.this,Memebrshi_formActivity.class);
                startActivity(intent);
            }
        });
        mechant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Membership_area.this,Membership_merchantlist.class);
                startActivity(intent);
            }
        });

    }
    /**
     * The reply is expected as {"message":{"chek":...,"member":...}} with both values as the
     * strings "true" or "false"; they are compared as text, not parsed as booleans.
     */
    private void check_membership() {
        StringRequest request = new StringRequest(Request.Method.POST, URL.MAIN_URL + URL.MEMBER_EXPORNOT,
                new Response.Listener<String>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onResponse(String response) {
                        Log.e("login responce", response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            JSONObject jsonobject_data = obj.getJSONObject("message");

                            String chek = jsonobject_data.getString("chek");
                            String member = jsonobject_data.getString("member");

                            // Four cases are checked in order. When both are "true", both banners
                            // show, and the card, cashback, merchant and wallet tiles drop to half
                            // opacity and stop reacting. When member is "false", whatever chek is,
                            // only the lapse banner shows and all tiles stay active. When chek is
                            // "true" and member is neither "true" nor "false", the tiles are
                            // dimmed as in the first case but memberornot is left as the layout
                            // set it. In any other case both banners are hidden.
                            if(chek.equals("true")&& member.equals("true")){
                                checkmembership.setVisibility(View.VISIBLE);
                                memberornot.setVisibility(View.VISIBLE);
                                membership.setAlpha(0.5f);
                                membership_cashback.setAlpha(0.5f);
                                mechant.setAlpha(0.5f);
                                membership_wallet.setAlpha(0.5f);
                                // setOnClickListener in onCreate made these tiles clickable, and
                                // this reply is handled only after onCreate returns, so
                                // setClickable(false) here wins and taps are ignored; the inquiry
                                // and terms tiles are never disabled.
                                mechant.setClickable(false);
                                membership_cashback.setClickable(false);
                                membership_wallet.setClickable(false);
                                membership.setClickable(false);

                            }else if(member.equals("false")){
                                checkmembership.setVisibility(View.VISIBLE);
                            }
                            else if(chek.equals("true")){
                                checkmembership.setVisibility(View.VISIBLE);
                                membership.setAlpha(0.5f);
                                membership_cashback.setAlpha(0.5f);
                                mechant.setAlpha(0.5f);
                                membership_wallet.setAlpha(0.5f);
                                mechant.setClickable(false);
                                membership_cashback.setClickable(false);
                                membership_wallet.setClickable(false);
                                membership.setClickable(false);
                            }else {
                                memberornot.setVisibility(View.GONE);
                                checkmembership.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing key ends here and leaves every banner
                            // and tile unchanged.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network failures are ignored, so the screen keeps the layout's initial state with
            // all tiles active.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                Log.d("parmas", "" + params);
                return params;
            }
        };
        InitApplication.getInstance().addToRequestQueue(request, "req");


    }
    /**
     * Asks the "total_delivery" endpoint for the user's free-delivery total, expected as
     * {"freedelivery":[{"free_delivery":...}]}; only the first element is used, and an empty array
     * or a missing key leaves freetotaldeliveryi null.
     */
    private void check_total_delivery() {
        StringRequest request = new StringRequest(Request.Method.POST, URL.MAIN_URL + "total_delivery",
                new Response.Listener<String>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onResponse(String response) {
                        Log.e("login responce", response);
                        JSONObject obj = null;

                        try {
                            obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("freedelivery");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                             // The value is kept as the raw string from the reply and reaches the
                             // wallet screen unconverted.
                             freetotaldeliveryi = jsonObject.getString("free_delivery");
                        } catch (JSONException e) {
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
                params.put("mobile", mobile);
                Log.d("parmas", "" + params);
                return params;
            }
        };
        InitApplication.getInstance().addToRequestQueue(request, "req");
    }
}
