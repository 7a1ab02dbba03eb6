/*
 * Lets the user narrow the food merchant list by area and by food category, using lists fetched
 * from the server. onCreate posts an empty request, and processJsonObject2 fills two checkbox
 * adapters from the reply's "area" and "type" arrays. The Location and Type buttons switch between
 * the two ListViews. Apply saves the checked ids as comma-separated strings in the "filter"
 * preferences with apply_filter "1", Reset saves empty strings with apply_filter "0", and both
 * then close the screen. If Apply is tapped before the reply arrives, the adapters are still null
 * and empty id strings are saved.
 */
package com.rentenix.shopsave.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.FoodMerchantFilterArea;
import com.rentenix.shopsave.apdapter.FoodMerchantFilterType;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.FoodAreaFilterPojo;
import com.rentenix.shopsave.pojo.FoodTypeFilterPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class FoodMerchantFilter extends AppCompatActivity {

    TextView reset, apply;
    Button location, type;
    ListView frame_list_view_type, frame_list_view_location;
    ArrayList<FoodTypeFilterPojo> foodTypeFilterPojosArrayList;
    ArrayList<FoodAreaFilterPojo> foodAreaFilterPojoArrayList;
    FoodAreaFilterPojo areapojo;
    FoodTypeFilterPojo type_pojo;
    /**
     * Stays null until processJsonObject2 parses the "type" array; the Apply handler checks for
     * null before reading it.
     */
    FoodMerchantFilterType adapter2;
    /**
     * Stays null until processJsonObject2 parses the "area" array; the Apply handler checks for
     * null before reading it.
     */
    FoodMerchantFilterArea adapter;
    private int selectedPosition1 = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_merchant_filter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Food Zone Filter");
        reset = (TextView) findViewById(R.id.reset);
        apply = (TextView) findViewById(R.id.apply);
        location = (Button) findViewById(R.id.location);
        type = (Button) findViewById(R.id.type);
        frame_list_view_type = (ListView) findViewById(R.id.frame_list_view_type);
        frame_list_view_location = (ListView) findViewById(R.id.frame_list_view_location);

        // The type list shows first. Only one list is visible at a time, because each button hides
        // the other list.
        frame_list_view_location.setVisibility(View.GONE);
        frame_list_view_type.setVisibility(View.VISIBLE);

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frame_list_view_type.setVisibility(View.GONE);
                frame_list_view_location.setVisibility(View.VISIBLE);
            }
        });

        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frame_list_view_location.setVisibility(View.GONE);
                frame_list_view_type.setVisibility(View.VISIBLE);
            }
        });

        // No fields are posted. The reply arrives asynchronously, so the lists stay empty until
        // processJsonObject2 runs.
        Map<String, String> summery_map = new HashMap<String, String>();
        String sumery_url = Constants.mainURL + "Json/get_food_filter/";
        jsonObjectRequest2(sumery_url, summery_map);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the ids of checked rows with commas. For example, checked areas with ids 3
                // and 7 give "3,7", and no checked rows give "". The counter decides whether a
                // comma goes before the next id.
                String areaids = "";
                int areas = 0;
                // An empty list stands in for a missing adapter, so the loop runs zero times and
                // areaids stays "".
                for (FoodAreaFilterPojo pojo : adapter != null ? adapter.getBox() : new ArrayList<FoodAreaFilterPojo>()) {
                    if (pojo.box) {
                        if (areas == 0) {
                            areaids = areaids + pojo.getId();
                        } else {
                            areaids = areaids + "," + pojo.getId();
                        }
                        areas++;
                    }
                }
                String typeids = "";
                int types = 0;
                // Built the same way as areaids, but from the category adapter.
                for (FoodTypeFilterPojo pojo : adapter2 != null ? adapter2.getBox() : new ArrayList<FoodTypeFilterPojo>()) {
                    if (pojo.box) {
                        if (types == 0) {
                            typeids = typeids + pojo.getId();
                        } else {
                            typeids = typeids + "," + pojo.getId();
                        }
                        types++;
                    }
                }
                // commit() writes synchronously, so the values are stored before finish() closes
                // the screen.
                SharedPreferences.Editor prefs = getSharedPreferences(
                        "filter", MODE_PRIVATE).edit();
                // Set to "1" even when both id strings are empty.
                prefs.putString("apply_filter", "1");
                prefs.putString("area", areaids);
                prefs.putString("type", typeids);
                prefs.commit();
                finish();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both id strings and marks the filter as off.
                SharedPreferences.Editor prefs = getSharedPreferences(
                        "filter", MODE_PRIVATE).edit();
                prefs.putString("apply_filter", "0");
                prefs.putString("area", "");
                prefs.putString("type", "");
                prefs.commit();
                finish();
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes the screen without changing the stored filter.
        finish();
        return true;
    }

    /**
     * Posts paramsStore to url and hands the JSON reply to processJsonObject2. Errors are ignored,
     * so on failure both lists stay empty.
     */
    public void jsonObjectRequest2(String url, Map<String, String> paramsStore) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject2(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, paramsStore, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }


    /**
     * Each array is parsed in its own try block, so a missing "area" key or a bad field does not
     * stop the "type" list from loading. An exception partway through an array skips creating that
     * adapter.
     */
    private void processJsonObject2(JSONObject response) {
        if (response != null) {
            try {
                JSONArray jsonarray = response.getJSONArray("area");
                // A new list is built for every reply, so earlier entries are not kept.
                foodAreaFilterPojoArrayList = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    areapojo = new FoodAreaFilterPojo();
                    areapojo.setId(jsonobject.getString("merchant_food_area_id"));
                    areapojo.setName(jsonobject.getString("merchant_food_area_name"));
                    foodAreaFilterPojoArrayList.add(areapojo);
                }
                // The adapter is created only after every element has parsed, and it becomes the
                // source for the selections that Apply reads.
                adapter = new FoodMerchantFilterArea(this, foodAreaFilterPojoArrayList);
                frame_list_view_location.setAdapter(adapter);
            } catch (Exception e) {
            }

            try {
                // Each category needs both merchant_food_category_id and
                // merchant_food_category_name; if either key is missing, the category list is
                // abandoned.
                JSONArray jsonarray = response.getJSONArray("type");
                foodTypeFilterPojosArrayList = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    FoodTypeFilterPojo pojo = new FoodTypeFilterPojo();
                    pojo.setId(jsonobject.getString("merchant_food_category_id"));
                    pojo.setName(jsonobject.getString("merchant_food_category_name"));
                    Log.e("JSON TEST", jsonobject.getString("merchant_food_category_name"));
                    foodTypeFilterPojosArrayList.add(pojo);

                }
                adapter2 = new FoodMerchantFilterType(this, foodTypeFilterPojosArrayList);
                frame_list_view_type.setAdapter(adapter2);

            } catch (Exception e) {
            }
        }
    }

}
