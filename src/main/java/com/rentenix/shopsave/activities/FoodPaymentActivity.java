/*
 * Runs the checkout screen for a food cart: it sums the cart rows in FoodCartDatabase, picks a
 * shipping charge from the intent extras, adds separately rounded SGST and CGST amounts and shows
 * the payable total. The wallet balance, a maximum-redeem label and the merchant's minimum order
 * value arrive through Volley requests started in onCreate. Their handlers update the fields and
 * views that the click listeners read later. The wallet checkbox, the redeem button and two
 * promo-code paths adjust shared amount fields, several of them static, and the two order buttons
 * post those fields, with isclicked guarding against double taps. A successful order response
 * empties the cart and returns to DashboardNewActivity, while a separate PayUmoney path fetches a
 * hash from a server in an AsyncTask, starts the SDK flow and handles its result in
 * onActivityResult.
 */
package com.rentenix.shopsave.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.database.FoodCartDatabase;
import com.rentenix.shopsave.init.InitApplication;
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

public class FoodPaymentActivity extends AppCompatActivity {

    /**
     * Log tag used by the wallet-update and debit request methods to print their URL and
     * parameters.
     */
    private static final String TAG = FoodPaymentActivity.class.getSimpleName();
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Shipping charge chosen in onCreate from one of the three shipping extras (or the
     * free-delivery value). Every later total, the wallet split and the promo check add this
     * value, and it is sent as part of order_total_amount.
     */
    double finalshippingcharge;
    /**
     * notconfororder is made visible instead of complete_order_btn when the merchant's minimum
     * order value is not exceeded by the cart subtotal.
     */
    LinearLayout codpaymentbutton,notconfororder;
    TextView total_price, payable_amount, discount_price, paymentcardnumber, paymentcardexpiremonth, paymentcardexpireyear, paymentcardcvv, reedimtopayment, reedimtowallet;
    /**
     * Static totals shared by every handler. totalpay is the cart subtotal (price times quantity
     * per row), payble_amount is the grand total, sgst_amount and cgst_amount are tax rupees
     * rounded to whole numbers, and discount_percent is the share of the subtotal the redeem
     * button offers. Being static, these values outlive this activity instance and start from the
     * previous instance's values until onCreate resets them.
     */
    public static double totalpay=0, promocode_cash=0, payble_amount = 0, discount_percent = 12.5, sgst_amount=0, cgst_amount=0,
            delivery_charge_amount=0;
    Button redeem_button, redeem_text,btnpayment;
    EditText promocode_edit_text;
    Button promocode_apply, promocode_cancel;
    TextView promo_status_msg;
    LinearLayout promocode_sec;
    String regId_deviceid;
    Dialog dialog;
    CheckBox simpleCheckBox;
    RelativeLayout rel_dialogpayment, rel_cancel, rel_ok;

    public FoodCartDatabase mycartdb;
    /**
     * Wallet balance parsed from the passbook response in processJsonObjectAll. It is zero on
     * first use in the process, and otherwise keeps the last fetched value until that response
     * arrives, so the wallet checkbox may read an older balance if tapped early.
     */
    public static double available_wallet_amount;
    /**
     * Promo cashback or discount amount. The promo responses set it and promo cancel resets it to
     * 0. complete_order_btn sends it as order_total_redeem_amount.
     */
    public double redeem_amount = 0.0;
    /**
     * Raw coupans_discount_amount string from the newer promo response, parsed into promocode_cash
     * and used as the fixed cashback when the order is large enough.
     */
    public String cashback_amount;
    /**
     * Parallel lists with one entry per cart row, filled in the same loop so index i refers to the
     * same item in each. They are sent as their toString() form, e.g. "[101, 102]".
     */
    ArrayList<String> productid, productname, productprice, productquantity;
    /**
     * Delivery address id taken from the intent extras and posted with every order.
     */
    String addressid;
    public SharedPreferences sharedPreferences;
    private ProgressDialog mProgressDialog;
    /**
     * Set by both order buttons before posting so a second tap returns early. It is cleared again
     * only by the order request's error listener, so after a success the screen finishes with it
     * still set.
     */
    boolean isclicked = false;
    TextView flatpayment, colonypayment, mobilepayment, zipcodepayment, minordervalue;
    /**
     * discountprice and discount_minimum_price come from the dialog promo response. paybleamount
     * is assigned in the promo-cancel handler and compared with max_amount by the COD button.
     */
    double discountprice, paybleamount, discount_minimum_price;
    /**
     * id holds the logged-in user id from the login preferences and is sent as the user in the
     * wallet-update and debit requests. totalbalance is written by the wallet checkbox.
     */
    public static String totalbalance, id;
    /**
     * Strings from the intent extras. sgst and cgst are tax percentages parsed with
     * Float.parseFloat wherever a tax is computed, so they must be numeric strings. reenterwallet
     * is written when the wallet checkbox is cleared.
     */
    String countdeleveryi, freedelev, membershipcheck, sgst, cgst, mobile, fix, freedelevery, Reedm, msg, amountavaileble, deliverycount, reenterwallet;
    /**
     * Parsed forms of countdelevery and freedelv. A free delivery is granted while
     * freetotaldeliveryi is greater than counttotaldeliveryi.
     */
    int counttotaldeliveryi, freetotaldeliveryi;
    TextView txt_landmarkadd, cgst_price, sgst_price, paymentamount, addresspayment, finl_cod_payment;
    Environment environment;

    /**
     * Built by launchPayUMoney. GetHashesFromServerTask then adds the merchant hash to it and
     * hands it to the PayUmoney flow.
     */
    private PayUmoneySdkInitializer.PaymentParam paymentParam;

    LinearLayout paymentsoptions, complete_order_btn, credit_card_box, carddetails;
    TextView walletbalance, promocode_cashback, shipping_price;
    public String City_id;
    /**
     * Merchant of the cart, taken from column 7 of the last cart row. It stays empty when the cart
     * has no rows, and it is posted with orders, promo checks and the minimum-order request.
     */
    String merchant_id="";
    /**
     * The three shipping options from the extras. shippingcharge is used by launchPayUMoney, and
     * the other two are chosen by the 99 threshold in onCreate.
     */
    double shippingcharge, shippingchargeabelo,shippingchargeaboa;
    public double max_amount;
    String promocode_id = "";
    /**
     * Shipping charge used when a non-member still has free deliveries left. It is fixed at 0.
     */
    double shippingchargefre = 0;
    /**
     * Percentage discount of the newer promo response, rounded to whole rupees, used when the
     * payable amount is below the coupon's max_odervalue_use.
     */
    double discount_amount;
    /**
     * Wallet bookkeeping. reedeem_amount_fix is the wallet amount applied by the checkbox and
     * posted as wallet_use and as the wallet debit. discutwallet is the leftover from the wallet
     * split. after_redeem_total is set by the redeem button and read by launchPayUMoney.
     * orderamoutmin is the merchant minimum from the server.
     */
    public double discutwallet=0.0,reedeem_amount_fix=0.0,reedeem_amount_fixed=0.0
            ,after_redeem_total=0.0,orderamoutmin=0.0;
    String total_freedelivery;

