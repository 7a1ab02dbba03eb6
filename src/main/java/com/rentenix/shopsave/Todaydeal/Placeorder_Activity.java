/*
 * Shows the cart kept in the singleton Todaydeal_databse, its total and a checkout button.
 * onCreate opens the cart, reads each row into a Todaydeal_pojo for productcart_adapter, then
 * calls updatetotal to put the sum and item count into static fields and the total view. The rows
 * are then read again into parallel string lists that, with those totals, become the extras for
 * Delivery_City on checkout; an empty cart hides the list and checkout and shows the empty-cart
 * views instead. jsonObjectRequestLogin posts a login request whose successful reply is saved to
 * the "login" preferences before FoodAddressActivity opens.
 */
package com.rentenix.shopsave.Todaydeal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.Todaydeal.adapter.productcart_adapter;
import com.rentenix.shopsave.Todaydeal_databse;
import com.rentenix.shopsave.activities.FoodAddressActivity;
import com.rentenix.shopsave.activities.TodaydealHActivity;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.Todaydeal_pojo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.TourGuide;
import com.rentenix.shopsave.init.InitApplication;

public class Placeorder_Activity extends AppCompatActivity  {
    public static ListView lv;
    LinearLayout checkout;
    ImageView continueshopping;
    Todaydeal_databse myCart;
    ArrayList<Todaydeal_pojo> productPojoArrayList;
    productcart_adapter adapter;
    public static TextView totalprice;
    public static ImageView cart_empty;
    public static TextView tv_empty;
    /**
     * total and qunty are static and overwritten by each updatetotal call; the checkout click
     * sends whatever they hold at that moment.
     */
    public static double total;
    public static int qunty;
    private TourGuide mTourGuideHandler;
    LinearLayout placeorderline;
    RelativeLayout emptyordercart;
    String productquantity;
    /**
     * These five lists are filled in the same row order, so index i in each refers to the same
     * cart row.
     */
    ArrayList<String> productid;
    ArrayList<String> productname;
    ArrayList<String> productprice;
    ArrayList<String> productsize;
    ArrayList<String> productcolor;
    ImageView product_quantity_inc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeorder_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("PLACE ORDER");
        myCart = Todaydeal_databse.getSingletonTodaydealCart(this);
        cart_empty = findViewById(R.id.cart_empty);
        lv = findViewById(R.id.cartlist);
        productPojoArrayList = new ArrayList<>();
        totalprice = findViewById(R.id.finaltotoal);
        continueshopping = findViewById(R.id.imagevview);
        checkout = findViewById(R.id.checkout);
        placeorderline = findViewById(R.id.line22);
        emptyordercart = findViewById(R.id.line23);
        continueshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Placeorder_Activity.this, TodaydealHActivity.class);
                startActivity(intent);
                Placeorder_Activity.this.finish();

            }
        });

        // The cart is opened before getAllData; updatetotal below reads the same singleton and
        // runs after this open.
        myCart.open();

        Cursor cu = myCart.getAllData();
        // Columns read: 1 id, 2 name, 3 image, 4 tax, 5 size, 6 colour, 7 quantity, 8 offer price;
        // column 0 is not read.
        if (cu.moveToFirst()) {
            do {
                Todaydeal_pojo productPojo = new Todaydeal_pojo();
                productPojo.setId(cu.getString(1));
                productPojo.setName(cu.getString(2));
                productPojo.setImage(cu.getString(3));
                productPojo.setProduct_tax(cu.getString(4));
                productPojo.setProduct_size(cu.getString(5));
                productPojo.setProduct_color(cu.getString(6));
                productPojo.setProduct_quantity(cu.getString(7));
                productPojo.setOffer_price(cu.getString(8));

                productPojoArrayList.add(productPojo);
            } while (cu.moveToNext());
        }

        // The empty-cart panel starts hidden and is shown again below only when no rows were read.
        emptyordercart.setVisibility(View.GONE);
        // The total is computed before the adapter is attached, so the total view is set even for
        // an empty cart, where it reads "₹ 0.0".
        updatetotal(100);

        adapter = new productcart_adapter(Placeorder_Activity.this, R.layout.product_cart_items, productPojoArrayList, Placeorder_Activity.this);
        lv.setAdapter(adapter);

        if (productPojoArrayList.size() == 0) {
            lv.setVisibility(View.GONE);
            cart_empty.setVisibility(View.VISIBLE);
            placeorderline.setVisibility(View.GONE);
            emptyordercart.setVisibility(View.VISIBLE);
        }


        emptyordercart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // checkout
        productid = new ArrayList<>();
        productname = new ArrayList<>();
        productprice = new ArrayList<>();
        productsize = new ArrayList<>();
        productcolor = new ArrayList<>();

        // The cart is read a second time, now into plain string lists used only as checkout
        // extras.
        myCart.open();
        Cursor cu1 = myCart.getAllData();
        if (cu1.moveToFirst()) {
            do {
                productid.add(String.valueOf(cu1.getString(1)));
                productname.add(String.valueOf(cu1.getString(2)));
                productprice.add(String.valueOf(cu1.getString(8)));
                productquantity = String.valueOf(cu1.getString(7));
                productsize.add(String.valueOf(cu1.getString(5)));
                productcolor.add(String.valueOf(cu1.getString(6)));

            } while (cu1.moveToNext());
        }
        placeorderline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Placeorder_Activity.this, Delivery_City.class);
                // ArrayList.toString joins the entries as "[a, b]", so two cart rows with ids 12
                // and 15 send "[12, 15]"; the other list extras follow the same form.
                intent.putExtra("product_id", String.valueOf(productid.toString()));
                intent.putExtra("product_name", String.valueOf(productname.toString()));
                // total goes as a double and qunty as an int; Delivery_City reads them with
                // exactly those casts.
                intent.putExtra("product_total", total);
                intent.putExtra("product_price", String.valueOf(productprice.toString()));
                intent.putExtra("product_quntity", qunty);
                intent.putExtra("product_size", String.valueOf(productsize.toString()));
                intent.putExtra("product_color", String.valueOf(productcolor.toString()));
                startActivity(intent);

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent it = new Intent(Placeorder_Activity.this, TodaydealHActivity.class);
        startActivity(it);
        Placeorder_Activity.this.finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Up and opens TodaydealHActivity.
        Intent it = new Intent(Placeorder_Activity.this, TodaydealHActivity.class);
        startActivity(it);
        Placeorder_Activity.this.finish();
        super.onBackPressed();
    }


    // sums price * quantity and the item count over all cart rows
    public void updatetotal(long delay) {
        // Column 7 must hold an integer and column 8 a decimal number, or parseInt or parseDouble
        // throws. Example: rows (price "50.0", qty "2") and (price "30", qty "1") give total
        // 130.0, qunty 3 and the text "₹ 130.0".
        Todaydeal_databse dbmg = Todaydeal_databse.getSingletonTodaydealCart(this);
        Cursor cu = dbmg.getAllData();
        // Both static fields are reset first, so repeated calls recompute from the cart instead of
        // adding to old values.
        total = 0;
        qunty = 0;
        if (cu.moveToFirst()) {
            do {
                int q = Integer.parseInt(cu.getString(7));
                total = total + Double.parseDouble(cu.getString(8))
                        * Integer.parseInt(cu.getString(7));
                qunty += q;
            } while (cu.moveToNext());
        }
        totalprice.setText("\u20b9 " + String.valueOf(total));

        // commit writes the preference synchronously before returning.
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("totalprice", "totalprice");
        editor.commit();
    }


    /**
     * Posts params to urlJsonObj and makes the window ignore touches while the request is pending.
     * The flag is cleared after processJsonObjectLogin handles a reply, on a network error, and
     * when building or queuing the request throws.
     */
    public void jsonObjectRequestLogin(String urlJsonObj, Map<String, String> params) {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectLogin(response);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            };
            // Make a request and receive the JSON content as a JSONObject
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, urlJsonObj, params,
                    listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Expects a "message" array whose first object has msg; only the exact msg "Login Success"
     * counts, and then id, name, mobile, email, login_method and is_member must all be present,
     * since a missing key throws JSONException before commit and nothing is saved.
     */
    private void processJsonObjectLogin(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                JSONArray jsonArrayLevel = response.getJSONArray("message");
                JSONObject jsonObjectLevel1 = jsonArrayLevel.getJSONObject(0);
                String msg = jsonObjectLevel1.getString("msg");
                if (msg.equals("Login Success")) {
                    String is_login = jsonObjectLevel1.getString("id");
                    String user_name = jsonObjectLevel1.getString("name");
                    SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("islogin", "1");
                    editor.putString("u_id", jsonObjectLevel1.getString("id"));
                    editor.putString("name", jsonObjectLevel1.getString("name"));
                    editor.putString("mobile", jsonObjectLevel1.getString("mobile"));
                    editor.putString("email", jsonObjectLevel1.getString("email"));
                    editor.putString("login_method", jsonObjectLevel1.getString("login_method"));
                    editor.putString("is_member", jsonObjectLevel1.getString("is_member"));
                    editor.commit();
                    Intent i = new Intent(Placeorder_Activity.this, FoodAddressActivity.class);
                    startActivity(i);
                    // The success path finishes this screen, so Back from FoodAddressActivity does
                    // not return here.
                    finish();
                    Toast.makeText(Placeorder_Activity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    // Any other msg is only shown as a toast and nothing is stored.
                    Toast.makeText(Placeorder_Activity.this, msg, Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
