/*
 * Shows the food cart stored in the local cart database, computes its total and puts checkout
 * behind a login. onCreate opens the shared cart database and copies each row into the list that
 * backs the adapter. It then calls updatetotal, which reads the same rows again and sums price
 * times quantity into the static total and the total label. On checkout the code reads "u_id" from
 * the "login" preferences. With no id it shows a login dialog whose submit posts through
 * jsonObjectRequestLogin, and processJsonObjectLogin stores the returned profile and opens the
 * address screen; with an id and a non-empty cart it goes there directly.
 */
package com.rentenix.shopsave.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.FoodCartListAdapter;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.database.FoodCartDatabase;
import com.rentenix.shopsave.pojo.FoodProductsPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class FoodCartActivity extends AppCompatActivity {
    /**
     * Public static so code with no reference to this activity can reach the list, the empty-cart
     * views, the total label and the total; each onCreate reassigns them to the newest instance's
     * views.
     */
    public static ListView lv;
    /**
     * Rows read from the cart database in cursor order; the adapter is built on this same list,
     * and checkout uses its size to detect an empty cart.
     */
    ArrayList<FoodProductsPojo> productPojoArrayList;
    /**
     * Sum of price times quantity over every cart row, reset to 0 and rebuilt on each updatetotal
     * call.
     */
    public static double total;
    public static ImageView cart_empty;
    public static TextView tv_empty;
    LinearLayout continueshopping, checkout;
    public static TextView totalprice;
    FoodCartDatabase myCart;
    FoodCartListAdapter adapter;
    ImageView product_quantity_inc, product_quantity_dec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_cart);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myCart = FoodCartDatabase.getSingletonFoodMyCart(this);
        cart_empty = (ImageView) findViewById(R.id.cart_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv = (ListView) findViewById(R.id.cartlist);
        productPojoArrayList = new ArrayList<>();
        totalprice = (TextView) findViewById(R.id.totalprice);
        continueshopping = (LinearLayout) findViewById(R.id.continueshopping);
        checkout = (LinearLayout) findViewById(R.id.checkout);
        continueshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opened before the first query; updatetotal queries the same shared instance without
        // opening it again.
        myCart.open();
        Cursor cur = myCart.getAllData();
        // Columns read here: 1 id, 2 name, 3 image, 4 price set on the pojo, 6 quantity, 7
        // merchant; column 5 is the price updatetotal multiplies.
        if (cur.moveToFirst()) {
            do {
                FoodProductsPojo fProductsPojo = new FoodProductsPojo();
                fProductsPojo.setId(cur.getString(1));
                fProductsPojo.setName(cur.getString(2));
                // Only spaces are encoded, so an image path like "veg roll.jpg" becomes
                // "veg%20roll.jpg"; a null image column would throw here.
                fProductsPojo.setImage((cur.getString(3)).replaceAll(" ", "%20"));
                fProductsPojo.setPrice(cur.getString(4));
                fProductsPojo.setProduct_quantity(cur.getString(6));
                fProductsPojo.setMerchant_id(cur.getString(7));
                productPojoArrayList.add(fProductsPojo);
            } while (cur.moveToNext());
        }
        // Recomputes the total from the database rows, not from the list just built.
        updatetotal(100);

        adapter = new FoodCartListAdapter(this, R.layout.food_cart_table_item, productPojoArrayList, this);
        lv.setAdapter(adapter);


        // An empty cart hides the list and shows the empty image and text in its place.
        if (productPojoArrayList.size() == 0) {
            lv.setVisibility(View.GONE);
            cart_empty.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
        }

        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                String id = preferences.getString("u_id", "");
                // A missing or empty "u_id" counts as logged out; processJsonObjectLogin writes
                // this key on success, so later checkout taps skip the dialog.
                if (id.equals("")) {
                    final Dialog dialog = new Dialog(FoodCartActivity.this);
                    dialog.setContentView(R.layout.dialog_login);
                    dialog.setTitle("Login to continue...");
                    Button closeButton = (Button) dialog.findViewById(R.id.close_button);
                    Button loginButton = (Button) dialog.findViewById(R.id.login_button);
                    final EditText mobile = (EditText) dialog.findViewById(R.id.mobile);
                    final EditText password = (EditText) dialog.findViewById(R.id.password);
                    final TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                    TextView registration = (TextView) dialog.findViewById(R.id.signup);
                    registration.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Registration also finishes the cart screen, so leaving registration
                            // does not return here.
                            Intent intent = new Intent(FoodCartActivity.this, RegisterActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    loginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the length is checked, on untrimmed text: a 9-character entry
                            // fails, while any entry of 10 or more characters passes.
                            if (mobile.getText().toString().length() < 10) {
                                error_msg.setText("Mobile number is wrong");
                                error_msg.setVisibility(View.VISIBLE);
                            } else if (password.getText().toString().length() < 1) {
                                error_msg.setText("Password can't empty!");
                                error_msg.setVisibility(View.VISIBLE);
                            } else {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("password", password.getText().toString().trim());
                                params.put("mobile", mobile.getText().toString().trim());
                                // The dialog is not dismissed here; on success
                                // processJsonObjectLogin finishes the whole activity.
                                jsonObjectRequestLogin(URL.MAIN_URL + URL.LOGIN, params);
                            }
                        }
                    });
                    // Touches outside cannot close the dialog, so closing needs the close button
                    // or the back key.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // A logged-in user with an empty cart stays on this screen with no message.
                    if (productPojoArrayList.size() != 0) {
                        Intent point = new Intent(FoodCartActivity.this, FoodAddressActivity.class);
                        startActivity(point);
                        finish();
                    }
                }

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up and back both open the merchant menu explicitly instead of returning through the back
        // stack.
        startActivity(new Intent(FoodCartActivity.this, FoodMerchantMenu.class));
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(FoodCartActivity.this, FoodMerchantMenu.class));
        finish();
        super.onBackPressed();

    }

    /**
     * Reads every row again from the shared cart database, so the total follows stored quantities.
     * Example: rows priced "120" with quantity "2" and "50" with quantity "1" give 240 + 50 =
     * 290.0.
     */
    public void updatetotal(long id) {
        FoodCartDatabase myCart = FoodCartDatabase.getSingletonFoodMyCart(FoodCartActivity.this);
        Cursor cur = myCart.getAllData();
        total = 0;
        if (cur.moveToFirst()) {
            do {
                // A non-numeric quantity or price throws NumberFormatException, which propagates
                // out of this method and, on the first call, out of onCreate.
                int quentity = Integer.parseInt(cur.getString(6));
                double price2 = Double.parseDouble(cur.getString(5));
                total = total + (price2 * quentity);
            } while (cur.moveToNext());
        }
        totalprice.setText("\u20b9 " + String.valueOf(total));
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = preferences.edit();
        // The value written is the fixed text "totalprice"; the computed sum stays only in total
        // and the label.
        editor2.putString("totalprice", "totalprice");
        editor2.commit();
    }

    /**
     * Blocks every touch on the window while the POST runs so the login button cannot be pressed
     * again. Success, error and an exception while queuing all clear the flag. On success the flag
     * is cleared after processJsonObjectLogin, which may already have finished the activity.
     */
    public void jsonObjectRequestLogin(String endPoint, Map<String, String> param) {
        try {
            FoodCartActivity.this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Response.Listener<JSONObject> responseListenerLogin = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectLogin(response);
                    FoodCartActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }
            };
            // Errors are not shown; the window only becomes touchable again.
            Response.ErrorListener errorListenerLogin = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    FoodCartActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            };
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, endPoint,
                    param, responseListenerLogin, errorListenerLogin);
            // Queued on the application-wide request queue with tag "req"; Volley delivers the
            // listener callbacks on the main thread.
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            FoodCartActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void processJsonObjectLogin(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                // Expects {"message":[{"msg":...}]} and reads only the first element; an empty
                // array or missing key throws JSONException, caught below.
                JSONArray jArray = response.getJSONArray("message");
                JSONObject json_data = jArray.getJSONObject(0);
                String message = json_data.getString("msg");
                // Exact, case-sensitive match; any other text is only shown as a toast and nothing
                // is stored.
                if (message.equals("Login Success")) {
                    String id = json_data.getString("id");
                    String name = json_data.getString("name");

                    // Every getString below runs before commit, so a missing field throws before
                    // anything is saved and the user stays on the dialog.
                    SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // "u_id" is the key checkout tests for a logged-in user; "islogin" is stored
                    // as the string "1".
                    editor.putString("islogin", "1");
                    editor.putString("u_id", json_data.getString("id"));
                    editor.putString("name", json_data.getString("name"));
                    editor.putString("mobile", json_data.getString("mobile"));
                    editor.putString("email", json_data.getString("email"));
                    editor.putString("login_method", json_data.getString("login_method"));
                    editor.putString("is_member", json_data.getString("is_member"));
                    editor.commit();

                    // Opens the address screen without checking whether the cart has items.
                    Intent loi = new Intent(FoodCartActivity.this, FoodAddressActivity.class);
                    startActivity(loi);
                    finish();

                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
