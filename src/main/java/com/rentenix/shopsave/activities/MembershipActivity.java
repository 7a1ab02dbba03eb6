/*
 * Shows the user's membership card, meaning a QR image and a membership number, first from values
 * cached in the "login" preferences and then refreshed from the server. onCreate paints the cached
 * values and starts Getqrdetail, whose POST carries the mobile number taken from the launching
 * intent. When the reply arrives, the handler writes the new values back to the same preferences
 * and repaints the number, the name and both images. The preferences are the state the two paths
 * share, so the keys written in the handler must match the keys read in onCreate.
 */
package com.rentenix.shopsave.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.init.InitApplication;
import com.rentenix.shopsave.pojo.Getqrdetail;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    public Context context;
    public TextView meberqrnumber,name1,contact_us;
    public ImageView qrimage,mebrshipimg;
    public String qrfulimg,qrnumber,mobile,getid,nameget;
    CoordinatorLayout coordinatorLayout;
    ProgressBar progressbar_downloading;
    View noOrderView;
    LinearLayout liner_btn;

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        noOrderView = findViewById(R.id.empty_section);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Membership-Card");
        sharedPreferences = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        // The caller must put the "mobile" extra in the intent, because getExtras() here and the
        // later POST both rely on it; Membership_area supplies it from its own stored login data.
        mobile = getIntent().getExtras().getString("mobile");
        nameget = sharedPreferences.getString("name", "");


        name1 = (TextView) findViewById(R.id.name);
        mebrshipimg = (ImageView) findViewById(R.id.imgqr);
        meberqrnumber = (TextView) findViewById(R.id.mshipnumber);
        qrimage = (ImageView) findViewById(R.id.qrcode);
        liner_btn = (LinearLayout) findViewById(R.id.liner_btn1);
        if (sharedPreferences == null) {
            noOrderView.setVisibility(View.VISIBLE);
        } else {
            noOrderView.setVisibility(View.GONE);
            // The request is asynchronous, so the lines below run first and show whatever an
            // earlier visit cached; on a first visit both values are empty strings until the reply
            // lands.
            Getqrdetail();
            qrnumber = sharedPreferences.getString("quniq_id", "");
            qrfulimg = sharedPreferences.getString("qrimg", "");
            meberqrnumber.setText(qrnumber);
            // The image URL is the QRIMG base plus the stored file name, so with an empty cache
            // this loads the bare base URL.
            Glide.with(getApplicationContext()).load(URL.QRIMG + qrfulimg).into(qrimage);
            Glide.with(this).load(URL.QRIMG + qrfulimg).into(mebrshipimg);
            // show the membership form button only when no membership number is stored
            if (qrnumber == null || qrnumber.isEmpty()) {
                liner_btn.setVisibility(View.VISIBLE);
            } else {
                // The button's visibility is decided only here, from the cached number; the reply
                // handler does not revisit it, so a number fetched on a first visit takes effect
                // on the button only at the next launch.
                liner_btn.setVisibility(View.GONE);
            }
            liner_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MembershipActivity.this, Memebrshi_formActivity.class);
                    startActivity(intent);
                }
            });

        }
    }

    private void Getqrdetail () {
        // A new dialog is made on each call and blocks the screen until the reply or an error; the
        // success path, the JSON failure path and the error listener each dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(MembershipActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.MAIN_URL + URL.QRDETAIL, new Response.Listener<String>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onResponse(String response) {
                Log.e("Qrcode Data", response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // The reply is expected as {"message":[{...}]} and only the first element is
                    // read; an empty array throws JSONException, which skips every write below.
                    JSONArray jsonArray_cuponcode = jsonObject.getJSONArray("message");

                    JSONObject jsonObject2 = jsonArray_cuponcode.getJSONObject(0);

                    // Each getString throws when its key is missing, so a reply lacking any of the
                    // three keys lands in the catch with the cached values untouched.
                    jsonObject2.getString("qrcode_id");
                    jsonObject2.getString("qr_imqge");
                    jsonObject2.getString("uniq_id");

                    Getqrdetail getqrdetail = new Getqrdetail();
                    getqrdetail.setqrnumber(jsonObject2.getString("qrcode_id"));
                    getqrdetail.setqrimg(jsonObject2.getString("qr_imqge"));

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Three keys are saved, but this screen reads back only "quniq_id" and
                    // "qrimg"; the number shown is uniq_id, not qrcode_id.
                    editor.putString("qrcod_id", jsonObject2.getString("qrcode_id"));
                    editor.putString("quniq_id", jsonObject2.getString("uniq_id"));
                    editor.putString("qrimg", jsonObject2.getString("qr_imqge"));
                    // commit writes synchronously, so the getString calls right after it return
                    // the values just stored.
                    editor.commit();
                    qrnumber = sharedPreferences.getString("quniq_id", "");
                    qrfulimg = sharedPreferences.getString("qrimg", "");
                    meberqrnumber.setText(qrnumber);
                    // The user's name is filled in only here, so it stays blank if the request
                    // fails.
                    name1.setText(nameget);
                    Glide.with(MembershipActivity.this.getApplicationContext()).load(URL.QRIMG + qrfulimg).into(qrimage);
                    Glide.with(MembershipActivity.this.getApplicationContext()).load(URL.QRIMG + qrfulimg).into(mebrshipimg);

                    noOrderView.setVisibility(View.GONE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so mobile is read at
                // send time, after onCreate has set it.
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("mobile", mobile);
                Log.d("parmas", "" + params);
                return params;
            }
        };
        InitApplication.getInstance().addToRequestQueue(request, "req");

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to the screen that opened this one; returning true tells the support
        // action bar that the up press was handled.
        finish();
        return true;
    }
}
