/*
 * Shows one order's products and its price breakdown. Tax, shipping and discount arrive as strings
 * in the starting intent. The order id from the same extras drives two POST requests: one for the
 * product lines, whose offer price times quantity builds the subtotal, and one for the wallet
 * amount used. The two answers can arrive in either order. Both handlers therefore compute the
 * final amount from the shared fields subtotal and suwallet, and whichever answer arrives last
 * decides the amount shown.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.OrderHistoryDetailsAdapter;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.OrderHistoryProductsDetailsPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class OrderDetailsActivity extends AppCompatActivity {
    LinearLayout linearLayout;
    TextView txt_total, txt_sgst, txt_cgst, txt_shipingcharge,txt_promocode,txt_finalamount,txt_wallet;
    String id,cgst,sgst,discount,ordarchange,totalamount;

    /**
     * subtotal stays null until the order-details response has been parsed; processJsonwallet
     * checks that before it computes a total.
     */
    Double cgstd,sgstd,ordarchanged,discountd,subtotal,finaltotal,totalamountd;
     /**
      * A primitive, so it is 0.0 until the wallet response sets it. A total computed earlier
      * therefore subtracts nothing for the wallet.
      */
     double suwallet;
    ListView orderhistoryproductslist;
    OrderHistoryDetailsAdapter orderHistoryDetailsAdapter;
    private ProgressDialog mProgressDialog;
    ArrayList <OrderHistoryProductsDetailsPojo> orderHistoryProductsDetailsPojoArrayList;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Order Details");
        orderhistoryproductslist = (ListView)findViewById(R.id.orderhistoryproductslist);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_sgst = (TextView) findViewById(R.id.txt_sgst);
        txt_cgst = (TextView) findViewById(R.id.txt_cgst);
        txt_shipingcharge = (TextView) findViewById(R.id.txt_shipingcharge);
        txt_promocode = (TextView) findViewById(R.id.txt_promocode);
        txt_finalamount = (TextView) findViewById(R.id.txt_finalamount);
        txt_wallet = (TextView)findViewById(R.id.txt_wallate_use);
        orderhistoryproductslist.setDivider(null);

        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
        linearLayout.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // Without extras, neither request is sent and every amount stays blank.
        if(bundle != null){
            id  = (String)bundle.get("id");
            cgst = (String)bundle.get("cgst");
            sgst = (String)bundle.get("sgst");
            ordarchange = (String)bundle.get("ordarcharge");
            discount = (String)bundle.get("discount");

            txt_sgst.setText(sgst);
            txt_cgst.setText(cgst);
            txt_shipingcharge.setText(ordarchange);
            txt_promocode.setText(discount);
            // All four extras must be numeric strings. parseDouble throws on anything else, or on
            // a missing extra, and nothing here catches it.
            cgstd = Double.parseDouble(cgst);
            sgstd= Double.parseDouble(sgst);
            ordarchanged =Double.parseDouble(ordarchange);
            discountd = Double.parseDouble(discount);
            Map<String, String> params = new HashMap<String, String>();
             params.put("order_id", id);
            // The wallet request sends the order id as the "order_id" form parameter.
            jsonObjectRequestwallet(Constants.mainURL + "Json/getorder_detail", params);
            Map<String, String> params1 = new HashMap<String, String>();
            // The details request puts the order id in the URL path and posts an empty parameter
            // map.
            jsonObjectRequestOrderDetails(Constants.mainURL + "Json/getorderdetails/"+id, params1);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    public void jsonObjectRequestOrderDetails(String URL, Map<String, String> params) {
        try {
            // Both requests use this one dialog. setCancelable(false) stops the user from
            // dismissing it, so only a callback or the catch below closes it.
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> jsonObjListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectOrderDetails(response);
                    mProgressDialog.dismiss();
                }
            };

            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, URL, params, jsonObjListener, errListener);
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }
    private void processJsonObjectOrderDetails(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // Reset before summing so a repeated response does not add to an old subtotal.
                subtotal = 0.0;
                JSONArray array = response.getJSONArray("orders");
                orderHistoryProductsDetailsPojoArrayList= new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    OrderHistoryProductsDetailsPojo orderHistoryProductsDetailsPojo = new OrderHistoryProductsDetailsPojo();
                    // Line total is offer price times quantity; for example 120.0 × 2 = 240.0 is
                    // added to subtotal.
                    double total=object.getDouble("products_offer_price")*object.getDouble("orders_products_quantity");
                     subtotal =subtotal+total;

                    orderHistoryProductsDetailsPojo.setId(object.getString("id"));
                    orderHistoryProductsDetailsPojo.setName(object.getString("name"));
                    orderHistoryProductsDetailsPojo.setImage(object.getString("products_image1"));
                    orderHistoryProductsDetailsPojo.setPrice(object.getString("products_offer_price"));
                    orderHistoryProductsDetailsPojo.setQuantity(object.getString("orders_products_quantity"));
                    Log.e("JSON TEST", object.getString("id"));
                    orderHistoryProductsDetailsPojoArrayList.add(orderHistoryProductsDetailsPojo);
                }
                Log.e("sub total",""+ subtotal);
                txt_total.setText(String.valueOf(subtotal));
                // Uses whatever suwallet holds at this moment. If the wallet response arrives
                // later, it computes the total again.
                // Example: 240 + 6 + 6 + 40 − 50 − 20 (discount) = 222.0.
                finaltotal= subtotal+cgstd+sgstd+ordarchanged-suwallet-discountd;
                Log.e("total amount",""+ finaltotal);
                txt_finalamount.setText(String.valueOf(finaltotal));

                // The list is built only if the whole loop parsed. A missing field throws, the
                // catch swallows it, and the totals and list are left unset.
                orderHistoryDetailsAdapter = new OrderHistoryDetailsAdapter(this,R.layout.table_item_order_history_details,orderHistoryProductsDetailsPojoArrayList);
                orderhistoryproductslist.setAdapter(orderHistoryDetailsAdapter);

            } catch (Exception e) {

            }
        }
    }
    public void jsonObjectRequestwallet(String URL, Map<String, String> params) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> jsonObjListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonwallet(response);
                    mProgressDialog.dismiss();
                }
            };

            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, URL, params, jsonObjListener, errListener);
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }
    /**
     * Reads "wallet_use" from each entry of the "orders" array and shows it as a deduction.
     */
    private void processJsonwallet(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                JSONArray array = response.getJSONArray("orders");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // Each entry overwrites suwallet, so with several entries the last one wins;
                    // with 30 and then 50 it ends as 50.0.
                    suwallet= Double.parseDouble(object.getString("wallet_use"));


                    // String concatenation of the double gives text such as "-50.0".
                    txt_wallet.setText("-"+suwallet);

                }
                // Recomputes only when the order details have already arrived. Otherwise
                // processJsonObjectOrderDetails picks up suwallet when it runs later.
                if (subtotal != null) {
                    finaltotal = subtotal + cgstd + sgstd + ordarchanged - suwallet - discountd;
                    txt_finalamount.setText(String.valueOf(finaltotal));
                }

            } catch (Exception e) {

            }
        }
    }
}
