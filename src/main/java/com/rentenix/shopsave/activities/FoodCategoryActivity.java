/*
 * Presents six food category tiles and an image slider for one city. Each tile writes a type code
 * and a screen title into the "filter" preferences. It then starts FoodDelivery with the same type
 * plus the city id taken from the launching intent. onCreate reads that "city_id" extra and posts
 * it to the "slidercategory_img" endpoint, and processJsonObjectSlider turns each returned image
 * URL into a slide. The slider-click and page-change callbacks only log or do nothing.
 */
package com.rentenix.shopsave.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class FoodCategoryActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Slide URLs keyed "New0", "New1" and so on; a HashMap does not iterate in insertion order, so
     * slides may not follow the server's order.
     */
    HashMap<String, String> url_maps = new HashMap<String, String>();
    ImageView resturent, fastfood, bakery, icecream, cityspecialimg, sweettsimg;
    /**
     * Assigned from the "city_id" extra near the end of onCreate; the tile listeners read it only
     * when tapped, by which point it holds that value or null if no extras came.
     */
    String location_id;
    public ViewPager viewPager;
    private SliderLayout mDemoSlider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Choose Your Dezire");
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        resturent = (ImageView) findViewById(R.id.resturent);
        fastfood = (ImageView) findViewById(R.id.fastfood);
        bakery = (ImageView) findViewById(R.id.bakery);
        icecream = (ImageView) findViewById(R.id.icecream);
        cityspecialimg = (ImageView) findViewById(R.id.cityspecial);
        sweettsimg = (ImageView) findViewById(R.id.sweetandsesert);
        // Type codes per tile: restaurant "1", fast food "4", bakery "5", ice cream tile "3"
        // titled "Desserts", city special "6", sweets "7". Each code is both saved to preferences
        // and passed as the "type" extra, so both must change together.
        resturent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("filter", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("type", "1");
                editor.putString("screenname", "RESTAURANT");
                // commit writes synchronously, so the new "filter" values are stored before
                // FoodDelivery starts.
                editor.commit();
                Intent intent = new Intent(FoodCategoryActivity.this, FoodDelivery.class);
                // Null when this activity was started without a "city_id" extra.
                intent.putExtra("city", location_id);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        fastfood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("filter", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("type", "4");
                editor.putString("screenname", "FAST FOOD");
                editor.commit();
                Intent fastyi = new Intent(FoodCategoryActivity.this, FoodDelivery.class);
                fastyi.putExtra("type", "4");
                fastyi.putExtra("city", location_id);
                startActivity(fastyi);
            }
        });
        bakery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("filter", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("type", "5");
                editor.putString("screenname", "BAKERY");
                editor.commit();
                Intent bakery = new Intent(FoodCategoryActivity.this, FoodDelivery.class);
                bakery.putExtra("type", "5");
                bakery.putExtra("city", location_id);
                startActivity(bakery);
            }
        });
        icecream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("filter", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("type", "3");
                editor.putString("screenname", "Desserts");
                editor.commit();
                Intent icreamyi = new Intent(FoodCategoryActivity.this, FoodDelivery.class);
                icreamyi.putExtra("type", "3");
                icreamyi.putExtra("city", location_id);
                startActivity(icreamyi);
            }
        });
        cityspecialimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("filter", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("type", "6");
                editor.putString("screenname", "City Special");
                editor.commit();
                Intent icreamyi = new Intent(FoodCategoryActivity.this, FoodDelivery.class);
                icreamyi.putExtra("type", "6");
                icreamyi.putExtra("city", location_id);
                startActivity(icreamyi);
            }
        });
        sweettsimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("filter", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("type", "7");
                editor.putString("screenname", "Sweets");
                editor.commit();
                Intent icreamyi = new Intent(FoodCategoryActivity.this, FoodDelivery.class);
                icreamyi.putExtra("type", "7");
                icreamyi.putExtra("city", location_id);
                startActivity(icreamyi);
            }
        });
        // bundle.get returns Object, and the cast expects the extra to be a String; any other type
        // throws ClassCastException.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            location_id = (String) bundle.get("city_id");
        }
        Map<String, String> params = new HashMap<String, String>();
        // With no extras, location_id is null and is posted as the value of "category_city".
        params.put("category_city", location_id);
        jsonObjectRequestSlider(URL.MAIN_URL + "slidercategory_img", params);
    }

    /**
     * Posts on the shared request queue. A success hands the JSON to processJsonObjectSlider on
     * the main thread, while a failure is ignored and the slider stays empty.
     */
    public void jsonObjectRequestSlider(String endPoint, Map<String, String> param) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectSlider(response);

                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, endPoint,
                    param, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Expects {"slider":[{"categories_slider_image": url}, ...]}, and each URL becomes one slide
     * scaled to fit.
     */
    private void processJsonObjectSlider(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                JSONArray JASONArray = response.getJSONArray("slider");
                // Slides are added only after this loop ends, so a missing image key in any
                // element throws before any slide is created, although url_maps keeps the entries
                // stored up to then.
                for (int p = 0; p < JASONArray.length(); p++) {
                    JSONObject jsonobject = JASONArray.getJSONObject(p);
                    // Example: the third element is stored under "New2". The map is never cleared,
                    // so a repeated response replaces same-index keys and then adds a slide for
                    // every key again.
                    url_maps.put("New" + p, jsonobject.getString("categories_slider_image"));
                }
                for (String name : url_maps.keySet()) {
                    TextSliderView textSliderView = new TextSliderView(getApplicationContext());
                    textSliderView
                            .image(url_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit);
                    mDemoSlider.addSlider(textSliderView);
                }
                // Default transition, indicator centred at the bottom, and 4000 milliseconds
                // between automatic page changes.
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mDemoSlider.setDuration(4000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tapping a slide does nothing.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Only logs the index of the newly selected page.
     */
    @Override
    public void onPageSelected(int i) {
        Log.d("Slider Demo", "Page Changed: " + i);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just closes this screen, returning to whatever is below it in the back stack.
        finish();
        return true;
    }
}
