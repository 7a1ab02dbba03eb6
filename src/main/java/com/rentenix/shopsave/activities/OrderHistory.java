/*
 * Lists the signed-in user's orders. onCreate reads the user id saved under "u_id" in the "login"
 * preferences and posts it to the getorders endpoint. The response fills the orders list and the
 * ListView rows in the same order, so a row's position indexes its JSONObject for the click
 * handler. A non-cancelable progress dialog covers the request and is dismissed on success or on
 * failure.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.rentenix.shopsave.init.InitApplication;

/**
 * The signed-in user's placed orders from the server. A tap on an order opens OrderDetailsActivity
 * with its id, taxes, shipping charge and discount.
 */
public class OrderHistory extends AppCompatActivity {
    ListView order_list;
    TextView data_not_found;
    /**
     * Parsed orders, kept aligned by index with the rows shown. The list is cleared and refilled
     * on each response.
     */
    ArrayList<JSONObject> orders = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Order History");
        order_list = (ListView) findViewById(R.id.order_list);
        data_not_found = (TextView) findViewById(R.id.data_not_found);
        // Created once here and reused: jsonObjectRequestOrders shows it, and both callbacks
        // dismiss it.
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);

        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on orders and the adapter's rows being filled in step, so the row
                // position picks the tapped order.
                JSONObject order = orders.get(position);
                Intent intent = new Intent(OrderHistory.this, OrderDetailsActivity.class);
                intent.putExtra("id", order.optString("id"));
                intent.putExtra("cgst", order.optString("cgst"));
                intent.putExtra("sgst", order.optString("sgst"));
                // The shipping charge is passed under the key "ordarcharge", the name the details
                // screen receives.
                intent.putExtra("ordarcharge", order.optString("shipping_charge"));
                intent.putExtra("discount", order.optString("discount"));
                startActivity(intent);
            }
        });

        SharedPreferences prefs = getSharedPreferences("login", MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        // With no stored id, an empty user_id is sent and the server's reply decides what is
        // shown.
        params.put("user_id", prefs.getString("u_id", ""));
        jsonObjectRequestOrders(Constants.mainURL + "Json/getorders", params);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void jsonObjectRequestOrders(String url, Map<String, String> params) {
        mProgressDialog.show();
        // Not cancelable, so the dialog stays up until one of the callbacks dismisses it.
        mProgressDialog.setCancelable(false);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response is processed before the dialog is dismissed, so the list is already
                // filled when the dialog goes away.
                processJsonObjectOrders(response);
                mProgressDialog.dismiss();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the list keeps whatever it showed and only the
                // not-found message is made visible.
                data_not_found.setVisibility(View.VISIBLE);
                mProgressDialog.dismiss();
            }
        };
        // Queued on the application-wide request queue under the tag "req".
        InitApplication.getInstance().addToRequestQueue(new CustomRequest(Request.Method.POST, url, params, listener, errorListener), "req");
    }

    /** Reads {"orders":[{"id","order_date","order_total_amount","payment_method","cgst","sgst","shipping_charge","discount"}]}. */
    private void processJsonObjectOrders(JSONObject response) {
        orders.clear();
        ArrayList<String> rows = new ArrayList<>();
        // optJSONArray returns null for a missing or non-array "orders", and the loop condition
        // treats that as zero orders.
        JSONArray array = response.optJSONArray("orders");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject order = array.optJSONObject(i);
            orders.add(order);
            // Each row has two text lines. For example, id 12, total 450 and method COD give
            // "Order #12  " followed by the date, then "₹ 450  COD" on the next line.
            rows.add("Order #" + order.optString("id") + "  " + order.optString("order_date")
                    + "\n\u20b9 " + order.optString("order_total_amount") + "  " + order.optString("payment_method"));
        }
        order_list.setAdapter(new ArrayAdapter<String>(this, R.layout.table_item_order_history, rows));
        // The empty message shows when the array is empty or missing, and hides once any order is
        // listed.
        data_not_found.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
