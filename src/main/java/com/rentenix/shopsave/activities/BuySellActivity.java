/*
 * Shows buy-and-sell ads in a single-column RecyclerView and lets the user narrow them by category
 * and city through a dialog. onResume requests either every ad or the filtered ads, and both
 * replies are parsed into BuySellAdsPojo objects for a BuySellPostAdsAdapter. Opening the filter
 * dialog fires two requests whose replies fill its city and category spinners. Each spinner
 * selection is looked up by position in a parallel list to get its id, and Apply turns those ids
 * into the filter and requests the filtered ads. The ad requests show no progress dialog and
 * ignore errors, while the two spinner requests share one.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.BuySellPostAdsAdapter;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.BuySellAdsPojo;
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
 * Buy-and-sell listing. Ads load in onResume, filtered by the category and city last applied in the
 * filter dialog. The applied ids are kept in cate_ids and location_id across reloads.
 */
public class BuySellActivity extends AppCompatActivity {
    /**
     * Kept from onCreateOptionsMenu; nothing is inflated into it in this class.
     */
    public Menu action_menu;
    private RecyclerView recyclerView;
    Button rel_postadd;
    /**
     * Kept index-for-index with the city spinner's labels, so spinner position p maps to
     * citypojoList.get(p); it is replaced on each city reply.
     */
    ArrayList<LocationPojo> citypojoList;
    /**
     * Same pairing for the category spinner, replaced on each category reply.
     */
    ArrayList<Bycelcat_pojo> catepojoList;
    private ProgressDialog mProgressDialog;
    /**
     * onResume requests get_ads only when both of these are non-null; otherwise it asks for every
     * ad.
     */
    String cate_ids,location_id;
    // What the dialog's spinners show; Apply makes it the filter, Close leaves the filter as it was
    String picked_cate_id, picked_location_id;
    /**
     * Reassigned each time the dialog opens, so a spinner reply fills the spinners of the most
     * recently opened dialog.
     */
    Spinner spinCity,spincetegory;
    Button applybtn,close;
    Button filter_product;
    ImageView img_back;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sell);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("BUY & SELL");
        recyclerView = (RecyclerView)findViewById(R.id.card_recycler_view);
        rel_postadd= (Button) findViewById(R.id.rel_postadd);
        filter_product = (Button) findViewById(R.id.filter);
        mProgressDialog = new ProgressDialog(this,R.style.MyTheme);
        // Adapter swaps do not change the view's own size, so the layout can skip remeasuring on
        // them.
        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the ads out one per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(gridLayoutManager);


        // This screen is not finished, so coming back from posting runs onResume and reloads the
        // ads.
        rel_postadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(BuySellActivity.this,BuySellPostActivity.class);
                startActivity(intent);
            }
        });
        filter_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterDialog();
            }
        });


    }



    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {

       // Returning true with no items inflated shows an empty menu.
       this.action_menu=menu;

       return true;
   }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes on to onSupportNavigateUp; any other menu item opens the post-ad screen
        if (item.getItemId() == android.R.id.home) return super.onOptionsItemSelected(item);
        startActivity(new Intent(BuySellActivity.this,BuySellPostActivity.class));
        return true;
    }

    /**
     * Builds a new dialog view on every call and starts the city and category requests before
     * showing it; the spinners stay empty until their replies arrive. Both requests show the same
     * progress dialog, so whichever finishes first hides it while the other may still be running.
     */
    public void openFilterDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_bysell, null);
        spinCity = (Spinner) dialogView.findViewById(R.id.cityspin);
        spincetegory = (Spinner) dialogView.findViewById(R.id.cetegoryspin);
        applybtn = (Button) dialogView.findViewById(R.id.save);
        close = (Button) dialogView.findViewById(R.id.close_button);
        Map<String, String> parameters = new HashMap<>();
        this.jsonObjectRequestCity("https://store.example/appadmin/index.php/Json/get_food_filter" ,parameters);

        Map<String, String> parameterscat = new HashMap<>();
        this.jsonObjectRequestCategory("https://store.example/appadmin/index.php/Json/get_bysel_category",parameterscat);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Closing without applying reruns the onResume load, which fetches the ads again
                // with the previous selections.
                onResume();
            }
        });
        // Apply copies the spinner picks into the applied filter before requesting, so later
        // onResume calls repeat this filter. If a spinner never reported a selection, its pick is
        // null: the request then carries a null value, and the next onResume falls back to every
        // ad.
        applybtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                cate_ids = picked_cate_id;
                location_id = picked_location_id;

                Map<String, String> parameters = new HashMap<>();
                parameters.put("buy_sell_category_id", cate_ids);
                parameters.put("buy_sell_city_id", location_id);
                // get_ads is requested directly here rather than through onResume.
                jsonObjectRequest2(Constants.mainURL + "Json/get_ads",parameters);

            }
        });

    }


    /**
     * Unlike the spinner requests, it shows no progress dialog, and its empty error listener
     * leaves the current ads on screen when the request fails.
     */
    public void jsonObjectRequest2(String url, final Map<String, String> parameters) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

                public void onResponse(JSONObject response) {

                    processJsonObject2(response);


                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {


                }
            };
            CustomRequest jsonPostRequest = new CustomRequest(Method.POST, url, parameters, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonPostRequest, "req");

        } catch (Exception ex) {
            VolleyLog.d("RESPONSE ERROR", ex.toString());

        }
    }

    /**
     * Expects a "data" array of ads. Spaces in the three image URLs become %20, so "my pic.jpg" is
     * stored as "my%20pic.jpg". A missing key in any ad throws and is only printed, leaving the
     * previous adapter; an empty array sets an empty adapter and clears the list. It does not
     * check which filter is applied, so any get_ads reply is shown whenever it arrives.
     */
    private void processJsonObject2(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                JSONArray imgjon = response.getJSONArray("data");
                ArrayList<BuySellAdsPojo> createNews = new ArrayList<>();
                for (int i = 0; i < imgjon.length(); i++) {
                    JSONObject jsonObject = imgjon.getJSONObject(i);
                    BuySellAdsPojo news = new BuySellAdsPojo();
                    news.setId(jsonObject.getString("id"));
                    news.setTitle(jsonObject.getString("title"));
                    news.setImage(jsonObject.getString("image").replaceAll(" ", "%20"));
                    news.setImage1(jsonObject.getString("image2").replaceAll(" ", "%20"));
                    news.setImage2(jsonObject.getString("image3").replaceAll(" ", "%20"));
                    news.setDescription(jsonObject.getString("description"));
                    news.setPrice(jsonObject.getString("price"));
                    news.setUser_name(jsonObject.getString("user_name"));
                    news.setEmail(jsonObject.getString("user_email"));
                    news.setMobile(jsonObject.getString("user_mobile"));

                    Log.e("JSON TEST",jsonObject.getString("id"));

                    createNews.add(news);
                }
                // A new adapter is built for each reply and replaces the previous one.
                BuySellPostAdsAdapter ca = new BuySellPostAdsAdapter(this, createNews);
                recyclerView.setAdapter(ca);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }


    }
    /**
     * Shows the shared progress dialog with the loading text, then queues a POST. Both callbacks
     * dismiss the dialog, and the reply goes to processJsonObjectRequestCategory.
     */
    public void jsonObjectRequestCategory(String url, final Map<String, String> parameters) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.loading));
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

                public void onResponse(JSONObject response) {

                    processJsonObjectRequestCategory(response);
                    mProgressDialog.dismiss();

                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonPostRequest = new CustomRequest(Method.POST, url, parameters, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonPostRequest, "req");

        } catch (Exception ex) {
            VolleyLog.d("RESPONSE ERROR", ex.toString());
            mProgressDialog.dismiss();
        }
    }


    /**
     * Reads the "category" array of id and byselcat_name pairs into catepojoList, and builds a
     * label list in the same order. A null reply or a missing key is caught and shown as a toast,
     * and the spinner gets no new items.
     */
    private void processJsonObjectRequestCategory(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("category");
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
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_itm_bysel, values);
            spincetegory.setAdapter(dataAdapter);
            // A spinner with items reports its first selection once laid out, so picked_cate_id
            // normally holds the first category's id before the user touches it.
            spincetegory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String cate = catepojoList.get(position).getName();
                    // The position indexes catepojoList, which holds the categories in the
                    // adapter's order.
                    picked_cate_id = catepojoList.get(position).getId();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(BuySellActivity.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();


        }
    }
    /**
     * Same flow as jsonObjectRequestCategory, with replies going to processJsonObjectCity.
     */
    public void jsonObjectRequestCity(String url, final Map<String, String> parameters) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.loading));
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

                public void onResponse(JSONObject response) {

                    processJsonObjectCity(response);
                    mProgressDialog.dismiss();

                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jsonPostRequest = new CustomRequest(Method.POST, url, parameters, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonPostRequest, "req");

        } catch (Exception ex) {
            VolleyLog.d("RESPONSE ERROR", ex.toString());
            mProgressDialog.dismiss();
        }
    }
    /**
     * Reads the "area" array; each element's merchant_food_area_id and merchant_food_area_name
     * become a LocationPojo and a spinner label at the same index. Failures are caught and shown
     * as a toast, as for categories.
     */
    private void processJsonObjectCity(JSONObject response) {
        try {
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
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_itm_bysel, values);
            spinCity.setAdapter(dataAdapter);
            spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String city = citypojoList.get(position).getName();

                    // Only the id is kept; it becomes location_id when Apply is pressed.
                    picked_location_id = citypojoList.get(position).getId();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(BuySellActivity.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();


        }
    }
    /**
     * Runs on every return to the screen, including after posting an ad. Both filter values are
     * null until a filter is applied.
     */
    @Override
    public void onResume() {
        super.onResume();


        Map<String, String> parameters = new HashMap<>();
        // The get_addon reply is parsed in the same ad format and sets the same recyclerView, so
        // only one of the two is asked: every ad (get_addon) until a filter is applied, then get_ads.
        if (cate_ids == null || location_id == null) this.jsonObjectRequeston(Constants.mainURL + "Json/get_addon",parameters);

        // The filtered body pairs the applied ids with the field names get_ads reads; it is built
        // even when the check below skips the request.
        Map<String, String> parameters1 = new HashMap<>();
        parameters1.put("buy_sell_category_id", cate_ids);
        parameters1.put("buy_sell_city_id", location_id);
        if (cate_ids != null && location_id != null) jsonObjectRequest2(Constants.mainURL + "Json/get_ads",parameters1);

    }
    /**
     * Same request pattern as jsonObjectRequest2, but the reply goes to processJsonObjecton, which
     * drops it once a filter is set.
     */
    public void jsonObjectRequeston(String url, final Map<String, String> parameters) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

                public void onResponse(JSONObject response) {

                    processJsonObjecton(response);


                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {

                }
            };
            CustomRequest jsonPostRequest = new CustomRequest(Method.POST, url, parameters, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonPostRequest, "req");

        } catch (Exception ex) {
            VolleyLog.d("RESPONSE ERROR", ex.toString());

        }
    }

    /**
     * Parses the same fields as processJsonObject2. A missing key likewise leaves the previous
     * adapter in place, and so does a reply that comes back after a filter was applied.
     */
    private void processJsonObjecton(JSONObject response) {
        if (response != null && (cate_ids == null || location_id == null)) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                JSONArray imgjon = response.getJSONArray("data");
                ArrayList<BuySellAdsPojo> createNews = new ArrayList<>();
                for (int i = 0; i < imgjon.length(); i++) {
                    JSONObject jsonObject = imgjon.getJSONObject(i);
                    BuySellAdsPojo news = new BuySellAdsPojo();
                    news.setId(jsonObject.getString("id"));
                    news.setTitle(jsonObject.getString("title"));
                    news.setImage(jsonObject.getString("image").replaceAll(" ", "%20"));
                    news.setImage1(jsonObject.getString("image2").replaceAll(" ", "%20"));
                    news.setImage2(jsonObject.getString("image3").replaceAll(" ", "%20"));
                    news.setDescription(jsonObject.getString("description"));
                    news.setPrice(jsonObject.getString("price"));
                    news.setUser_name(jsonObject.getString("user_name"));
                    news.setEmail(jsonObject.getString("user_email"));
                    news.setMobile(jsonObject.getString("user_mobile"));
                    Log.e("JSON TEST",jsonObject.getString("id"));

                    createNews.add(news);
                }
                // Replaces whatever the list showed, so in the unfiltered state the screen holds
                // the full ad list.
                BuySellPostAdsAdapter ca = new BuySellPostAdsAdapter(this, createNews);
                recyclerView.setAdapter(ca);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }




}
