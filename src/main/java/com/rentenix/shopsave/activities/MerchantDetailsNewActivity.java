/*
 * Shows one merchant's page and lets the signed-in user submit a bill for redemption there.
 * onCreate reads the user from the "login" preferences and the merchant from the intent, then
 * loads the banner. It starts two independent chains: the gallery request, and the membership
 * check. The membership check, on success or failure, requests the merchant details, and their
 * reply starts the user's request-status check. Membership and commission decide the redeem card
 * first, and the later status check can change the same views. The redeem button posts the bill
 * and closes the screen when the server reports no error.
 */
package com.rentenix.shopsave.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.WebAPIRequest;
import com.rentenix.shopsave.apdapter.MerchantGalleryAdapter;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.init.InitApplication;
import com.rentenix.shopsave.pojo.MerchantGalleryPojo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MerchantDetailsNewActivity extends AppCompatActivity {
    /**
     * id starts as the user id from preferences and becomes the merchant id when the intent has
     * extras. requestid is filled only by checkuserrequest when the server reports accept_status
     * "2". membershipcheck holds the membership reply's "message" and stays null if that reply
     * fails or cannot be parsed.
     */
    String id, img, title, banner, mobile, requestid,membershipcheck;
    static String otp;
    /**
     * One dialog is shared by the Volley requests below. Each request shows it and dismisses it on
     * reply, so while the gallery and details requests are in flight together, the first reply to
     * arrive closes it.
     */
    private ProgressDialog mProgressDialog;
    ImageView logo, imageView;
    TextView description, mobiletxt, emailtxt, openingdaystxt, websitetxt, timetxt, addresstxt
            , gallery_no;
    EditText bill_amount, bill_no;
    /**
     * Full gallery image URLs in server order, kept in step with merchantGalleryPojoArrayList so
     * that an adapter position indexes the same image when handed to the zoom screen.
     */
    ArrayList ImageList = new ArrayList();
    public SharedPreferences sharedPreferences;
    Button redeem;
    ArrayList<MerchantGalleryPojo> merchantGalleryPojoArrayList;
    TextView textmerchant;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView gallery_recycleview;
    LinearLayout lin_redem;
    CardView rediem_view;
    RelativeLayout rel_meesgae;
    TextView txt_messsage;
    ProgressBar progressbar_downloading;
    FloatingActionButton play;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_details_new);
        description = (TextView) findViewById(R.id.description);
        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);

        // The user id and mobile number come from the "login" preferences, with an empty string
        // when a key is absent.
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        id = sharedPreferences.getString("u_id", "");
        mobile = sharedPreferences.getString("mobile", "");

        lin_redem = (LinearLayout) findViewById(R.id.lin_redem);
        rel_meesgae = (RelativeLayout) findViewById(R.id.rel_meesgae);
        txt_messsage = (TextView) findViewById(R.id.txt_messsage);
        mProgressDialog = new ProgressDialog(MerchantDetailsNewActivity.this, R.style.MyTheme);

        logo = (ImageView) findViewById(R.id.logo);

        description = (TextView) findViewById(R.id.description);
        mobiletxt = (TextView) findViewById(R.id.mobile);
        textmerchant = (TextView) findViewById(R.id.nametotextmervhnt);
        emailtxt = (TextView) findViewById(R.id.email);
        websitetxt = (TextView) findViewById(R.id.website);
        openingdaystxt = (TextView) findViewById(R.id.openingdays);
        timetxt = (TextView) findViewById(R.id.time);
        addresstxt = (TextView) findViewById(R.id.address);
        redeem = (Button) findViewById(R.id.redeem);
        bill_no = (EditText) findViewById(R.id.bill_no);
        bill_amount = (EditText) findViewById(R.id.bill_amount);
        gallery_no = (TextView) findViewById(R.id.gallery_no);

        merchantGalleryPojoArrayList = new ArrayList<>();

        // A two-column grid is set here only until the gallery reply arrives.
        // processJsonObjectMerchnatGallery then replaces it with a vertical LinearLayoutManager
        // held in the field of the same name.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        gallery_recycleview = (RecyclerView) findViewById(R.id.gallery_recycleview);
        gallery_recycleview.setHasFixedSize(true);
        gallery_recycleview.setLayoutManager(mLayoutManager);
        rediem_view = (CardView) findViewById(R.id.rediem_view);
        // The redeem card and button start hidden, so nothing can be submitted before membership
        // and merchant commission are known.
        rediem_view.setVisibility(View.GONE);
        redeem.setVisibility(View.GONE);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Without extras, no merchant id, banner or title is set and none of the requests run. id
        // then still holds the user id, and the banner load gets a null model.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // From here id is the merchant id. It is used in the gallery, details and status-check
            // requests and as merchant_id in the bill submission, while the user id is reread from
            // preferences where it is needed.
            id = (String) extras.get("id");
            banner = (String) extras.get("banner");
            Log.e("BANNER DEV", "BANNER DEV " + banner);
            title = (String) extras.get("Name");
            setTitle(title);

            // This map is the gallery request's body; the details request builds its own
            // single-entry map with the same key.
            Map<String, String> map = new HashMap<>();
            map.put("id", id);

            // Order holds only within the chain of membership, then details, then request status.
            // The gallery request runs alongside it and touches only the gallery views, ImageList
            // and the shared dialog.
            check_membership();
            jsonObjectRequestMerchantGallery(Constants.mainURL + "Json/get_merchant_gallery/" + id, map);

        }

        loadBackdrop();

        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are checked so both can show an error at once. The request is sent
                // only when the bill number and the amount are each non-empty; for example, amount
                // "250" with bill number "" shows the bill error and sends nothing.
                if (bill_amount.getText().toString().length() == 0) {
                    bill_amount.setError("Enter amount please!");
                    bill_amount.setFocusable(true);
                    bill_no.setFocusableInTouchMode(true);
                }
                if (bill_no.getText().toString().length() == 0) {
                    bill_no.setError("Enter a valid bill no.");
                    bill_no.setFocusable(true);
                    bill_no.setFocusableInTouchMode(true);
                } else if (bill_amount.getText().toString().length() != 0) {

                    // A new task instance is created for each tap, since an AsyncTask can execute
                    // only once.
                    new merchantrequest().execute();

                }


            }

        });


    }

    /**
     * Loads the intent's banner URL into the backdrop with the download spinner shown, and only a
     * successful load hides the spinner. Both callbacks return false, so Glide still puts the
     * image, or applies its own error handling, into the view.
     */
    private void loadBackdrop() {
        imageView = (ImageView) findViewById(R.id.backdrop);
        progressbar_downloading.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(banner)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        progressbar_downloading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar simply closes this screen, returning to whatever started it, instead
        // of navigating to a declared parent.
        finish();
        return true;
    }

    /**
     * Shows the shared dialog as non-cancelable and queues a POST of the map on the
     * application-wide queue under the tag "req". The success listener renders the reply and then
     * starts the status check.
     */
    public void jsonObjectRequestMerchantDetails(String url, final Map<String, String> map) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    MerchantDetailsNewActivity.this.processJsonObjectMerchantDetails(response);
                    // the request status comes after the details, so its redeem state is the one that stays
                    new checkuserrequest().execute();

                    mProgressDialog.dismiss();

                }


            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    mProgressDialog.dismiss();
                    // Even without merchant details the status check runs, so the request state
                    // and its message still appear.
                    new checkuserrequest().execute();
                }
            };

            Log.e("URL", url);
            CustomRequest mCustomRequest = new CustomRequest(Request.Method.POST, url, map, listener, errorListener);
        //Adding request to the queue
            InitApplication.getInstance().addToRequestQueue(mCustomRequest, "req");
        } catch (Exception e) {
            // If building or queuing the request throws, neither listener will run, so the dialog
            // is dismissed here to free the screen.
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Reads the merchant_details array and writes each entry into the same views, so with several
     * entries the last one wins. A missing key throws JSONException, which is caught and leaves
     * the rest of that entry and any later entries unapplied.
     */
    private void processJsonObjectMerchantDetails(JSONObject response) {
        if (response != null) {

            Log.e("==RESPONSE ERROR=", "==RESPONSE ERROR=" + response.toString());
            try {


                JSONArray message = response.getJSONArray("merchant_details");
                for (int i = 0; i < message.length(); i++) {
                    JSONObject obj = message.getJSONObject(i);
                    String paththat = obj.getString("merchant_logo");
                    // Spaces are escaped for the image URL, so "logos/my shop.png" becomes
                    // "logos/my%20shop.png"; no other character is encoded.
                    paththat = paththat.replaceAll(" ", "%20");
                    Log.e("IMAGE", "IMAGE" + paththat);


                    // The logo load reuses the backdrop's spinner, so whichever of the two images
                    // finishes first hides it.
                    Glide.with(this)
                            .load(paththat)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                    progressbar_downloading.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(logo);


                    description.setText(obj.getString("merchant_short_desecription"));
                    textmerchant.setText(obj.getString("name"));
                    String merchantName = obj.getString("name");
                    // These locals shadow the mobile field, so the user's mobile used by
                    // check_membership is not overwritten by the merchant's.
                    String mobile = obj.getString("mobile");
                    String email = obj.getString("email");
                    String openingday = obj.getString("merchant_wokring_day");
                    String time = obj.getString("time");
                    String address = obj.getString("merchant_address");
                    String website = obj.getString("website");
                    textmerchant.setText(merchantName);
                    mobiletxt.setText(mobile);
                    emailtxt.setText(email);
                    openingdaystxt.setText(openingday);
                    timetxt.setText(time);
                    addresstxt.setText(address);
                    websitetxt.setText(website);

                    // Redeeming is only offered to non-members at merchants paying a commission;
                    // an unknown membership (its request failed) offers none
                    if ("false".equals(membershipcheck)) {
                        // With membership "false", a commission of "0" hides the card and "5"
                        // shows it. Only the exact string "0" hides it, so "0.00" would show it.
                        String comis = obj.getString("merchant_user_commision");
                        if (comis.equals("0")) {
                            rediem_view.setVisibility(View.GONE);
                            redeem.setVisibility(View.GONE);
                        }
                        else {
                            rediem_view.setVisibility(View.VISIBLE);
                            redeem.setVisibility(View.VISIBLE);
                        }
                    }else {
                        rediem_view.setVisibility(View.GONE);
                        redeem.setVisibility(View.GONE);
                    }


                    Log.e("JSON TEST DEV", "JSON TEST DEV" + obj.getString("id"));


                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }


    }

    /**
     * Same request pattern as the details call, but processJsonObjectOTP only logs the reply.
     * Nothing on screen changes on success or error besides the dialog closing.
     */
    public void jsonObjectRequestOTP(String url, final Map<String, String> map) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {

                    MerchantDetailsNewActivity.this.processJsonObjectOTP(response);

                    mProgressDialog.dismiss();

                }

            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };

            Log.e("URL", url);
            CustomRequest mCustomRequest = new CustomRequest(Request.Method.POST, url, map, listener, errorListener);
        //Adding request to the queue
            InitApplication.getInstance().addToRequestQueue(mCustomRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }


    private void processJsonObjectOTP(JSONObject response) {
        if (response != null) {

            Log.e("==RESPONSE ERROR=", "==RESPONSE ERROR=" + response.toString());
        }


    }


    /**
     * Posts the map to the given URL. Each message in the reply's msg array is shown as a toast,
     * after which the request status is updated and the bill fields are cleared.
     */
    public void jsonObjectRequestCashback(String url, final Map<String, String> map) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    MerchantDetailsNewActivity.this.processJsonObjectCashback(response);


                    mProgressDialog.dismiss();

                }


            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };
            Log.e("URL", url);
            CustomRequest mCustomRequest = new CustomRequest(Request.Method.POST, url, map, listener, errorListener);
        //Adding request to the queue
            InitApplication.getInstance().addToRequestQueue(mCustomRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * This runs as a Volley callback on the main thread, so the toasts and EditText changes here
     * are made from the UI thread.
     */
    private void processJsonObjectCashback(JSONObject response) {
        if (response != null) {

            Log.e("==RESPONSE ERROR=", "==RESPONSE ERROR=" + response.toString());

            try {


                // A reply without a msg array throws and is caught, so there is no toast and no
                // status update, and the bill fields keep their text.
                JSONArray message = response.getJSONArray("msg");
                for (int i = 0; i < message.length(); i++) {
                    JSONObject msgobj = message.getJSONObject(i);

                    String msg = msgobj.getString("msg");

                    Toast.makeText(MerchantDetailsNewActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    // One status update is started per message, each posting accept_status "4"
                    // with the current requestid; an empty msg array starts none.
                    new updaterequeststatus().execute();
                    bill_no.setText("");
                    bill_amount.setText("");

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    }


    /**
     * Posts to the gallery URL built in onCreate. Only a successful reply fills the gallery; a
     * network error just closes the dialog and leaves gallery_no as the layout defines it.
     */
    public void jsonObjectRequestMerchantGallery(String url, final Map<String, String> map) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    MerchantDetailsNewActivity.this.processJsonObjectMerchnatGallery(response);


                    mProgressDialog.dismiss();

                }


            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };

            Log.e("URL", url);
            CustomRequest mCustomRequest = new CustomRequest(Request.Method.POST, url, map, listener, errorListener);
        //Adding request to the queue
            InitApplication.getInstance().addToRequestQueue(mCustomRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    private void processJsonObjectMerchnatGallery(JSONObject response) {
        if (response != null) {

            Log.e("==Rtotal_image=", "==RESPONSE ERRORtotal_image=" + response.toString());
            try {


                // total_image is an array of objects holding merchant_gallery_id and
                // merchant_gallery_image. Each image name is prefixed with Constants.imageURL, so
                // "a.jpg" becomes imageURL + "a.jpg", and that same URL goes into both lists.
                JSONArray message = response.getJSONArray("total_image");
                for (int i = 0; i < message.length(); i++) {
                    JSONObject obj = message.getJSONObject(i);
                    MerchantGalleryPojo merchantGalleryPojo = new MerchantGalleryPojo();
                    merchantGalleryPojo.setId(obj.getString("merchant_gallery_id"));
                    merchantGalleryPojo.setImage(Constants.imageURL + obj.getString("merchant_gallery_image"));
                    ImageList.add(Constants.imageURL + obj.getString("merchant_gallery_image"));

                    merchantGalleryPojoArrayList.add(merchantGalleryPojo);

                }
                mLayoutManager = new LinearLayoutManager(this);
                gallery_recycleview.setLayoutManager(mLayoutManager);

                mAdapter = new MerchantGalleryAdapter(MerchantDetailsNewActivity.this, merchantGalleryPojoArrayList);
                gallery_recycleview.setAdapter(mAdapter);
                // Reaching this line means every entry parsed, so the empty-gallery notice is
                // hidden. An empty array also gets here and hides it, leaving a list with no
                // items.
                gallery_no.setVisibility(View.GONE);
                ((MerchantGalleryAdapter) mAdapter).setOnItemClickListener(new MerchantGalleryAdapter.MyClickListener() {

                    @Override
                    public void onItemClick(int position, View v) {
                        // The zoom screen receives the tapped position and the full list of URLs
                        // in adapter order.
                        Intent intent_pprof = new Intent(MerchantDetailsNewActivity.this, PinchZoomProductDetailsActivity.class);
                        intent_pprof.putExtra("item_Postion", position);
                        intent_pprof.putStringArrayListExtra("images", ImageList);
                        startActivity(intent_pprof);
                    }

                });
            } catch (Exception e) {
                // Any parse failure shows the no-gallery notice. Entries parsed before the failure
                // stay in both lists, but no adapter is attached.
                gallery_no.setVisibility(View.VISIBLE);

                e.printStackTrace();

            }

        }


    }

    /**
     * Posts the user's mobile to the membership URL and stores the reply's message as
     * membershipcheck. The details request is made from both the success and error listeners, so
     * membershipcheck has its final value for this screen before the details are rendered.
     */
    private void check_membership() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.MAIN_URL + URL.MEMBER_OR_NOT, new Response.Listener<String>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onResponse(String response) {
                Log.e("login responce", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply without message throws JSONException and leaves membershipcheck
                    // null; the details request below is still made.
                    membershipcheck = obj.getString("message");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // the details decide the redeem card from the membership, so they are asked for once it is known
                jsonObjectRequestMerchantDetails(Constants.mainURL + "Json/getmerchantdetails/" + id, Collections.singletonMap("id", id));


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure skips setting membershipcheck, so the details still load, but
                // the redeem card stays hidden unless the status check shows it.
                jsonObjectRequestMerchantDetails(Constants.mainURL + "Json/getmerchantdetails/" + id, Collections.singletonMap("id", id));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the mobile value held at
                // that moment is what gets sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                Log.d("parmas", "" + params);

                return params;
            }
        };
        InitApplication.getInstance().addToRequestQueue(stringRequest, "req");
    }

    /**
     * Posts accept_status "4" for the stored request id on a background thread; the reply is only
     * logged.
     */
    private class updaterequeststatus extends AsyncTask<String, String, String> {
        private String TAG;
        JSONArray JCAtegory;
        private JSONObject jsonObject, category;

        private String url = "http://api.example/appadmin/index.php/Json_qr_code/update_request_status";
        private String response = "";
        private String error_msg;
        private String success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("accept_status", "4"));
            // requestid is set only by checkuserrequest when it sees accept_status "2"; until then
            // the field is null.
            params.add(new BasicNameValuePair("qr_request_id", requestid));

            // The call is made in doInBackground so that the network wait stays off the main
            // thread.
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
            Log.e("responce", "" + jsonObject);
            return null;
        }

        protected void onPostExecute(String result) {
            jsonObject.length();

        }


    }

    /**
     * Asks the server for this user's request at this merchant and rearranges the redeem section,
     * message panel and button from the reply.
     */
    private class checkuserrequest extends AsyncTask<String, String, String> {
        private String TAG;
        JSONArray JCAtegory;
        private JSONObject jsonObject, category;
        ProgressDialog progressDialog;


        private String url = "http://api.example/appadmin/index.php/Json_qr_code/check_user_request_status";
        private String response = "";
        private String error_msg;
        private String success;

        @Override
        protected void onPreExecute() {


            // This is a separate dialog from mProgressDialog, shown while the check runs.
            progressDialog = new ProgressDialog(MerchantDetailsNewActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();


            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            SharedPreferences pref = MerchantDetailsNewActivity.this.getSharedPreferences("login", MODE_PRIVATE);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The user id is reread from preferences because the id field now holds the merchant
            // id.
            params.add(new BasicNameValuePair("user_id", pref.getString("u_id", "")));
            params.add(new BasicNameValuePair("merchant_id", id));

            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
            Log.e("responce", "" + jsonObject);
            progressDialog.dismiss();
            return null;
        }

        protected void onPostExecute(String result) {

            // A null reply, such as after a failed request, or an empty object leaves every view
            // as the details set it.
            int length = jsonObject == null ? 0 : jsonObject.length();
            if (length > 0) {

                try {
                    // When error is "0", status "1" is first stored in the login preferences and a
                    // default of message shown, redeem hidden is applied; the accept_status
                    // branches below then override that default.
                    String status = jsonObject.getString("error");

                    if (status.equals("0")) {

                        SharedPreferences pref = MerchantDetailsNewActivity.this.getSharedPreferences("login", MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putString("status", "1");
                        edit.commit();


                        redeem.setVisibility(View.GONE);
                        rel_meesgae.setVisibility(View.VISIBLE);
                        lin_redem.setVisibility(View.GONE);
                        txt_messsage.setText(jsonObject.getString("message"));
                        String accep_status = jsonObject.getString("accept_status");
                        // Only this branch records qr_request_id, for later use by
                        // updaterequeststatus. For example, a reply with error "0", accept_status
                        // "2" and qr_request_id "17" shows the redeem section and button and sets
                        // requestid to "17".
                        if (accep_status.equals("2")) {
                            rel_meesgae.setVisibility(View.GONE);
                            lin_redem.setVisibility(View.VISIBLE);
                            redeem.setVisibility(View.VISIBLE);
                            txt_messsage.setText(jsonObject.getString("message"));
                            requestid = jsonObject.getString("qr_request_id");
                            lin_redem.setVisibility(View.VISIBLE);
                        } else if (accep_status.equals("1")) {
                            redeem.setVisibility(View.GONE);
                            rel_meesgae.setVisibility(View.VISIBLE);
                            lin_redem.setVisibility(View.GONE);
                            txt_messsage.setText(jsonObject.getString("message"));
                        } else if (accep_status.equals("4")) {
                            redeem.setVisibility(View.GONE);
                            rel_meesgae.setVisibility(View.GONE);
                            lin_redem.setVisibility(View.VISIBLE);
                            redeem.setVisibility(View.VISIBLE);
                            txt_messsage.setText(jsonObject.getString("message"));

                        } else {
                            // Any other accept_status hides the message and shows the redeem
                            // section and button, without changing the message text.
                            rel_meesgae.setVisibility(View.GONE);
                            lin_redem.setVisibility(View.VISIBLE);
                            redeem.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-zero error shows the redeem section but leaves the button's
                        // visibility as the details set it.
                        rel_meesgae.setVisibility(View.GONE);
                        lin_redem.setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Submits the typed bill for this merchant on a background thread and closes the screen when
     * the server accepts it.
     */
    private class merchantrequest extends AsyncTask<String, String, String> {
        private String TAG;
        JSONArray JCAtegory;
        private JSONObject jsonObject, category;
        ProgressDialog progressDialog;


        private String url = "http://api.example/appadmin/index.php/Json_qr_code/send_merchant_request";
        private String response = "";
        private String error_msg;
        private String success;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MerchantDetailsNewActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            SharedPreferences pref = MerchantDetailsNewActivity.this.getSharedPreferences("login", MODE_PRIVATE);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The amount and bill number are sent as typed; the click handler only checked that
            // neither is empty.
            params.add(new BasicNameValuePair("user_id", pref.getString("u_id", "")));
            params.add(new BasicNameValuePair("amount", bill_amount.getText().toString()));
            params.add(new BasicNameValuePair("merchant_id", id));
            params.add(new BasicNameValuePair("bill_no", bill_no.getText().toString()));
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(url, "POST", params);
            Log.e("responce", "" + jsonObject);
            progressDialog.dismiss();
            return null;
        }

        protected void onPostExecute(String result) {

            int length = jsonObject == null ? 0 : jsonObject.length();
            // optString returns an empty string for a missing key, so a reply without error counts
            // as a refusal, as does any value other than "0".
            if (length > 0 && "0".equals(jsonObject.optString("error"))) {

                MerchantDetailsNewActivity.this.finish();

            } else {
                // a refused or failed request keeps the bill on screen and says why
                Toast.makeText(MerchantDetailsNewActivity.this, length > 0 ? jsonObject.optString("message") : "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
            }


        }

    }

}