    public static final int PAYPAL_REQUEST_CODE = 123;

    /**
     * Reads the checkout inputs, computes the totals, binds views and listeners, and queues the
     * max-redeem, passbook and minimum-order requests. Their responses arrive on the main thread
     * after this method returns, so the listeners must not assume the wallet balance or minimum
     * order value is known yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Payment");
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            // Casting extras.get(...) to double unboxes a Double. The caller must put all three
            // shipping values as doubles, because a missing key throws NullPointerException and
            // any other type throws ClassCastException.
            shippingcharge = (double) extras.get("shippingcharge");
            shippingchargeaboa = (double) extras.get("shippingchargeabov99");
            shippingchargeabelo = (double) extras.get("shippingchargebelo99");
            addressid = (String) extras.get("addressid");
            sgst = (String) extras.get("sgst");
            cgst = (String) extras.get("cgst");
            countdeleveryi = (String) extras.get("countdelevery");
            freedelev = (String) extras.get("freedelv");
            // membershipcheck is later compared with equals("false"), so the memberornot extra
            // must be present as a String for onCreate to complete.
            membershipcheck=(String)extras.get("memberornot");

        }
        // Absent delivery counts count as 0. A present but non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        if(countdeleveryi==null)
        {
            counttotaldeliveryi=0;
        }
        else
            counttotaldeliveryi=Integer.parseInt(countdeleveryi);
        if (freedelev == null) {
            freetotaldeliveryi = 0;
        } else
            freetotaldeliveryi = Integer.parseInt(freedelev);

        // The free-delivery charge is reset to 0 each time the screen is created.
        shippingchargefre = 0;
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        id = sharedPreferences.getString("u_id", null);
        // Device registration id kept in the ah_firebase preferences, read into regId_deviceid.
        regId_deviceid = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null);

        // One progress dialog is shared by order placement, both promo requests and the debit
        // request, so whichever handler finishes first may dismiss it.
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        promocode_sec = (LinearLayout) findViewById(R.id.promocode_sec);
        rel_dialogpayment = (RelativeLayout) findViewById(R.id.rel_dialogpayment);
        rel_cancel = (RelativeLayout) findViewById(R.id.rel_cancel);
        rel_ok = (RelativeLayout) findViewById(R.id.rel_ok);
        walletbalance=(TextView)findViewById(R.id.wallate_balance);
        promocode_cashback=(TextView)findViewById(R.id.txt_promo);
        minordervalue=(TextView)findViewById(R.id.minordercalue);
        total_price = (TextView) findViewById(R.id.total_price);
        reedimtopayment = (TextView) findViewById(R.id.walltetpay_txt);
        reedimtowallet = (TextView) findViewById(R.id.redeemfromwallet);
        shipping_price = (TextView) findViewById(R.id.shipping_price);
        discount_price = (TextView) findViewById(R.id.discount_price);
        paymentamount = payable_amount = (TextView) findViewById(R.id.payable_amount_txt);
        finl_cod_payment=(TextView)findViewById(R.id.cod_final_amount);
        paymentsoptions = (LinearLayout) findViewById(R.id.paymentsoptions);
        credit_card_box = (LinearLayout) findViewById(R.id.credit_card_box);
        redeem_button = (Button) findViewById(R.id.redeem_button);
        redeem_text = (Button) findViewById(R.id.redeem_text);
        mycartdb = FoodCartDatabase.getSingletonFoodMyCart(this);
        complete_order_btn = (LinearLayout) findViewById(R.id.complete_order_btn);
        notconfororder=(LinearLayout)findViewById(R.id.notconform);

        cgst_price = (TextView) findViewById(R.id.cgst_price);
        sgst_price = (TextView) findViewById(R.id.sgst_price);
        simpleCheckBox = (CheckBox) findViewById(R.id.checkBox);


        Cursor res = mycartdb.getAllData();
        // The static subtotal must be reset before summing, otherwise the total left by an earlier
        // instance would be added to this cart.
        totalpay = 0;
        // City filter stored under "area". It is sent as city_id when a promo code is applied and
        // may be null if never set.
        City_id=getSharedPreferences("filter", MODE_PRIVATE).getString("area",null);

        // The same map object is handed to the max-redeem request and then gets user_id before it
        // is passed to the passbook request, so both requests share one map instance.
        Map<String, String> params = new HashMap<String, String>();
        jsonObjectRequestMaxRedeem(URL.MAIN_URL + "get_max_redeem", params);
        Map<String, String> params1 = new HashMap<String, String>();
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        params1.put("user_id", sharedPreferences.getString("u_id", ""));
        params.put("user_id", sharedPreferences.getString("u_id", ""));
        jsonObjectRequestAll(URL.MAIN_URL + URL.GET_PASSBOOK, params);
        SharedPreferences preferences=getSharedPreferences("email",MODE_PRIVATE);
        if (preferences.toString().equals("null"))
        {
            openPromoDialog();
        }

        // Column 5 is the unit price and column 6 the quantity of each cart row. For example, rows
        // (120.0, 2) and (45.5, 1) give totalpay = 240 + 45.5 = 285.5. An empty cart leaves
        // totalpay at 0.
        if (res.moveToFirst()) {
            do {
                totalpay = totalpay + Double.parseDouble(res.getString(5)) * (double)Integer.parseInt(res.getString(6));
            } while (res.moveToNext());
        }



        // A non-member who still has free deliveries (e.g. freedelv "3" and countdelevery "1")
        // gets shippingchargefre. Everyone else pays shippingchargeaboa when the subtotal is above
        // 99 or shippingchargeabelo otherwise, so a subtotal of exactly 99 uses the lower-order
        // charge.
        if(membershipcheck.equals("false")&&freetotaldeliveryi>counttotaldeliveryi) {
            // This text adds the raw tax percentages rather than tax amounts, and is replaced a
            // few statements later by the rounded grand total.
            paymentamount.setText("₹ " + String.valueOf(totalpay + shippingchargefre+Float.parseFloat(sgst)+Float.parseFloat(cgst)) + " Including Shipping charge ₹ " + String.valueOf(shippingchargefre));
            // Each tax is rounded to whole rupees before being added. With totalpay 285.5, sgst
            // "2.5", cgst "2.5" and shipping 0, each tax is round(7.1375) = 7 and the total is
            // round(285.5 + 7 + 7) = round(299.5) = 300.
            finl_cod_payment.setText(" ₹ "+String.valueOf(Math.round((totalpay + shippingchargefre)+Math.round((totalpay/100.0)*Float.parseFloat(sgst))+Math.round((totalpay/100.0)*Float.parseFloat(cgst)))));
            total_price.setText(" ₹ " + String.valueOf(totalpay));
            shipping_price.setText(" ₹ " + String.valueOf(shippingchargefre));
            discount_price.setText(" ₹ " + "0");
            paymentamount.setText(" ₹ " + String.valueOf(Math.round((totalpay + shippingchargefre)+Math.round((totalpay/100.0)*Float.parseFloat(sgst))+Math.round((totalpay/100.0)*Float.parseFloat(cgst)))));
            sgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(sgst))));
            cgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(cgst))));
            // The rounded tax amounts are kept so that order placement sends the same figures the
            // screen shows.
            sgst_amount=Math.round((totalpay/100.0)*Float.parseFloat(sgst));
            cgst_amount=Math.round((totalpay/100.0)*Float.parseFloat(cgst));
            // The chosen charge is stored both as the shipping used in later sums and as the
            // delivery_charge value posted with the order.
            delivery_charge_amount=finalshippingcharge= shippingchargefre;
            // Math.round returns a long that is widened back to double, so payble_amount holds a
            // whole number such as 300.0.
            payble_amount= Math.round((totalpay + shippingchargefre)+Math.round((totalpay/100.0)*Float.parseFloat(sgst))+Math.round((totalpay/100.0)*Float.parseFloat(cgst)));

        }
        else {
            // Subtotal above 99 uses the above-threshold shipping charge. The arithmetic below
            // matches the free-delivery branch with that charge substituted.
            if (totalpay > 99) {
                paymentamount.setText("₹ " + String.valueOf(totalpay + shippingchargeaboa+Float.parseFloat(sgst)+Float.parseFloat(cgst)) + " Including Shipping charge ₹ " + String.valueOf(shippingchargeaboa));
                finl_cod_payment.setText(" ₹ "+String.valueOf(Math.round((totalpay + shippingchargeaboa)+Math.round((totalpay/100.0)*Float.parseFloat(sgst))+Math.round((totalpay/100.0)*Float.parseFloat(cgst)))));
                total_price.setText(" ₹ " + String.valueOf(totalpay));
                shipping_price.setText(" ₹ " + String.valueOf(shippingchargeaboa));
                discount_price.setText(" ₹ " + "0");
                paymentamount.setText(" ₹ " + String.valueOf(Math.round((totalpay + shippingchargeaboa)+Math.round((totalpay/100.0)*Float.parseFloat(sgst))+Math.round((totalpay/100.0)*Float.parseFloat(cgst)))));
                sgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(sgst))));
                cgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(cgst))));
                sgst_amount=Math.round((totalpay/100.0)*Float.parseFloat(sgst));
                cgst_amount=Math.round((totalpay/100.0)*Float.parseFloat(cgst));
                delivery_charge_amount=finalshippingcharge= shippingchargeaboa;
                payble_amount= Math.round((totalpay + shippingchargeaboa)+Math.round((totalpay/100.0)*Float.parseFloat(sgst))+Math.round((totalpay/100.0)*Float.parseFloat(cgst)));
            } else {
                // Subtotal of 99 or less uses the below-threshold shipping charge. The labels and
                // stored amounts follow the same per-tax rounding.
                paymentamount.setText("₹ " + String.valueOf(totalpay + shippingchargeabelo+Float.parseFloat(sgst)+Float.parseFloat(cgst)) + " Including Shipping charge ₹ " + String.valueOf(shippingchargeabelo));
                total_price.setText(" ₹ " + String.valueOf(totalpay));
                finl_cod_payment.setText(" ₹ "+String.valueOf(Math.round((totalpay + shippingchargeabelo)+Math.round((totalpay/100.0)*Float.parseFloat(sgst))+Math.round((totalpay/100.0)*Float.parseFloat(cgst)))));
                shipping_price.setText(" ₹ " + String.valueOf(shippingchargeabelo));
                discount_price.setText(" ₹ " + "0");
                paymentamount.setText(" ₹ " + String.valueOf(Math.round((totalpay + shippingchargeabelo)+Math.round((totalpay/100.0)*Float.parseFloat(sgst))+Math.round((totalpay/100.0)*Float.parseFloat(cgst)))));
                sgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(sgst))));
                cgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(cgst))));
                sgst_amount=Math.round((totalpay/100.0)*Float.parseFloat(sgst));
                cgst_amount=Math.round((totalpay/100.0)*Float.parseFloat(cgst));
                delivery_charge_amount=finalshippingcharge= shippingchargeabelo;
                payble_amount= Math.round((totalpay + shippingchargeabelo)+Math.round((totalpay/100.0)*Float.parseFloat(sgst))+Math.round((totalpay/100.0)*Float.parseFloat(cgst)));
            }
        }


        final Cursor res1 = mycartdb.getAllData();
        ArrayList<String> arrayList = new ArrayList<>();
        if (res1.moveToFirst()) {
            do {
                arrayList.add(res1.getString(1));
                arrayList.add(res1.getString(2));
                arrayList.add(res1.getString(4));

            } while (res1.moveToNext());
        }



        productid = new ArrayList<>();
        productname = new ArrayList<>();
        productprice = new ArrayList<>();
        productquantity = new ArrayList<>();

        // A fresh cursor is read to fill the product lists. merchant_id is overwritten on every
        // row, so it ends as the last row's merchant.
        final Cursor res2 = mycartdb.getAllData();
        if (res2.moveToFirst()) {
            do {
                productid.add(String.valueOf(res2.getString(1)));
                productname.add(String.valueOf(res2.getString(2)));
                productprice.add(String.valueOf(res2.getString(5)));
                productquantity.add(String.valueOf(res2.getString(6)));
                merchant_id=String.valueOf(res2.getString(7));
            } while (res2.moveToNext());
        }

        codpaymentbutton = (LinearLayout) findViewById(R.id.codpaymentbutton);
        // Called after merchant_id is filled, because the request's getParams reads that field
        // when the body is built.
        checkmerchant_minordervalue();
        promocode_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPromoDialog();
            }
        });

        // Places a cash-on-delivery order. Both sides of the paybleamount check build the same
        // parameters and post to placeorder, sending the unrounded sum of subtotal, shipping and
        // rounded taxes as the total and payble_amount as the redeem amount.
        codpaymentbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isclicked) {
                    return;
                }
                isclicked = true;
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage(getString(com.rentenix.shopsave.R.string.loading));
                // This local login preferences object shadows the field of the same name inside
                // the listener.
                SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
                if(paybleamount>max_amount) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("order_total_amount", String.valueOf((totalpay + finalshippingcharge + sgst_amount + cgst_amount)));
                    params.put("order_total_redeem_amount", String.valueOf(payble_amount));
                    params.put("addressid", addressid);
                    // List.toString() produces bracketed, comma-separated text such as "[101,
                    // 102]", which is what the server receives for each product field.
                    params.put("productsid", productid.toString());
                    params.put("productsname", productname.toString());
                    params.put("productsprice", productprice.toString());
                    params.put("productsquantity", productquantity.toString());
                    params.put("order_user_id", sharedPreferences.getString("u_id", null));
                    params.put("order_merchant_id", merchant_id);
                    params.put("payment_method", "COD");
                    jsonObjectRequest2(Constants.mainURL + "Json/placeorder", params);
                }
                else{
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("order_total_amount", String.valueOf((totalpay + finalshippingcharge + sgst_amount + cgst_amount)));
                    params.put("order_total_redeem_amount", String.valueOf(payble_amount));
                    params.put("addressid", addressid);
                    params.put("productsid", productid.toString());
                    params.put("productsname", productname.toString());
                    params.put("productsprice", productprice.toString());
                    params.put("productsquantity", productquantity.toString());
                    params.put("order_user_id", sharedPreferences.getString("u_id", null));
                    params.put("order_merchant_id", merchant_id);
                    params.put("payment_method", "COD");
                    jsonObjectRequest2(Constants.mainURL + "Json/placeorder", params);
                }
            }
        });

        // Applies or removes the wallet balance. promocode_apply and promocode_cancel are assigned
        // later in onCreate, which works because this listener only runs on a check change after
        // onCreate has finished.
        simpleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simpleCheckBox.isChecked()) {
                    promocode_apply.setVisibility(View.GONE);
                    promocode_cancel.setVisibility(View.GONE);
                    if (simpleCheckBox.isClickable()) {

                        // The wallet is used only when a positive balance has been fetched and the
                        // grand total is above 99. Otherwise a snackbar explains why nothing
                        // changed.
                        if (available_wallet_amount > 0) {
                            if (payble_amount>99) {
                                // Wallet smaller than the total without shipping: the whole wallet
                                // is used. For payble 300, shipping 40 and wallet 100, 260 > 100,
                                // so discutwallet = 260 - 100 = 160, reedeem_amount_fix = 100 and
                                // the cash amount shown is 200.
                                if (payble_amount - finalshippingcharge > available_wallet_amount) {

                                    discutwallet= Math.round(payble_amount-finalshippingcharge) - Math.round(available_wallet_amount);
                                    reedeem_amount_fix= available_wallet_amount;
                                    reedimtopayment.setText("Redeem From Wallet: ₹" + available_wallet_amount);
                                    reedimtowallet.setText("₹" + available_wallet_amount);
                                    // Subtracting the balance from itself shows ₹0 left in the
                                    // wallet.
                                    walletbalance.setText("₹" +  Math.round(Math.round(available_wallet_amount- available_wallet_amount)));
                                    finl_cod_payment.setText("₹"+Math.round(payble_amount-reedeem_amount_fix));
                                    Snackbar.make(findViewById(R.id.usewalletbalancesnak), "you Are Using ₹" + available_wallet_amount + " Wallet Balance!", Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();

                                } else if (payble_amount - finalshippingcharge < available_wallet_amount) {
                                    double tottal=(totalpay + finalshippingcharge + Math.round((totalpay / 100.0) * Float.parseFloat(sgst)) + Math.round((totalpay / 100.0) * Float.parseFloat(cgst)));
                                    totalbalance = String.valueOf(Math.round(tottal-redeem_amount));
                                    // For the example above this is round(500 - 300 - 40) = 160,
                                    // which is the shipping-inclusive leftover.
                                    discutwallet = Math.round(available_wallet_amount- payble_amount-finalshippingcharge);
                                    reedeem_amount_fix = Double.parseDouble(String.valueOf(payble_amount-finalshippingcharge));
                                    reedimtopayment.setText("Redeem From Wallet: ₹" + payble_amount);
                                    reedimtowallet.setText("₹" + reedeem_amount_fix);
                                    walletbalance.setText("₹" + Math.round(Math.round(available_wallet_amount) - Math.round(payble_amount-finalshippingcharge)));
                                    finl_cod_payment.setText("₹"+ Math.round(payble_amount - reedeem_amount_fix));
                                    Snackbar.make(findViewById(R.id.usewalletbalancesnak), "you Are Using ₹" +reedeem_amount_fix + " Wallet Balance!", Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                }
                            }
                            else {
                                Snackbar.make(findViewById(R.id.usewalletbalancesnak), "Order must be above ₹99", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        }
                        else {
                            Snackbar.make(findViewById(R.id.usewalletbalancesnak), "Wallet Balance Not Enoght", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                    }
                } else {
                    // Unchecking re-enables promo entry and zeroes reedeem_amount_fix, so a later
                    // order sends wallet_use 0 and debits nothing. When payble_amount equals the
                    // wallet balance, neither branch below runs.
                    promocode_apply.setVisibility(View.VISIBLE);

                    if (payble_amount>available_wallet_amount){
                        reenterwallet=String.valueOf(Math.round((discutwallet+totalpay+finalshippingcharge)-redeem_amount));
                        walletbalance.setText("₹"+String.valueOf(Math.round(available_wallet_amount)));
                        // x minus Math.round(x) always lies in [-0.5, 0.5) and rounds to 0, so
                        // this stores 0 and the labels built the same way show ₹0. For example
                        // 120.5 - 121 = -0.5 rounds to 0.
                        reedeem_amount_fixed= Math.round(available_wallet_amount-Math.round(available_wallet_amount));
                        reedeem_amount_fix=0;
                        reedimtopayment.setText("Redeem From Wallet: " + "₹"+ Math.round(available_wallet_amount-Math.round(available_wallet_amount)));
                        reedimtowallet.setText("₹" + Math.round(available_wallet_amount-Math.round(available_wallet_amount)));
                        finl_cod_payment.setText("₹"+payble_amount);
                        Snackbar.make(findViewById(R.id.usewalletbalancesnak), "Useble wallate balance transfer to your wallet", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                    else if(payble_amount<available_wallet_amount){
                        reenterwallet=String.valueOf(Math.round(payble_amount));
                        walletbalance.setText("₹"+String.valueOf(Math.round(available_wallet_amount)));
                        reedeem_amount_fixed= Math.round(available_wallet_amount-Math.round(available_wallet_amount));
                        reedeem_amount_fix=0;
                        // This expression reduces to minus twice the rounded redeem_amount, so
                        // with redeem_amount at 0 both wallet labels read ₹0.
                        reedimtopayment.setText("Redeem From Wallet: " + "₹" + Math.round(discutwallet+totalpay+finalshippingcharge-Math.round(redeem_amount)-Math.round(discutwallet+totalpay+finalshippingcharge)-Math.round(redeem_amount)));
                        reedimtowallet.setText("₹" + Math.round(discutwallet+totalpay+finalshippingcharge-Math.round(redeem_amount)-Math.round(discutwallet+totalpay+finalshippingcharge)-Math.round(redeem_amount)));
                        finl_cod_payment.setText("₹"+payble_amount);
                        Snackbar.make(findViewById(R.id.usewalletbalancesnak), "Useble wallate balance transfer to your wallet", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }

            }
        });


        // Offers discount_percent of the subtotal from the wallet, capped at the balance. For
        // totalpay 200 and shipping 40, 12.5% is 25: a wallet of 100 shows 215.0 payable, while a
        // wallet of 10 is capped to 10 and shows 230.0. Only labels and after_redeem_total change,
        // not payble_amount.
        redeem_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (available_wallet_amount > 0) {

                    after_redeem_total = (discount_percent * totalpay) / 100.0;

                    if (after_redeem_total <= available_wallet_amount) {

                        payable_amount.setText(String.valueOf((totalpay+finalshippingcharge) - (Math.round(after_redeem_total))));
                        discount_price.setText(" ₹ " + Math.round(after_redeem_total));


                        Toast.makeText(FoodPaymentActivity.this, "Redeem Completed!", Toast.LENGTH_SHORT).show();


                    } else {

                        {
                            after_redeem_total = available_wallet_amount;
                            payable_amount.setText(String.valueOf((totalpay+finalshippingcharge) - (available_wallet_amount)));
                            discount_price.setText(" ₹ " + available_wallet_amount);

                            Toast.makeText(FoodPaymentActivity.this, "Redeem Completed!", Toast.LENGTH_SHORT).show();

                        }


                    }
                } else {
                    Toast.makeText(FoodPaymentActivity.this, "We are Sorry,No cashback in your wallet !", Toast.LENGTH_SHORT).show();

                }
            }
        });


        // OK and cancel both just hide the in-layout payment overlay.
        rel_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_dialogpayment.setVisibility(View.GONE);
            }


        });
        rel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_dialogpayment.setVisibility(View.GONE);
            }
        });

        // Places the order with wallet, tax, delivery and promo details, then queues the
        // wallet-balance update and, if the checkbox is checked, a passbook debit. The three
        // requests are queued one after another and none waits for the order response, so the
        // wallet calls are sent even if placement later fails.
        complete_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isclicked) {
                    return;
                }
                isclicked = true;
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage(getString(com.rentenix.shopsave.R.string.loading));

                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("order_total_amount", String.valueOf((totalpay + finalshippingcharge + sgst_amount + cgst_amount)));
                // The promo cashback or discount (0 without a promo) is sent here. The wallet
                // amount goes separately as wallet_use.
                params1.put("order_total_redeem_amount", String.valueOf(redeem_amount));
                params1.put("addressid", addressid);
                params1.put("productsid", productid.toString());
                params1.put("productsname", productname.toString());
                params1.put("productsprice", productprice.toString());
                params1.put("productsquantity", productquantity.toString());
                params1.put("order_user_id", sharedPreferences.getString("u_id", null));
                params1.put("order_merchant_id", merchant_id);
                params1.put("payment_method", "COD");
                params1.put("wallet_use","" + reedeem_amount_fix);
                params1.put("cgst",""+ cgst_amount);
                params1.put("sgst",""+ sgst_amount);
                params1.put("delivery_charge", "" + delivery_charge_amount);
                // promocode_id is empty unless a newer-style promo response stored a coupon id.
                params1.put("promocode", promocode_id);
                jsonObjectRequest2(Constants.mainURL + "Json/placeorderV_1_3_6", params1);

                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("users_id", id);
                // Sends the wallet amount used by this order. It is 0 when the checkbox was never
                // checked or was cleared.
                params2.put("users_available_amount", Double.toString(reedeem_amount_fix));
                jsonupdatewalletbalance(Constants.mainURL + "Json/get_updatebalance", params2);

                if(simpleCheckBox.isChecked()){
                    Map<String,String> params4 = new HashMap<String, String>();
                    params4.put("passbook_user_id",id);
                    params4.put("passbook_debit",String.valueOf(reedeem_amount_fix));

                    jsonObjectRequestdebit(Constants.mainURL+"Json/add_to_debitentry",params4);
                }
            }
        });

        // These promo views are looked up after the listeners above were registered. Those
        // listeners use them only when they run, which happens after this point.
        promocode_edit_text = (EditText) findViewById(R.id.promocode_edit_text);
        promocode_apply = (Button) findViewById(R.id.promocode_apply);
        promocode_cancel = (Button) findViewById(R.id.promocode_cancel);

        // Checks the typed code with the server. An empty entry only shows a hint, and otherwise
        // the code, user, subtotal, merchant, city and category type (from the filter preferences)
        // are posted and the reply is handled by processJsonObjectApplyCoupanNew.
        promocode_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String promocode_text_in = promocode_edit_text.getText().toString().trim();
                Log.e("Apply click", promocode_text_in);

                if (promocode_text_in.length() == 0) {
                    Log.e("COUPAN CODE APPLY CLICK", "IF");
                    Snackbar.make(v, "Please enter any promocode!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    Log.e("COUPAN CODE APPLY CLICK", "ELSE");
                    SharedPreferences settings_code = getSharedPreferences("login", MODE_PRIVATE);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("code", promocode_edit_text.getText().toString().trim());
                    params.put("users_id", settings_code.getString("u_id", null));
                    params.put("order_amount", String.valueOf(totalpay));
                    params.put("merchnat_id",merchant_id);
                    params.put("city_id", City_id);
                    SharedPreferences sharedPreferences = FoodPaymentActivity.this.getSharedPreferences("filter", MODE_PRIVATE);
                    params.put("category_type",sharedPreferences.getString("type",null));
                    jsonObjectRequestApplyCoupanNew("https://appserver.example/appadmin/Json/apply_promocodeV_1_9_6", params);
                }
            }
        });
        // Removes an applied promo. It shows the wallet checkbox again, zeroes redeem_amount and
        // promocode_id, re-reads the subtotal from the cart and rebuilds the labels.
        promocode_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleCheckBox.setVisibility(View.VISIBLE);
                redeem_amount = 0;
                Cursor res = mycartdb.getAllData();
                totalpay = 0;
                if (res.moveToFirst()) {
                    do {
                        totalpay = totalpay + Double.parseDouble(res.getString(5)) * (double)Integer.parseInt(res.getString(6));
                    } while (res.moveToNext());
                }
                // Unlike onCreate, taxes are not rounded individually here. With totalpay 285.5,
                // shipping 0 and 2.5% each, payble_amount = 285.5 + 7.1375 + 7.1375 = 299.775, and
                // the label shows round(299.775) = 300.
                payble_amount = (totalpay + finalshippingcharge + (totalpay / 100.0) * Float.parseFloat(sgst) + (totalpay / 100.0) * Float.parseFloat(cgst));
                promocode_id = "";

                paymentamount.setText("Total payment of , ₹ " + String.valueOf(totalpay + finalshippingcharge + Float.parseFloat(sgst) + Float.parseFloat(cgst)) + " Including Shipping charge ₹ " + String.valueOf(finalshippingcharge));
                total_price.setText(" ₹ " + String.valueOf(totalpay));
                shipping_price.setText(" ₹ " + String.valueOf(finalshippingcharge));
                discount_price.setText(" ₹ " + "0");
                paymentamount.setText(" ₹ " + String.valueOf(Math.round((totalpay + finalshippingcharge)+((totalpay/100.0)*Float.parseFloat(sgst))+((totalpay/100.0)*Float.parseFloat(cgst)))));
                sgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(sgst))));
                // A value minus itself, so the promo cashback label resets to ₹0.
                promocode_cashback.setText("₹"+ Math.round(promocode_cash-promocode_cash));
                cgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(cgst))));
                promocode_cancel.setVisibility(View.GONE);
                promocode_apply.setVisibility(View.VISIBLE);
                // paybleamount is the value the COD button compares with max_amount.
                paybleamount=Double.parseDouble(String.valueOf(payble_amount));
            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    /**
     * Method to make json object request where response starts with
     * a Object
     * */

