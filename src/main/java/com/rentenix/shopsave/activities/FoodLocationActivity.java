/*
 * Lets the user pick a food delivery area from a spinner and continue to FoodCategoryActivity,
 * with an image slider shown above. onCreate reads the user id from the "login" preferences and
 * posts it to check_status; when the account status is "2", the stored login data is cleared and
 * LoginActivity opens. It also requests the area list, which fills both the spinner and
 * areapojoList, and the slider images. Choosing a spinner item sets location_id, and Next saves it
 * as "area" in the "filter" preferences and passes it as the "city_id" extra.
 */
package com.rentenix.shopsave.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.init.InitApplication;
import com.rentenix.shopsave.pojo.LocationPojo;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodLocationActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    public ViewPager viewPager;
    Spinner location;
    /**
     * Built in the same order as the spinner's labels and replaced on each area response.
     */
    ArrayList<LocationPojo> areapojoList;
    Button next;
    String id;
    /**
     * Id of the selected area. It stays null until the spinner reports a selection, and Next
     * stores whatever value it holds.
     */
    String location_id;
    private ProgressDialog mProgressDialog;
    SharedPreferences sharedPreferences;
    private SliderLayout mDemoSlider;
    /**
     * Slide image URLs keyed "New" plus the index; HashMap iteration order decides the order of
     * the slides.
     */
    HashMap<String, String> url_maps = new HashMap<String, String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_location);
        sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        // Empty when no user is stored; the empty value is still sent as users_id.
        id = sharedPreferences.getString("u_id", "");
        // The status callbacks touch only sharedPreferences, toasts and activity changes, so
        // starting the check before the views are found is fine.
        check_userblock();
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        // The dialog has to exist before jsonObjectRequestArea runs, because that method shows it
        // straight away.
        mProgressDialog = new ProgressDialog(FoodLocationActivity.this);
        location = (Spinner) findViewById(R.id.location);
        next = (Button) findViewById(R.id.next);
        Map<String, String> params = new HashMap<>();
        jsonObjectRequestArea(Constants.mainURL + "Json/get_food_filter", params);
        Map<String, String> params1 = new HashMap<>();
        Log.e("parameter",URL.MAIN_URL+"sliderimage");
        jsonObjectRequestSlider(URL.MAIN_URL + "sliderimage", params1);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("filter", Context.MODE_PRIVATE).edit();
                // Sets "apply_filter" to "1" and stores the chosen area id under "area", which
                // FoodDelivery sends later. The screen is not finished, so back returns here.
                editor.putString("apply_filter","1");
                editor.putString("area",location_id);
                editor.commit();
                Intent intent = new Intent(FoodLocationActivity.this, FoodCategoryActivity.class);
                intent.putExtra("city_id", location_id);
                startActivity(intent);
            }
        });


    }


    public void jsonObjectRequestArea(String url, Map<String, String> map) {
        try {
            // The dialog is non-cancelable and is dismissed only by the response, the error
            // callback or the catch below.
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.loading));
            Response.Listener listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The dialog closes after the spinner has been filled, or after the parse
                    // error toast has been shown.
                    processJsonObjectArea(response);
                    mProgressDialog.dismiss();
                }
            };

            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };
            CustomRequest jr = new CustomRequest(Request.Method.POST, url,map, listener, errListener);
            InitApplication.getInstance().addToRequestQueue(jr, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }
    /**
     * areapojoList and items are built in the same order, so a spinner position indexes the
     * matching LocationPojo.
     */
    private void processJsonObjectArea(JSONObject result) {
        JSONObject object = null;
        try {
            // Each element needs merchant_food_area_id and merchant_food_area_name. A missing key
            // throws before the adapter is set, so the spinner keeps its previous contents.
            JSONArray array = result.getJSONArray("area");
            areapojoList = new ArrayList<>();
            ArrayList<String> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                LocationPojo locationPojo = new LocationPojo();
                locationPojo.setId(object.getString("merchant_food_area_id"));
                locationPojo.setName(object.getString("merchant_food_area_name"));
                areapojoList.add(locationPojo);
                items.add(object.getString("merchant_food_area_name"));
            }
            // Spinner rows use the spinner_location layout and show the area names only.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_location, items);
            location.setAdapter(adapter);
            location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String locationText = areapojoList.get(position).getName();
                    // The position indexes areapojoList directly, which relies on both lists being
                    // built in the same loop.
                    location_id = areapojoList.get(position).getId();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in parsing or in setting up the spinner shows a retry toast.
            Toast.makeText(FoodLocationActivity.this,"Something went wrong please try again!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Posts users_id to check_status and reads the first object in the "message" array. Only msg
     * "Login Success" together with users_status "2" triggers the logout. Other status values do
     * nothing, and any other msg shows a toast.
     */
    private void check_userblock() {

        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, URL.MAIN_URL + "check_status", new Response.Listener<String>() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onResponse(String response) {
                Log.e("login responce", response);
                try {
                    JSONObject jsonArray = new JSONObject(response).getJSONArray("message").getJSONObject(0);
                    if (jsonArray.getString("msg").equals("Login Success")) {
                        jsonArray.getString("id");
                        if (jsonArray.getString("users_status").equals("2")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // clear() followed by commit() removes every key from the "login"
                            // preferences. The second editor then writes null for id, name,
                            // quniq_id and qrimg.
                            editor.clear().commit();
                            SharedPreferences.Editor editor2 = sharedPreferences.edit();
                            editor.putString("islogin", null);
                            editor2.putString("id", null);
                            editor2.putString("name", null);
                            editor2.putString("quniq_id", null);
                            editor2.putString("qrimg", null);
                            editor2.commit();
                            Intent intent = new Intent(FoodLocationActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // Opens LoginActivity, closes this screen and then shows the blocked
                            // message.
                            finish();
                            Toast.makeText(FoodLocationActivity.this, "SORRY YOU ARE BLOCKED", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(FoodLocationActivity.this, "Something went to wrong", Toast.LENGTH_SHORT).show();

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
                // Sends the id read in onCreate, which may be empty.
                params.put("users_id", id);
                Log.d("parmas", "" + params);
                return params;
            }
        };


        InitApplication.getInstance().addToRequestQueue(postRequest, "req");
    }
    /**
     * Errors are ignored, and the slider then stays empty.
     */
    public void jsonObjectRequestSlider(String url, Map<String, String> map) {
        try {
            Response.Listener listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectSlider(response);
                }
            };

            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jr = new CustomRequest(Request.Method.POST, url,map, listener, errListener);
            InitApplication.getInstance().addToRequestQueue(jr, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }
    /**
     * Same flow as the category slider in FoodDelivery, except that each element's URL is read
     * from the "image" key. Slides are added after the whole array has been read, each is shown
     * for 4000 ms, and a null result does nothing.
     */
    private void processJsonObjectSlider(JSONObject result) {
        if (result != null) {
            Log.e("==RESPONSE ERROR=", result.toString());
            JSONArray streetservice = null;
            try {
                streetservice = result.getJSONArray("slider");
                for (int i = 0; i < streetservice.length(); i++) {
                    JSONObject object = streetservice.getJSONObject(i);
                    Log.e("IMAGE",object.getString("image"));
                    url_maps.put("New" + i, object.getString("image"));
                }
                for (String name : url_maps.keySet()) {
                    TextSliderView textSliderView = new TextSliderView(getApplicationContext());

                    textSliderView
                            .image(url_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit);

                    mDemoSlider.addSlider(textSliderView);
                }
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mDemoSlider.setDuration(4000);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only logs the index of the newly selected slider page.
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
