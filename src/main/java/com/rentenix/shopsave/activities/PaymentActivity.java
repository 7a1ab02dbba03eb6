/*
 * Runs the checkout screen: it totals the cart rows from the local MyCart database, lets the user
 * lower the amount with wallet cashback or a coupon, and places the order either as cash on
 * delivery or after a PayUmoney card payment. Totals live in fields, several of them static, that
 * the click handlers and the Volley callbacks all read and overwrite, so the amounts shown and
 * sent depend on which responses have already arrived. For a card payment the built PaymentParam
 * is posted to a hash server in a background task, the returned hash is set on it and the
 * PayUmoney flow starts; its result comes back through onActivityResult. Both payment paths end in
 * jsonObjectRequest2, whose success clears the cart, posts a transfer of the redeemed amount and,
 * once that answers, returns to MainActivity.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.database.MyCart;
import com.rentenix.shopsave.payumoney.Environment;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

/**
 * Checkout activity; the fields below hold the cart snapshot and running totals shared by
 * onCreate's listeners and the network callbacks.
 */
public class PaymentActivity extends AppCompatActivity {

    private static final String TAG = PaymentActivity.class.getSimpleName();
    /**
     * Shipping fee read from the intent extras; it stays 0 for members because onCreate then never
     * reads the extra.
     */
    double shippingcharge = 0;
    /**
     * discountprice is the coupon cashback taken off the totals; it is reset to 0 when the cart
     * total is below discount_minimum_price.
     */
    double discountprice, discount_minimum_price;

    /**
     * Address id from the intent extras, sent with every order request.
     */
    String addressid;
    private ProgressDialog mProgressDialog;
    LinearLayout paymentsoptions, credit_card_box;
    LinearLayout codpaymentbutton;
    LinearLayout complete_order_btn;
    public static final int PAYPAL_REQUEST_CODE = 123;
    RadioButton codradio, paymentcreditradio;
    Button btnpayment;
    LinearLayout carddetails;
    TextView paymentamount, paymentcardnumber, paymentcardexpiremonth, paymentcardexpireyear, paymentcardcvv, paymentcardholdername, promo_status_msg;

    double shippingchargefre = 0;
    /**
     * Parallel lists filled from the same cart cursor, so index i in each refers to the same row;
     * their toString() forms such as "[a, b]" are what the order request sends.
     */
    ArrayList<String> productid, productname, productquantity, productprice;
    public MyCart mycartdb;
    /**
     * Kept as a field because GetHashesFromServerTask later sets the hash on this same object and
     * launches the flow with it.
     */
    private PayUmoneySdkInitializer.PaymentParam paymentParam;
    /**
     * Static, so values outlive one instance of this activity; onCreate resets only totalpay and
     * after_redeem_total, while discount_percent keeps 12.5 until the max-redeem response replaces
     * it and available_wallet_amount keeps the last balance fetched.
     */
    public static double totalpay,after_redeem_total,discount_percent = 12.5,cgst,sgst,available_wallet_amount,delivery_charge;
    TextView total_price, shipping_price, discount_price, payable_amount;
    Button redeem_button,redeem_text;
    LinearLayout promocode_sec;
    /**
     * Set by getEnvironment; supplies the merchant key, merchant id, success and failure URLs and
     * the debug flag.
     */
    Environment environment;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "login" preferences hold the signed-in user's id, name, email, mobile and membership
        // flag, read throughout this class.
        SharedPreferences pref = getSharedPreferences("login",0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (pref.getString("is_member","").equals("1")){
                shippingchargefre = 0;
                addressid = (String) bundle.get("addressid");
            }else {
                // The extra is cast straight from Object to double, so a missing or non-Double
                // "shippingcharge" extra throws here for non-members.
                shippingcharge = (double) bundle.get("shippingcharge");
                addressid = (String) bundle.get("addressid");
            }
        }