    public void jsonupdatewalletbalance(String url, Map<String, String> params) {
        try {
            Log.d(TAG, "Url:" + url);
            Log.d(TAG, "Params:" + params);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                    params, responseListener, errorListener);

            // 0 - no retry
            int socketTimeout = 8000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);

            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            e.printStackTrace();

        }
    }
    /**
     * Posts a passbook debit entry. Success is ignored, while an error or a thrown exception
     * dismisses the shared progress dialog.
     */
    public void jsonObjectRequestdebit(String url, Map<String, String> params) {
        try {
            Log.d(TAG, "Url:" + url);
            Log.d(TAG, "Params:" + params);

            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                    params, responseListener, errorListener);


            // 0 - no retry
            int socketTimeout = 8000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);

            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }

    /**
     * Posts an order. On success processJsonObject2 finishes checkout. On error the progress
     * dialog is dismissed and isclicked is cleared, so the user can tap the order button again.
     */
    public void jsonObjectRequest2(String url, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject2(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Log.d("RVA", "error:" + error);
                    mProgressDialog.dismiss();
                    isclicked = false;
                    Toast.makeText(getApplicationContext(), "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
                    if (error instanceof TimeoutError) {
                    } else if (error instanceof NoConnectionError) {
                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof NetworkError) {

                    } else if (error instanceof ParseError) {

                    }
                }
            };

            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                    params, responseListener, errorListener);


            int socketTimeout = 10000; // in ms - 10 sec
            // Zero retries means Volley will not re-send an order after a timeout, so a slow
            // server cannot receive the same order twice from this request.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }



    /**
     * Any non-null response counts as success, since no field is read. The cart table is emptied,
     * the dashboard is brought to the front with CLEAR_TOP and this screen finishes. A null
     * response leaves the progress dialog showing and isclicked set.
     */
    private void processJsonObject2(JSONObject response) {
        if (response != null) {
            try {
                mycartdb.deleteAllData();
                Toast.makeText(getApplicationContext(), "Congrats, Your Order Placed Successfully!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(FoodPaymentActivity.this, DashboardNewActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                SharedPreferences sharedPreferences = getSharedPreferences("login",MODE_PRIVATE);
                Map<String, String> params4 = new HashMap<String, String>();
                params4.put("user_id", sharedPreferences.getString("u_id", ""));
                params4.put("bank_id", "0");
                params4.put("amount", String.valueOf(after_redeem_total));

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FoodPaymentActivity.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the older promo dialog. Apply puts the typed text into the URL path and posts empty
     * parameters, and the reply is written into promo_status_msg, which is re-pointed at this
     * dialog's message view each time the dialog opens.
     */
    public void openPromoDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_promocode, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        final EditText edt = (EditText) dialogView.findViewById(R.id.promode);
        Button dialog_close = (Button) dialogView.findViewById(R.id.dialogclosebtn);
        Button dialog_apply = (Button) dialogView.findViewById(R.id.promoapplybtn);
        promo_status_msg = (TextView) dialogView.findViewById(R.id.promo_status_msg);
        dialog_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                jsonObjectRequestApplyPromocode(Constants.mallURL + "Json/apply_coupan/"
                        + edt.getText(), params);
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() keeps the dialog object alive rather than dismissing it.
                alertDialog.hide();
            }
        });
    }

    /**
     * Sends the dialog promo request with the progress dialog showing. The response handler runs
     * before the dialog is dismissed, and errors only dismiss it. No retry policy is set, so
     * Volley's default applies.
     */
    public void jsonObjectRequestApplyPromocode(String url, Map<String, String> params) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(com.rentenix.shopsave.R.string.loading));
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectApplyCoupan(response);
                    mProgressDialog.dismiss();
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                    params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }

    /**
     * Reads the "success" array. Each entry overwrites the discount values, so the last entry
     * wins, and an empty array changes nothing. A missing key or non-numeric value is caught and
     * reported as an expired code.
     */
    private void processJsonObjectApplyCoupan(JSONObject response) {

        if (response != null) {

            try {
                JSONArray jsonArray = response.getJSONArray("success");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    discountprice = Double.parseDouble(jobj.getString("coupans_cashback"));
                    discountprice = Double.parseDouble(jobj.getString("coupans_cashback"));
                    discount_minimum_price = Double.parseDouble(jobj.getString("coupans_min_amount"));

                    // The minimum is checked against the subtotal alone. With totalpay 285.5,
                    // cashback 50 and minimum 200, the payable label shows 235.5 (no shipping or
                    // tax) and redeem_amount becomes 50, while payble_amount is left unchanged.
                    if (totalpay >= discount_minimum_price) {
                        promo_status_msg.setText("Successfully applied you will get " + String.valueOf(discountprice));
                        discount_price.setText(String.valueOf(discountprice));
                        String total_payble_price_after_disc = String.valueOf(totalpay - discountprice);
                        redeem_amount = discountprice;
                        payable_amount.setText(" ₹ " + total_payble_price_after_disc);

                    } else {
                        promo_status_msg.setText("This is valid only on " + String.valueOf(discount_minimum_price));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FoodPaymentActivity.this, "Your promo code expired!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Prepares a PayUmoney payment. The amount is round(totalpay + shippingcharge -
     * after_redeem_total), using the shippingcharge extra and no tax: 200 + 40 - 25 gives 215.0.
     * The transaction id is the current time in milliseconds, and the contact fields come from the
     * login preferences, defaulting to empty.
     */
    private void launchPayUMoney() {

        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();

        //Use this to set your custom text on result screen button
        payUmoneyConfig.setDoneButtonText("Done");

        //Use this to set your custom title for the activity
        payUmoneyConfig.setPayUmoneyActivityTitle(getResources().getString(R.string.app_name));

        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

        SharedPreferences sharedPreferences = getSharedPreferences("login", 0); // 0 - for private mode
        String txnId = System.currentTimeMillis() + "";
        String phone = sharedPreferences.getString("mobile", "");
        String productName = "ShopSaveProduct";
        String firstName = sharedPreferences.getString("name", "");
        String email = sharedPreferences.getString("email", "");
        String  udf1= "";
        String udf2 = "";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        // getEnvironment only sets the environment field to PRODUCTION, and its return value is
        // not used here.
        getEnvironment();


        builder.setAmount(Double.parseDouble(String.valueOf(Math.round(totalpay+shippingcharge-after_redeem_total))))
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstName)
                .setEmail(email)
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5);

        // An exception from building the parameters or starting the hash request is shown through
        // openMessageDialog, whose OK button leads to EditProfileActivity.
        try {
            paymentParam = builder.build();
            generateHashFromServer(paymentParam);
        } catch (Exception e) {

            openMessageDialog("Payment Error", e.getLocalizedMessage() + "\nPlease Update your Profile");
        }
    }

    /**
     * Serialises the payment parameters in a fixed order as name=value pairs, each value encoded
     * with Uri.encode and followed by '&', and sends them to GetHashesFromServerTask. The form
     * keys are lower-case even where the SDK map keys are camel-case (productInfo, firstName).
     */
    public void generateHashFromServer(PayUmoneySdkInitializer.PaymentParam paymentParam) {
        HashMap<String, String> params = paymentParam.getParams();


        StringBuffer postParamsBuffer = new StringBuffer();
        postParamsBuffer.append(concatParams("key", params.get("key")));
        postParamsBuffer.append(concatParams("amount", params.get("amount")));
        postParamsBuffer.append(concatParams("txnid", params.get("txnid")));
        postParamsBuffer.append(concatParams("email", params.get("email")));
        postParamsBuffer.append(concatParams("productinfo", params.get("productInfo")));
        postParamsBuffer.append(concatParams("firstname", params.get("firstName")));
        postParamsBuffer.append(concatParams("udf1", params.get("udf1")));
        postParamsBuffer.append(concatParams("udf2", params.get("udf2")));
        postParamsBuffer.append(concatParams("udf3", params.get("udf3")));
        postParamsBuffer.append(concatParams("udf4", params.get("udf4")));
        postParamsBuffer.append(concatParams("udf5", params.get("udf5")));

        // Every piece added by concatParams ends in '&', so the final '&' is always dropped here,
        // e.g. "...&udf4=&udf5=" rather than "...&udf5=&".
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        System.out.println("Post parameters:" + postParams);

        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
        getHashesFromServerTask.execute(postParams);

    }

    /**
     * Returns one form field with its value encoded, followed by the '&' separator, e.g. key
     * "amount" and value "215.0" give "amount=215.0&".
     */
    protected String concatParams(String key, String value) {
        return key + "=" + Uri.encode(value) + "&";
    }

    /**
     * Always selects Environment.PRODUCTION, storing it in the field and returning it.
     */
    public Environment getEnvironment() {
        environment = Environment.PRODUCTION;
        return environment;
    }

    /**
     * Handles only the PayUmoney payment request with RESULT_OK and non-null data. Other request
     * codes or results are ignored. A successful transaction assembles the order parameters with a
     * rounded total and "Paid" plus the transaction details as payment method, while any other
     * status shows a non-cancelable retry message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);

        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            ResultModel resultModel = data.getParcelableExtra("result");

            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {

                transactionResponse.getPayuResponse();
                // This local id shadows the static user-id field, and it holds the transaction
                // details string rather than a user id.
                String id = transactionResponse.getTransactionDetails();

                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    //Success Transaction
                    SharedPreferences sharedPreferences = getSharedPreferences("login", 0);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("order_total_amount", String.valueOf(Math.round(totalpay+ finalshippingcharge+ cgst_amount+ sgst_amount)));
                    params.put("addressid", addressid);
                    params.put("productsid", productid.toString());
                    params.put("productsname", productname.toString());
                    params.put("productsprice", productprice.toString());
                    params.put("productsquantity", productquantity.toString());
                    params.put("order_user_id", sharedPreferences.getString("u_id", null));
                    params.put("order_merchant_id", merchant_id);
                    params.put("payment_method", "Paid" + id);


                } else {
                    //Failure Transaction
                    new android.app.AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage("We are sorry, payment not complete try again please.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
            else if (resultModel != null) {
                resultModel.getError();
            }

        }
    }

    /**
     * Fetches the maximum-redeem setting. Errors and thrown exceptions are only logged or ignored.
     */
    public void jsonObjectRequestMaxRedeem(String url, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectMaxRedeem(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };

            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                    params, responseListener, errorListener);

            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Any non-null response only refreshes the label with the local discount_percent, e.g. "MAX
     * CASHBACK REDEEM IS  12.5%". No response field is read.
     */
    private void processJsonObjectMaxRedeem(JSONObject response) {
        if (response != null) {
            try {
                redeem_text.setText("MAX CASHBACK REDEEM IS  " + discount_percent + "%");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the user's passbook so processJsonObjectAll can set the wallet balance. Failures are
     * ignored, which leaves available_wallet_amount at its previous value.
     */
    public void jsonObjectRequestAll(String url, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectAll(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                    params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Expects a response shaped like {"amount":[{"available_amount_balance":"150.00"}]}, which
     * sets the balance to 150.0. A missing array, element or key raises JSONException, which is
     * caught, but a non-numeric balance raises NumberFormatException, which this catch does not
     * cover.
     */
    private void processJsonObjectAll(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                JSONArray availableamt = response.getJSONArray("amount");
                JSONObject amountbalnce = availableamt.getJSONObject(0);
                double walletbalc=Double.parseDouble(amountbalnce.getString("available_amount_balance"));
                available_wallet_amount=walletbalc;
                walletbalance.setText("₹"+available_wallet_amount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts a request whose reply is shown by processJsonObjectdebited. Errors are ignored.
     */
    public void jsonObjectRequestdebited(String url, Map<String, String> params1) {
        try {

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectdebited(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };

            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                    params1, responseListener, errorListener);

            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the first element of the "msg" array and shows a value from it in a snackbar. A
     * missing array, element or key raises JSONException, which is caught and printed with no
     * message shown.
     */
    private void processJsonObjectdebited(JSONObject response) {
        if (response != null) {
            try {
                JSONArray debited = response.getJSONArray("msg");
                JSONObject debitedbl = debited.getJSONObject(0);
                String debitbalance = debitedbl.getString("");
                Snackbar.make(findViewById(R.id.promocode_sec), "Debited Promocode Cashback, YOur Wallete balance is"+debitbalance, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts a request whose reply is handled by processJsonObjectBank. Errors are ignored.
     */
    public void jsonObjectRequestBank(String url, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectBank(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                    params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A reply containing a "msg" string is treated as a placed order and opens the dashboard.
     * startActivity still works after finish(), because finish only schedules the end of this
     * activity. A reply without "msg" throws JSONException and stays on this screen.
     */
    private void processJsonObjectBank(JSONObject response) {
        if (response != null) {
            try {
                String message = response.getString("msg");
                Toast.makeText(this, "Congrats, Your Order Placed Successfully!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(FoodPaymentActivity.this, DashboardNewActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Configures an alert with the given title and message. OK opens EditProfileActivity so the
     * user can complete missing details, and Cancel does nothing.
     */
    public void openMessageDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                startActivity(new Intent(FoodPaymentActivity.this, EditProfileActivity.class));
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

    }
    /**
     * Gets the payment hash off the main thread. onPreExecute shows a wait dialog, doInBackground
     * posts the form parameters and extracts payment_hash, and onPostExecute, back on the main
     * thread, either reports failure or starts the PayUmoney flow with the stored paymentParam.
     */
    private class GetHashesFromServerTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(FoodPaymentActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... postParams) {

            // Stays empty if any step below fails, and onPostExecute treats an empty value as a
            // failed hash.
            String merchantHash = "";
            try {
                java.net.URL url = new java.net.URL("https://appserver.example/payuhash.php");

                String postParam = postParams[0];

                // Content-Length must be the byte count, not the character count, so the body is
                // encoded to UTF-8 first. A value such as "é" counts as two bytes.
                byte[] postParamsByte = postParam.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postParamsByte);

                InputStream responseInputStream = conn.getInputStream();
                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads the response body 1024 bytes at a time until read returns -1, appending
                // each chunk to the buffer.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                System.out.println("Response " + responseStringBuffer.toString());

                // A body that is not a JSON object throws JSONException, which is caught below, so
                // the method returns an empty hash.
                JSONObject response = new JSONObject(responseStringBuffer.toString());

                Iterator<String> payuHashIterator = response.keys();
                while (payuHashIterator.hasNext()) {
                    String key = payuHashIterator.next();
                    // only the payment hash is used
                    switch (key) {
                        case "payment_hash":
                            merchantHash = response.getString(key);
                            break;
                        default:
                            break;
                    }

                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return merchantHash;
        }

        @Override
        protected void onPostExecute(String merchantHash) {
            super.onPostExecute(merchantHash);

            // The wait dialog is dismissed before either outcome so it never stays on screen.
            progressDialog.dismiss();

            // merchantHash starts as "" and is only replaced by a JSON string, so it is never null
            // here, and both checks test the same empty case.
            if (merchantHash.isEmpty() || merchantHash.equals("")) {
                Toast.makeText(FoodPaymentActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
            } else {
                // The hash must be attached to paymentParam before the flow starts, because
                // startPayUMoneyFlow receives that same object.
                paymentParam.setMerchantHash(merchantHash);

                PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, FoodPaymentActivity.this, R.style.AppTheme_default, false);
            }
        }
    }


    /**
     * Sends the newer promo request with the progress dialog showing. The response is processed
     * before the dialog is dismissed, and a network or server error shows an invalid-or-expired
     * snackbar. No retry policy is set, so Volley's default applies.
     */
    public void jsonObjectRequestApplyCoupanNew(String url, Map<String, String> params) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectApplyCoupanNew(response);
                    mProgressDialog.dismiss();
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Snackbar.make(findViewById(R.id.promocode_sec), "Invalid Promocode or Expired!22", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                    params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Status "1" only shows the server's msg and changes no amounts. Any other status is read as a
     * coupon: its id and cashback are stored first, then the minimum order is checked, so
     * promocode_id stays set even when the minimum is not met. Any missing key or unparsable
     * number falls to the catch and shows the invalid-or-expired snackbar.
     */
    private void processJsonObjectApplyCoupanNew(JSONObject responseApplyCupan) {

        if (responseApplyCupan != null) {
            try {
                String status = responseApplyCupan.getString("status");

                if (status.equalsIgnoreCase("1")) {
                    Snackbar.make(findViewById(R.id.promocode_sec), responseApplyCupan.getString("msg"), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    JSONObject array = responseApplyCupan.getJSONObject("coupan");
                    String coupans_min_amount = array.getString("coupans_min_amount");
                    double max_odervalue_use = Double.parseDouble(array.getString("max_odervalue_use"));
                    // The percentage is parsed as an int, so a value such as "12.5" throws
                    // NumberFormatException and ends in the invalid-promocode snackbar.
                    int discountPercentage = Integer.parseInt(array.getString("coupans_discount_percent"));
                    cashback_amount = array.getString("coupans_discount_amount");
                    promocode_cash = Double.parseDouble(cashback_amount);
                    promocode_id = array.getString("coupans_id");
                    // The minimum is compared with subtotal plus shipping plus the raw tax
                    // percentages. For totalpay 285.5, shipping 0 and taxes "2.5" each, the figure
                    // checked is 290.5.
                    if ((Float.parseFloat(coupans_min_amount)) <= (totalpay + finalshippingcharge + Float.parseFloat(sgst) + Float.parseFloat(cgst))) {

                        paymentamount.setText("Total payment of , ₹ " + String.valueOf(totalpay + finalshippingcharge + Math.round(Float.parseFloat(sgst)) + Math.round(Float.parseFloat(cgst))) + " Including Shipping charge ₹ " + String.valueOf(finalshippingcharge));
                        // Percent discount rounded to whole rupees: 10% of 285.5 is 28.55, which
                        // rounds to 29.
                        discount_amount = Math.round(((totalpay/100.0) * Float.parseFloat(String.valueOf(discountPercentage))));
                        // payble_amount is reset to subtotal plus shipping without tax, and the
                        // label below adds the separately rounded taxes back for display.
                        payble_amount=totalpay + finalshippingcharge;
                        shipping_price.setText(" ₹ " + String.valueOf(finalshippingcharge));
                        paymentamount.setText(" ₹ " + String.valueOf(Math.round(payble_amount+(Math.round((totalpay / 100.0) * Float.parseFloat(sgst)))+(Math.round((totalpay / 100.0) * Float.parseFloat(cgst))))));
                        sgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(sgst))));
                        cgst_price.setText(" ₹ " + String.valueOf(Math.round((totalpay / 100.0) * Float.parseFloat(cgst))));
                        // Orders at or above max_odervalue_use get the fixed cashback amount,
                        // smaller ones get the percent discount. With a limit of 500, a payable of
                        // 285.5 gets 29, while 600 gets the fixed cashback.
                        if(payble_amount>=max_odervalue_use){
                            redeem_amount= Double.parseDouble(cashback_amount);
                            promocode_cashback.setText(String.valueOf(redeem_amount));
                        }
                        else{
                            redeem_amount=discount_amount;
                            promocode_cashback.setText(String.valueOf(redeem_amount));
                        }
                        // While a promo is applied, the wallet checkbox is hidden and only cancel
                        // is offered. Cancel reverses these visibility changes.
                        simpleCheckBox.setVisibility(View.GONE);
                        promocode_cancel.setVisibility(View.VISIBLE);
                        promocode_apply.setVisibility(View.GONE);
                        Snackbar.make(findViewById(R.id.promocode_sec), "Promocode applied successfully.", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else {
                        Snackbar.make(findViewById(R.id.promocode_sec), "Promocode is not valid on purchase of " + String.valueOf(totalpay + finalshippingcharge + Float.parseFloat(sgst) + Float.parseFloat(cgst)) + ", Minimum order amount is " + coupans_min_amount, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }
            } catch (Exception e) {
                Snackbar.make(findViewById(R.id.promocode_sec), "Invalid Promocode or Expired!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        } else {
            // Reached when the response object is null.
            Toast.makeText(FoodPaymentActivity.this, "ELSE NO SHIFT", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Compares the merchant's minimum order value with the subtotal. If the minimum is equal or
     * higher (e.g. minimum 150 and subtotal 150), complete_order_btn is hidden and the notice is
     * shown. Otherwise the button is shown. Errors leave the layout's initial visibility, and
     * codpaymentbutton is not affected.
     */
    private void checkmerchant_minordervalue() {


        StringRequest req = new StringRequest(Request.Method.POST, URL.MAIN_URL
                + "merchant_minordevalue", new Response.Listener<String>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject array = jsonObject.getJSONObject("ordervalue");
                    // getDouble accepts either a JSON number or a numeric string. A missing object
                    // or key throws JSONException, which is caught, and the buttons then keep
                    // their current visibility.
                    orderamoutmin =array.getDouble("minimamorde_value");
                    if(orderamoutmin>=totalpay){
                        notconfororder.setVisibility(View.VISIBLE);
                        complete_order_btn.setVisibility(View.GONE);
                        minordervalue.setText("Minimam Order Up To ₹"+orderamoutmin);
                    }
                    else {
                        complete_order_btn.setVisibility(View.VISIBLE);
                        notconfororder.setVisibility(View.GONE);
                    }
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
                Map<String, String> params = new HashMap<String, String>();

                params.put("merchant_id", merchant_id);


                Log.d("parmas", "" + params);
                return params;
            }
        };
        InitApplication.getInstance().addToRequestQueue(req, "req");

    }
}
