/*
 * Builds the ad form, then queues two POST requests at once to fill the city and category
 * spinners. Each response rebuilds a list of id and name objects that stays index-aligned with its
 * spinner, so a selection maps its position back to an id kept in location_id or cate_ids. The
 * submit handler checks the three text fields in turn, then both ids, and only then posts the ad
 * with the user id from the "login" preferences. A non-null reply to the post closes the screen,
 * while an error only shows a toast.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.Bycelcat_pojo;
import com.rentenix.shopsave.pojo.LocationPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

/**
 * Form that posts a new buy and sell ad: title, description, price, a category and a city, for the
 * logged-in user, whose name, email and mobile the server shows with the ad.
 */
public class BuySellPostActivity extends AppCompatActivity {
    EditText title, description, price;
    Button submit;
    Spinner spinCity, spincetegory;
    /**
     * Parallel to the city spinner's entries: index i holds the id for spinner position i, so it
     * is rebuilt together with the adapter on each city response.
     */
    ArrayList<LocationPojo> citypojoList;
    /**
     * Parallel to the category spinner's entries in the same way as citypojoList.
     */
    ArrayList<Bycelcat_pojo> catepojoList;
    /**
     * Ids of the chosen category and city. They stay null until the matching spinner reports a
     * selection after its list loads, and the submit check relies on that.
     */
    String cate_ids, location_id;
    /**
     * Used only by the ad post; created once in onCreate and reused for each attempt.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Wrapping the base context lets the Calligraphy library apply its fonts to the views this
     * screen inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sell_post);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("POST AD");
        title = (EditText) findViewById(R.id.title);
        description = (EditText) findViewById(R.id.description);
        price = (EditText) findViewById(R.id.price);
        spinCity = (Spinner) findViewById(R.id.cityspin);
        spincetegory = (Spinner) findViewById(R.id.cetegoryspin);
        submit = (Button) findViewById(R.id.btn_submit);
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);

        // The checks stop at the first failure, so only one field gets focus and an error at a
        // time; text is trimmed first, so a field of spaces alone fails.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.getText().toString().trim().length() == 0) {
                    title.requestFocus();
                    title.setError("Please enter title");
                } else if (description.getText().toString().trim().length() == 0) {
                    description.requestFocus();
                    description.setError("Please enter description");
                } else if (price.getText().toString().trim().length() == 0) {
                    price.requestFocus();
                    price.setError("Please enter price");
                } else if (cate_ids == null || location_id == null) {
                    Toast.makeText(BuySellPostActivity.this, "Please choose category and city", Toast.LENGTH_SHORT).show();
                } else {
                    // The user id is the "u_id" that LoginActivity stores in the same preferences;
                    // with no session an empty string is sent.
                    SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
                    Map<String, String> params = new HashMap<>();
                    params.put("title", title.getText().toString().trim());
                    params.put("description", description.getText().toString().trim());
                    params.put("price", price.getText().toString().trim());
                    params.put("buy_sell_category_id", cate_ids);
                    params.put("buy_sell_city_id", location_id);
                    params.put("user_id", sharedPreferences.getString("u_id", ""));
                    jsonObjectRequestPost(Constants.mainURL + "Json/post_ads", params);
                }
            }
        });

        // The two spinner loads are queued back to back and may finish in either order. Each
        // touches only its own spinner, list and id, so the order has no effect.
        this.jsonObjectRequestCity("https://store.example/appadmin/index.php/Json/get_food_filter", new HashMap<String, String>());
        this.jsonObjectRequestCategory("https://store.example/appadmin/index.php/Json/get_bysel_category", new HashMap<String, String>());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Shows a dialog that cannot be cancelled, so the form cannot be sent again while the post
     * runs. The response, the error and an exception while queueing all dismiss it.
     */
    public void jsonObjectRequestPost(String url, Map<String, String> parameters) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.loading));
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    mProgressDialog.dismiss();
                    // Any non-null reply counts as posted: its content is only logged before the
                    // toast and finish() return to the previous screen.
                    if (response != null) {
                        Log.e("==RESPONSE=", response.toString());
                        Toast.makeText(BuySellPostActivity.this, "Your ad is posted!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                    Toast.makeText(BuySellPostActivity.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
                }
            };
            CustomRequest jsonPostRequest = new CustomRequest(Request.Method.POST, url, parameters, responseListener, errorListener);
            // Queued on the application-wide queue under the "req" tag, like the other requests
            // here.
            InitApplication.getInstance().addToRequestQueue(jsonPostRequest, "req");
        } catch (Exception ex) {
            VolleyLog.d("RESPONSE ERROR", ex.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * The error listener does nothing, so a failed load leaves the spinner empty and cate_ids
     * null, which the submit check then reports.
     */
    public void jsonObjectRequestCategory(String url, Map<String, String> parameters) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    processJsonObjectRequestCategory(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonPostRequest = new CustomRequest(Request.Method.POST, url, parameters, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonPostRequest, "req");
        } catch (Exception ex) {
            VolleyLog.d("RESPONSE ERROR", ex.toString());
        }
    }

    /** Fills the category spinner from the "category" array, in step with catepojoList. */
    private void processJsonObjectRequestCategory(JSONObject response) {
        try {
            // A missing "category" key, or a missing field in any element, jumps to the catch
            // before the adapter is set, so the spinner keeps whatever it showed before.
            JSONArray jsonArray = response.getJSONArray("category");
            // Both lists are rebuilt in the same loop, so catepojoList.get(position) matches the
            // name at that spinner position; e.g. with [{id 4, Cars}, {id 9, Phones}], picking the
            // second entry sets cate_ids to 9.
            catepojoList = new ArrayList<Bycelcat_pojo>();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Bycelcat_pojo category = new Bycelcat_pojo();
                category.setId(object.getString("id"));
                category.setName(object.getString("byselcat_name"));
                catepojoList.add(category);
                values.add(object.getString("byselcat_name"));
            }
            spincetegory.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_itm_bysel, values));
            // The listener is attached after the new adapter, so the position it reports indexes
            // the list just built.
            spincetegory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    cate_ids = catepojoList.get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as the category load: the error listener does nothing, and a failure leaves
     * location_id null.
     */
    public void jsonObjectRequestCity(String url, Map<String, String> parameters) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    processJsonObjectCity(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonPostRequest = new CustomRequest(Request.Method.POST, url, parameters, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonPostRequest, "req");
        } catch (Exception ex) {
            VolleyLog.d("RESPONSE ERROR", ex.toString());
        }
    }

    /** Fills the city spinner from the "area" array, in step with citypojoList. */
    private void processJsonObjectCity(JSONObject response) {
        try {
            // Cities come from the "area" array, with the merchant_food_area id and name fields.
            JSONArray jsonArray = response.getJSONArray("area");
            citypojoList = new ArrayList<LocationPojo>();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                LocationPojo area = new LocationPojo();
                area.setId(object.getString("merchant_food_area_id"));
                area.setName(object.getString("merchant_food_area_name"));
                citypojoList.add(area);
                values.add(object.getString("merchant_food_area_name"));
            }
            spinCity.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_itm_bysel, values));
            spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the chosen position to its id in the same index-aligned way as the
                    // category spinner.
                    location_id = citypojoList.get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
        }
    }
}
