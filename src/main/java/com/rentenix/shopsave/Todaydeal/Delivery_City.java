/*
 * Lets the user choose a delivery city and then a store before the order moves on to Personlizes.
 * On creation it posts a get_city request; the reply fills the city spinner, and each city
 * selection posts get_store with that city's id, whose reply fills the store spinner and the
 * address view. The product extras from the intent are held in fields and forwarded, together with
 * the chosen city and store ids. The button refuses to continue until a store of the current city
 * has been selected.
 */
package com.rentenix.shopsave.Todaydeal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.Todaydeal_databse;
import com.rentenix.shopsave.activities.TodaydealHActivity;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.pojo.Todaydeal_pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class Delivery_City extends AppCompatActivity{
    TextView lineyarbtn;
    public ArrayAdapter<String> adapter;
    Spinner location, storein;

    public ArrayAdapter<String> adapter2;
    /**
     * city_store_list holds the parsed city rows and option their names, filled together in reply
     * order, so a spinner position indexes both the same way.
     */
    ArrayList<Todaydeal_pojo> city_store_list = new ArrayList<>();
    ArrayList<String> option = new ArrayList<>();
    /**
     * store_list and store_option pair up the same way for the stores of the selected city; both
     * are cleared before each store reply is parsed.
     */
    ArrayList<Todaydeal_pojo> store_list = new ArrayList<>();
    ArrayList<String> store_option = new ArrayList<>();
    /**
     * store_id stays null until a store is selected and goes back to null whenever a city is
     * selected; the button checks it before leaving.
     */
    String store_id, city;
    public Todaydeal_pojo todaydeal_pojo;
    String Adress;
    TextView adress_store;
    /**
     * Id of the selected city, sent both as store_city_id in the store request and as the city_id
     * extra to Personlizes.
     */
    String location_id;
    /**
     * Static, so the value is shared by every instance of this screen and outlives each one.
     */
    public static double product_total;
    String product_id, product_name, product_price, product_quntity, getProduct_price, product_size, getProduct_size, product_color;
    public Todaydeal_databse myCart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery__city);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DELIVERY CITY");
        lineyarbtn = findViewById(R.id.setpersonalization);
        adress_store = findViewById(R.id.adress);


        location = findViewById(R.id.cityspinner);
        storein = findViewById(R.id.storespinner);

        Map<String, String> params = new HashMap<>();
        // The city list is requested with empty params; Volley delivers the reply later on the
        // main thread, after onCreate has finished reading the extras below.
        jsonObjectRequest2(URL.TODAYDEAL_URL + "get_city", params);

        Bundle extras = getIntent().getExtras();
        // Without extras every product field stays null and product_total keeps its earlier static
        // value.
        if (extras != null) {
            product_id = (String) extras.get("product_id");
            product_name = (String) extras.get("product_name");
            // product_total must be present as a double; the cast unboxes it, so a missing key
            // throws.
            product_total = (double) extras.get("product_total");
            product_price = (String) extras.get("product_price");
            // Placeorder_Activity sends the quantity as an int; it is kept here as a String, the
            // type Personlizes casts it to, so 3 becomes "3".
            product_quntity = String.valueOf((int) extras.get("product_quntity"));
            getProduct_size = (String) extras.get("product_size");
            product_color = (String) extras.get("product_color");

        }

        lineyarbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Delivery_City.this,Personlizes.class);
                // The check runs before any extra is set, so a tap with no store only shows the
                // toast and stays on this screen.
                if (store_id == null) {
                    Toast.makeText(Delivery_City.this, "Please select store", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("city_id",location_id);
                intent.putExtra("store_id",store_id);
                intent.putExtra("product_id",product_id);
                intent.putExtra("product_name",product_name);
                intent.putExtra("product_total",product_total);
                intent.putExtra("product_quntity",product_quntity);
                intent.putExtra("product_size",getProduct_size);
                intent.putExtra("product_color",product_color);
                startActivity(intent);
                // This screen is finished, so Back from Personlizes does not return here.
                Delivery_City.this.finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up always opens TodaydealHActivity, whatever screen came before.
        Intent it = new Intent(Delivery_City.this, TodaydealHActivity.class);
        startActivity(it);
        Delivery_City.this.finish();
        return true;
    }

    /**
     * Posts params to urlJsonObj and passes a successful reply to processJsonObject2. An error is
     * shown as a toast.
     */
    public void jsonObjectRequest2(String urlJsonObj, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener2 = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject2(response);
                }
            };

            Response.ErrorListener errorListener2 = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(Delivery_City.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
                }
            };
            // Make a request and receive the JSON content as a JSONObject
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, urlJsonObj, params,
                    listener2, errorListener2);
            // The request joins the app-wide queue under the tag "req"; the try/catch only covers
            // building and queuing it, while network failures reach errorListener2.
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Reads the "city" array from the reply; each element must carry city_id and city_name
     * strings. A JSON error ends parsing before the adapter is set, leaving the city spinner as it
     * was.
     */
    private void processJsonObject2(JSONObject response2) {
        if (response2 != null) {
            Log.e("==RESPONSE ERROR=", response2.toString());
            try {
                JSONArray jsonArrayLevel_1 = response2.getJSONArray("city");

                city_store_list = new ArrayList<>();
                for (int i = 0; i < jsonArrayLevel_1.length(); i++) {
                    JSONObject jsonObject = jsonArrayLevel_1.getJSONObject(i);
                    todaydeal_pojo = new Todaydeal_pojo();

                    todaydeal_pojo.setCity_id(jsonObject.getString("city_id"));
                    todaydeal_pojo.setCity_name(jsonObject.getString("city_name"));


                    city_store_list.add(todaydeal_pojo);
                    option.add(jsonObject.getString("city_name"));

                }

                adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_location, option);
                location.setAdapter(adapter);
                // A Spinner normally reports its first item as selected once laid out, so the
                // first city's stores load without a tap.
                location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String city_name = city_store_list.get(position).getCity_name();
                        location_id = city_store_list.get(position).getCity_id();
                        // Clearing store_id makes the button refuse until a store of this city is
                        // selected, so an id from the previous city's store list is not sent.
                        store_id = null;

                        // load the stores of the selected city
                        Map<String, String> params = new HashMap<>();
                        params.put("store_city_id", location_id);
                        jsonObjectRequeststore(URL.TODAYDEAL_URL + "get_store", params);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            } catch (Exception e) {

            }

        }
    }


    /**
     * Same request pattern as jsonObjectRequest2, but a successful reply goes to processJsonObject
     * to fill the store spinner; it runs once per city selection.
     */
    public void jsonObjectRequeststore(String urlJsonObj, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(Delivery_City.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
                }
            };
            // Make a request and receive the JSON content as a JSONObject
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, urlJsonObj, params,
                    listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Rebuilds the store lists from the "store" array; each element needs id, name and adress
     * strings. Example: a reply with two stores leaves store_list and store_option at two entries
     * each, in reply order, whatever they held before.
     */
    private void processJsonObject(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {

                // Clearing both lists first keeps each position in store_option pointing at the
                // same store in store_list.
                store_option.clear();
                store_list.clear();
                JSONArray jsonArrayLevel_1 = response.getJSONArray("store");
                for (int i = 0; i < jsonArrayLevel_1.length(); i++) {
                    JSONObject jsonObject = jsonArrayLevel_1.getJSONObject(i);
                    todaydeal_pojo = new Todaydeal_pojo();

                    todaydeal_pojo.setStore_id(jsonObject.getString("id"));
                    todaydeal_pojo.setCity_store(jsonObject.getString("name"));
                    todaydeal_pojo.setStore_adress(jsonObject.getString("adress"));
                    Adress = jsonObject.getString("adress");
                    // Overwritten on every row; the store listener below then shows the address of
                    // the store that is selected.
                    adress_store.setText(Adress);

                    store_list.add(todaydeal_pojo);
                    store_option.add(jsonObject.getString("name"));

                }

                adapter2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_location, store_option);
                storein.setAdapter(adapter2);
                // store_id is set only through this listener; a city change clears it.
                storein.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes store_list directly because store_option was built
                        // from it in the same order.
                        String city_store_store = store_list.get(position).getCity_store();
                        store_id = store_list.get(position).getStore_id();
                        adress_store.setText(store_list.get(position).getStore_adress());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            } catch (Exception e) {

            }

        }
    }
}