        // One progress dialog shared by the order and coupon requests; each shows it and dismisses
        // it from both of its listeners.
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);

        paymentamount = findViewById(R.id.paymentamount);
        codradio = findViewById(R.id.codradio);
        paymentcreditradio = findViewById(R.id.paymentcreditradio);

        promocode_sec = findViewById(R.id.promocode_sec);
        total_price = findViewById(R.id.total_price);
        shipping_price = findViewById(R.id.shipping_price);
        discount_price = findViewById(R.id.discount_price);
        payable_amount = findViewById(R.id.payable_amount);

        paymentsoptions = findViewById(R.id.paymentsoptions);
        credit_card_box = findViewById(R.id.credit_card_box);

        redeem_button = findViewById(R.id.redeem_button);
        redeem_text = findViewById(R.id.redeem_text);
        //get database object
        mycartdb = MyCart.getSingletonMyCart(this);

        complete_order_btn = findViewById(R.id.complete_order_btn);

        // Cursor over all cart rows; column 5 holds the unit price and column 6 the quantity, both
        // as strings, as the loop below parses them.
        Cursor cs = mycartdb.getAllData();
        // Reset because these fields are static and would otherwise keep the previous checkout's
        // totals.
        totalpay = 0;
        after_redeem_total = 0;

        HashMap<String,String> param = new HashMap<>();
        // Asynchronous: the redeem percentage arrives later in processJsonObjectMaxRedeem, and
        // until then discount_percent keeps its current value.
        jsonObjectRequestMaxRedeem(URL.MAIN_URL+"get_max_redeem",param);

        Map<String, String> params_amt = new HashMap<>();
        params_amt.put("user_id",pref.getString("u_id",""));
        // Fetches the wallet balance into available_wallet_amount asynchronously; the redeem
        // button uses whatever value is there when tapped.
        jsonObjectRequestAll(URL.MAIN_URL+URL.GET_PASSBOOK,params_amt);

        SharedPreferences prefs = getSharedPreferences("email", MODE_PRIVATE);
        if (prefs.toString().equals("null")){
            openPromoDialog();
        }

        if (cs.moveToFirst()) {
            do {
                // Adds price times quantity for each row, e.g. rows of 250.0 x 2 and 100.0 x 1
                // give totalpay 600.0; a non-numeric price or quantity throws and stops onCreate.
                totalpay += Double.parseDouble(cs.getString(5)) * Integer.parseInt(cs.getString(6));
                Toast.makeText(this, "totalpay",Toast.LENGTH_SHORT).show();
            } while (cs.moveToNext());
        }

        // Shows the pre-discount total with shipping, e.g. 600.0 + 50.0 is shown after the rupee
        // sign as 650.0.
        paymentamount.setText("Total payment of , \u20b9 "+String.valueOf(totalpay + shippingcharge) + " Including Shipping charge \u20b9 "+String.valueOf(shippingcharge));


        Toast.makeText(this, "Robin",Toast.LENGTH_SHORT).show();
        Cursor cs2 = mycartdb.getAllData();
        JSONObject obj = new JSONObject();
        ArrayList<String> arrayList;
        arrayList= new ArrayList<>();
        HashMap data = new HashMap();
        ArrayList<String> productsdetails = new ArrayList<String>();
        if (cs2.moveToFirst()) {
            do {
                productsdetails.add(cs2.getString(1));
                productsdetails.add(cs2.getString(2));
                productsdetails.add(cs2.getString(4));

            } while (cs2.moveToNext());
        }
        productid = new ArrayList<String>();
        productname = new ArrayList<String>();
        productprice = new ArrayList<String>();
        productquantity = new ArrayList<String>();
       // A separate cursor fills the four parallel lists from columns 1, 2, 5 and 6: id, name,
       // price and quantity.
       Cursor csid = mycartdb.getAllData();
        if (csid.moveToFirst()) {
            do {
                productid.add(String.valueOf(csid.getString(1)));
                productname.add(String.valueOf(csid.getString(2)));
                productprice.add(String.valueOf(csid.getString(5)));
                productquantity.add(String.valueOf(csid.getString(6)));

            } while (csid.moveToNext());
        }



        //Payment option click

        codpaymentbutton = findViewById(R.id.codpaymentbutton);



        // Choosing COD shows the cash-on-delivery button and hides the card box.
        codradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codradio.isChecked()){
                    codpaymentbutton.setVisibility(View.VISIBLE);
                    credit_card_box.setVisibility(View.GONE);
               }
            }
        });
        // Choosing card payment hides the card box as well; codpaymentbutton keeps whatever
        // visibility it had.
        paymentcreditradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentcreditradio.isChecked()){
                    credit_card_box.setVisibility(View.GONE);
                }
            }
        });

        // Each tap builds a fresh coupon dialog.
        promocode_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPromoDialog();
            }
        });

       //COD
        codpaymentbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
                // The COD order is placed only while the card radio is unchecked; otherwise the
                // tap does nothing.
                if (!paymentcreditradio.isChecked()){
                    Map<String, String> param = new HashMap<>();
                    // Total sent excludes the wallet redeem, e.g. 600 + 50 - 100 coupon = 550.0;
                    // the redeemed amount goes separately as order_total_redeem_amount.
                    param.put("order_total_amount", String.valueOf(totalpay+shippingcharge-discountprice));
                    param.put("order_total_redeem_amount", String.valueOf(after_redeem_total));
                    param.put("addressid", addressid);
                    param.put("productsid", productid.toString());
                    param.put("productsname", productname.toString());
                    param.put("productsprice", productprice.toString());
                    param.put("productsquantity", productquantity.toString());
                    param.put("order_user_id", pref.getString("u_id",null));
                    param.put("payment_method", "COD");
                    // This local named URL hides the imported URL class for the rest of the block.
                    String URL =Constants.mallURL+"Json/placeorder";
                    jsonObjectRequest2(URL,param);
                }
            }
        });
        redeem_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redeem works only once a positive wallet balance has been loaded.
                if (available_wallet_amount > 0){
                    // Each tap recomputes from totalpay, so repeated taps do not stack; the cap is
                    // discount_percent of the cart without shipping, e.g. 12.5% of 1000 gives 125.
                    after_redeem_total = ((discount_percent * totalpay ) / 100);
                    // With a wallet of 200 the whole 125 is used and payable shows 1000 + 50 - 125
                    // = 925.0; only the display is rounded, after_redeem_total keeps any fraction.
                    if (after_redeem_total <= available_wallet_amount) {
                        payable_amount.setText(String.valueOf((totalpay + shippingcharge) - Math.round(after_redeem_total)));
                        discount_price.setText(" \u20b9 " + Math.round(after_redeem_total));
                        Toast.makeText(PaymentActivity.this, "Redeem Completed!", Toast.LENGTH_SHORT).show();
                    }else{
                        // With a wallet of 80 the redeem falls back to the full balance, so
                        // payable becomes 1050 - 80 = 970.0.
                        after_redeem_total = available_wallet_amount;
                        payable_amount.setText(String.valueOf((totalpay + shippingcharge) - available_wallet_amount));
                        discount_price.setText(" \u20b9 " + available_wallet_amount);
                        Toast.makeText(PaymentActivity.this, "Redeem Completed!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(PaymentActivity.this, "We are Sorry,No cashback in your wallet !", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //Payumoney
        complete_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Starting a new order
                PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();

                //Use this to set your custom text on result screen button
                payUmoneyConfig.setDoneButtonText("Done");

                //Use this to set your custom title for the activity
                payUmoneyConfig.setPayUmoneyActivityTitle(getResources().getString(R.string.app_name));

                PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
                SharedPreferences pref = getSharedPreferences("login", 0);
                // The transaction id is the current time in milliseconds as text.
                String txnId = System.currentTimeMillis() + "";

                // Profile values default to "" when missing; if builder.build() throws, the catch
                // shows a dialog that leads to EditProfileActivity.
                String phone = pref.getString("mobile", "");
                String name = pref.getString("name", "");
                String email = pref.getString("email", "");
                String productName = "ShopSaveProduct";
                String firstname = name;
                String Merchant_Key = "";
                String Merchant_ID = "";

                String surl = "";
                String furl = "";

                // Merchant credentials and callback URLs come from the Environment chosen by
                // getEnvironment.
                environment = getEnvironment();
                Merchant_ID = environment.merchant_ID();
                Merchant_Key = environment.merchant_Key();
                surl = environment.surl();
                furl = environment.furl();

                // Rounded to whole units after every reduction: 1000 + 50 - 125 redeem - 100
                // coupon = 825.
                double amount = Math.round(totalpay + shippingcharge - after_redeem_total - discountprice);

                // The double passes through String and back with the same value.
                builder.setAmount(Double.parseDouble(String.valueOf(amount)))
                        .setTxnId(txnId)
                        .setPhone(phone)
                        .setProductName(productName)
                        .setFirstName(firstname)
                        .setEmail(email)
                        .setsUrl(surl)
                        .setfUrl(furl)
                        .setUdf1("")
                        .setUdf2("")
                        .setUdf3("")
                        .setUdf4("")
                        .setUdf5("")
                        .setIsDebug(environment.debug())
                        .setKey(Merchant_Key)
                        .setMerchantId(Merchant_ID);

                // Any exception from build() or from starting the hash request ends in
                // openMessageDialog.
                try {
                    paymentParam = builder.build();

                    // Starts only the asynchronous hash request; the payment flow itself starts in
                    // GetHashesFromServerTask.onPostExecute.
                    generateHashFromServer(paymentParam);

                } catch (Exception e) {
                    openMessageDialog("Payment Error", e.getLocalizedMessage() + "\nPlease Update your Profile");
                }

            }

        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow just finishes, returning to whatever screen started this one.
        finish();
        return true;
    }

    /**
     * Posts an order to placeorder; success hands the JSON to processJsonObject2 before dismissing
     * the shared progress dialog, and a Volley error is shown in a toast.
     */
    public void jsonObjectRequest2(final String URL, final Map<String, String> params) {
        try {
            Log.d(TAG, "Url:" + URL);
            Log.d(TAG, "Params:" + params);
            mProgressDialog.show();
            // Non-cancelable, so back cannot dismiss it while the request runs.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> myReqSuccessListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject2(response);
                    mProgressDialog.dismiss();
                }
            };
            Response.ErrorListener myReqErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(PaymentActivity.this, "error==>  " + error.toString(), Toast.LENGTH_LONG).show();
                    mProgressDialog.dismiss();
                }
            };

            CustomRequest customReq = new CustomRequest(com.android.volley.Request.Method.POST, URL, params, myReqSuccessListener, myReqErrorListener);
            // Queued on the application-wide Volley queue under the tag "req".
            InitApplication.getInstance().addToRequestQueue(customReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());

            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }

    /**
     * The order counts as placed only if the response holds a "success" object; without one
     * getJSONObject throws, the toast asks to retry and the cart is left intact.
     */
    private void processJsonObject2(JSONObject response) {
        if (response != null) {

            Log.e("==RESPONSE ERROR=", response.toString());

            Log.e("==RESPONSE=", response.toString());
            try {
                JSONObject object = response.getJSONObject("success");
                // The cart is emptied before the wallet transfer is sent, so a failed transfer
                // still leaves an empty cart.
                mycartdb.deleteAllData();

                SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
                Map<String, String> params_amt = new HashMap<>();
                params_amt.put("user_id",pref.getString("u_id",""));
                // Transfers after_redeem_total, which is 0 when nothing was redeemed, with bank id
                // "0"; the next screen opens only when processJsonObjectBank receives this
                // response.
                params_amt.put("bank_id","0");
                params_amt.put("amount",String.valueOf(after_redeem_total));
                jsonObjectRequestBank(URL.MAIN_URL+URL.TRANSFER_AMOUNT,params_amt);


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so these states replace the user's earlier choice; the last call
        // leaves paymentcreditradio checked, and while it is checked the COD button does nothing.
        paymentcreditradio.setChecked(false);
        codradio.setChecked(true);
        paymentcreditradio.setChecked(true);




    }

    /**
     * Builds a new dialog on every call; promo_status_msg is repointed to this dialog's text view,
     * so coupon responses write into the newest one.
     */
    public void openPromoDialog() {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
        final View mView = getLayoutInflater().inflate(R.layout.dialog_promocode, null);
        alert.setView(mView);
        final android.support.v7.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();

        final EditText edt = mView.findViewById(R.id.promode);
        Button dialogclosebtn = mView.findViewById(R.id.dialogclosebtn);
        Button promoapplybtn = mView.findViewById(R.id.promoapplybtn);
        promo_status_msg = mView.findViewById(R.id.promo_status_msg);

        promoapplybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Url = "";
                // The typed code is appended directly to the URL path, and the request body is an
                // empty map.
                Url = Constants.mallURL+"Json/apply_coupan/"+edt.getText();
                HashMap<String, String> resumeParams = new HashMap();
                jsonObjectRequestApplyPromocode(Url, resumeParams);

            }
        });
        dialogclosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() only hides this dialog; the next tap on promocode_sec builds a new one.
                alertDialog.hide();
            }
        });
    }

    /**
     * Same request pattern as jsonObjectRequest2, but an error only dismisses the progress dialog,
     * with no message.
     */
    public void jsonObjectRequestApplyPromocode(final String URL, final Map<String, String> params) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.loading));

            Response.Listener<JSONObject> myReqSuccessListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectApplyCoupan(response);
                    mProgressDialog.dismiss();

                }
            };
            Response.ErrorListener myReqErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    mProgressDialog.dismiss();
                }
            };

            CustomRequest customReq = new CustomRequest(com.android.volley.Request.Method.POST, URL, params, myReqSuccessListener, myReqErrorListener);
            InitApplication.getInstance().addToRequestQueue(customReq, "req");

        } catch (Exception e) {
            e.printStackTrace();
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Reads the "success" array; each element overwrites discountprice and discount_minimum_price,
     * so with several entries the last one wins. A missing array or an unparsable number lands in
     * the catch and is shown as an expired code.
     */
    private void processJsonObjectApplyCoupan(JSONObject response) {
        if (response != null) {

            Log.e("==RESPONSE ERROR=", response.toString());

            try {
                JSONArray array = response.getJSONArray("success");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    discountprice = Double.parseDouble(obj.getString("coupans_cashback"));
                    discount_minimum_price = Double.parseDouble(obj.getString("coupans_min_amount"));

                    // The minimum is checked against the cart total without shipping: cashback 100
                    // with minimum 500 on a 600 cart shows payable 500 + 50 = 550.0.
                    if (totalpay >= discount_minimum_price) {
                        promo_status_msg.setText("Successfully applied you will get " + String.valueOf(discountprice));
                        discount_price.setText(String.valueOf(discountprice));
                        double divid = totalpay - discountprice;
                        payable_amount.setText(" \u20b9 " + String.valueOf(divid + shippingcharge));
                    } else {
                        // Below the minimum the cashback is zeroed so later totals ignore it,
                        // while discount_price and payable_amount keep their last text.
                        discountprice = 0;
                        promo_status_msg.setText("This is valid only on " + String.valueOf(discount_minimum_price));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PaymentActivity.this, "Your promo code expired!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds the same payment as the order button's handler, except the amount subtracts only the
     * redeem and not the coupon: 1000 + 50 - 125 = 925.
     */
    private void launchPayUMoney() {


        //Starting a new order
        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();

        //Use this to set your custom text on result screen button
        payUmoneyConfig.setDoneButtonText("Done");

        //Use this to set your custom title for the activity
        payUmoneyConfig.setPayUmoneyActivityTitle(getResources().getString(R.string.app_name));

        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        SharedPreferences pref = getSharedPreferences("login", 0);
        String txnId = System.currentTimeMillis() + "";

        String phone = pref.getString("mobile", "");
        String name = pref.getString("name", "");
        String email = pref.getString("email", "");
        String productName = "ShopSaveProduct";
        String firstname = name;
        String Merchant_Key = "";
        String Merchant_ID = "";

        String surl = "";
        String furl = "";


        environment = getEnvironment();
        Merchant_ID = environment.merchant_ID();
        Merchant_Key = environment.merchant_Key();
        surl = environment.surl();
        furl = environment.furl();
        double amount = Math.round(totalpay + shippingcharge - after_redeem_total);


        builder.setAmount(Double.parseDouble(String.valueOf(amount)))
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstname)
                .setEmail(email)
                .setsUrl(surl)
                .setfUrl(furl)
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setIsDebug(environment.debug())
                .setKey(Merchant_Key)
                .setMerchantId(Merchant_ID);

        try {
            paymentParam = builder.build();

            generateHashFromServer(paymentParam);

        } catch (Exception e) {
            openMessageDialog("Payment Error", e.getLocalizedMessage() + "\nPlease Update your Profile");
        }


    }


    /**
     * Sends key, amount, txnid, email, productinfo, firstname and udf1 to udf5 from the built
     * params as a form body; the hash in the reply is applied by GetHashesFromServerTask.
     */
    public void generateHashFromServer(PayUmoneySdkInitializer.PaymentParam paymentParam) {
        HashMap<String, String> params = paymentParam.getParams();

        // lets create the post params

        StringBuffer postParamsBuffer = new StringBuffer();

        postParamsBuffer.append(concatParams("key", params.get("key")));

        postParamsBuffer.append(concatParams("amount", params.get("amount")));

        postParamsBuffer.append(concatParams("txnid", params.get("txnid")));

        postParamsBuffer.append(concatParams("email", params.get("email")));

        // The map keys productInfo and firstName are camel-cased while the form names are
        // lowercase; each side must stay as written.
        postParamsBuffer.append(concatParams("productinfo", params.get("productInfo")));

        postParamsBuffer.append(concatParams("firstname", params.get("firstName")));

        postParamsBuffer.append(concatParams("udf1", params.get("udf1")));

        postParamsBuffer.append(concatParams("udf2", params.get("udf2")));

        postParamsBuffer.append(concatParams("udf3", params.get("udf3")));

        postParamsBuffer.append(concatParams("udf4", params.get("udf4")));

        postParamsBuffer.append(concatParams("udf5", params.get("udf5")));

        // Drops the trailing '&' left by the last concatParams call, e.g. "key=k&udf5=&" becomes
        // "key=k&udf5=".
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        System.out.println("Post parameters:" + postParams);

        // lets make an api call
        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
        getHashesFromServerTask.execute(postParams);
    }

    /**
     * Returns key=value& with the value percent-encoded by Uri.encode, so calls can be appended
     * back to back.
     */
    protected String concatParams(String key, String value) {
        return key + "=" + Uri.encode(value) + "&";
    }

    /**
     * Posts the form off the main thread and returns the hash; on the main thread it then either
     * reports failure or starts the PayUmoney flow with paymentParam.
     */
    private class GetHashesFromServerTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Its own dialog, separate from mProgressDialog; dismissed in onPostExecute.
            progressDialog = new ProgressDialog(PaymentActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... postParams) {
            String url = "https://hash-server.example/payuhash.php";

            try {
                java.net.URL obj = new java.net.URL(url);
                // Content-Length uses the UTF-8 byte count, which matches the bytes written below.
                byte[] postParamsByte = postParams[0].getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postParamsByte);

                InputStream responseInputStream = conn.getInputStream();
                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads the reply in 1024-byte chunks until end of stream, decoding each chunk
                // with the platform default charset.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                System.out.println("Response " + responseStringBuffer.toString());
                String brr = responseStringBuffer.toString();


                JSONObject jsnobject = new JSONObject(brr);
                Iterator i = jsnobject.keys();
                String hash = "";
                // Scans every key and keeps the value of "payment_hash"; if that key is absent,
                // hash stays "".
                while (i.hasNext()) {
                    String key = i.next().toString();
                    switch (key) {
                        case "payment_hash":
                            hash = jsnobject.getString(key);
                            break;
                    }

                }

                return hash;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any network or JSON failure falls through to an empty hash, which onPostExecute
            // treats as failure.
            return "";
        }

        @Override
        protected void onPostExecute(String hash) {
            super.onPostExecute(hash);
            progressDialog.dismiss();

            // An empty string means no hash was fetched; the user only sees a toast and
            // paymentParam stays without a hash.
            if (hash.isEmpty() || hash.equals("")) {

                Toast.makeText(PaymentActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();

            } else {
                paymentParam.setMerchantHash(hash);
                // The SDK opens its own screen and reports back through onActivityResult with
                // REQUEST_CODE_PAYMENT.
                PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, PaymentActivity.this, R.style.AppTheme_default, false);
            }
        }
    }

    /**
     * Always selects PRODUCTION and also stores it in the environment field.
     */
    public Environment getEnvironment() {

        environment = Environment.PRODUCTION;
        return environment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);
        // Handles only an OK return from the PayUmoney request that carries data; anything else is
        // just logged above.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            ResultModel resultModel = data.getParcelableExtra("result");

            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    //Success Transaction
                    String payuResponse = transactionResponse.getPayuResponse();
                    String merchantResponse = transactionResponse.getTransactionDetails();


                    Log.e("payment response", "Payment Done");
                    SharedPreferences pref = getSharedPreferences("login", 0);
                    Map<String, String> param = new HashMap<>();
                    // Total sent here is the rounded cart plus shipping minus coupon, e.g. 1000 +
                    // 50 - 100 = 950; the redeem is not part of this total and no
                    // order_total_redeem_amount is sent.
                    param.put("order_total_amount", String.valueOf(Math.round(totalpay + shippingcharge - discountprice)));
                    param.put("addressid", addressid);
                    param.put("productsid", productid.toString());
                    param.put("productsname", productname.toString());
                    param.put("productsprice", productprice.toString());
                    param.put("productsquantity", productquantity.toString());
                    param.put("order_user_id", pref.getString("u_id",null));
                    // payment_method carries "Paid" followed by the SDK's transaction details
                    // text.
                    param.put("payment_method", "Paid"+merchantResponse);
                    String URL =Constants.mallURL+"Json/placeorder";
                    // Same placeorder request as COD, so success also clears the cart and sends
                    // the wallet transfer.
                    jsonObjectRequest2(URL,param);
                } else {
                    //Failure Transaction
                    Log.e("payment response", "Payment falure");
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(PaymentActivity.this);

                    alert.setCancelable(false);
                    alert.setMessage("We are sorry, payment not complete try again please.");
                    alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alert.show();

                }

            } else if (resultModel != null && resultModel.getError() != null) {
                Log.e("Payment Response", "Error response : " + resultModel.getError().getTransactionResponse());
            } else {
                Log.e("Payment Response", "Both objects are null!");
            }
        }
    }

    /**
     * Loads the redeem percentage without a progress dialog; errors are ignored, leaving
     * discount_percent unchanged.
     */
    public void jsonObjectRequestMaxRedeem(final String URL, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> myReqSuccessListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectMaxRedeem(response);
                }
            };
            Response.ErrorListener myReqErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };

            CustomRequest customReq = new CustomRequest(com.android.volley.Request.Method.POST, URL, params, myReqSuccessListener, myReqErrorListener);
            InitApplication.getInstance().addToRequestQueue(customReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());

        }
    }

    private void processJsonObjectMaxRedeem(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                JSONObject obj = response.getJSONObject("max_redeem");
                String discount_per = obj.getString("setting_value");
                // setting_value is parsed as a float and widened, e.g. "10" gives 10.0 and the
                // label reads "MAX CASHBACK REDEEM IS  10.0%".
                discount_percent = Float.valueOf(discount_per);
                redeem_text.setText("MAX CASHBACK REDEEM IS  " + discount_percent + "%");

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Posts user_id to the passbook endpoint; success sets available_wallet_amount and failure
     * leaves the earlier value.
     */
    public void jsonObjectRequestAll(final String URL, final Map<String, String> params) {
        try {


            Response.Listener<JSONObject> myReqSuccessListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectAll(response);
                }
            };
            Response.ErrorListener myReqErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };

            CustomRequest customReq = new CustomRequest(com.android.volley.Request.Method.POST, URL, params, myReqSuccessListener, myReqErrorListener);
            InitApplication.getInstance().addToRequestQueue(customReq, "req");

        } catch (Exception e) {
            e.printStackTrace();
            VolleyLog.d("RESPONSE ERROR", e.toString());

        }
    }

    private void processJsonObjectAll(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                // The balance comes from the first element of the "amount" array; an empty array
                // throws JSONException, which is caught and leaves the balance unchanged.
                JSONArray obj = response.getJSONArray("amount");
                JSONObject obj1 = obj.getJSONObject(0);
                String avl_bal = obj1.getString("available_amount_balance");
                available_wallet_amount = Float.valueOf(avl_bal);
                Log.e(TAG, "processJsonObjectAll: "+available_wallet_amount );

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

    }


    /**
     * Posts the wallet transfer; errors are ignored, so the user stays on this screen with the
     * cart already emptied.
     */
    public void jsonObjectRequestBank(final String URL, final Map<String, String> params) {
        try {

            Response.Listener<JSONObject> myReqSuccessListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectBank(response);
                }
            };
            Response.ErrorListener myReqErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };

            CustomRequest customReq = new CustomRequest(com.android.volley.Request.Method.POST, URL, params, myReqSuccessListener, myReqErrorListener);
            InitApplication.getInstance().addToRequestQueue(customReq, "req");

        } catch (Exception e) {
            e.printStackTrace();
            VolleyLog.d("RESPONSE ERROR", e.toString());

        }

    }

    private void processJsonObjectBank(JSONObject response) {
        if (response != null) {
            Log.e("==transfer", response.toString());

            Log.e("==RESPONSE=", response.toString());
            try {
                // Only the presence of "msg" is checked, not its value; without it no toast or
                // navigation happens.
                String sta = response.getString("msg");
                Toast.makeText(PaymentActivity.this, "Congrats, Your Order Placed Successfully!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task, and
                // finish() removes this screen either way.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Shows the given title and message; OK opens EditProfileActivity so profile fields can be
     * filled, and Cancel only closes the dialog.
     */
    public void openMessageDialog(String title, String message){

        final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(PaymentActivity.this, EditProfileActivity.class));
                return;
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();
    }
}
