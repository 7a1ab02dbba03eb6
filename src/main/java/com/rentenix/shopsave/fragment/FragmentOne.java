/*
 * Builds the home screen: an image slider at the top, a four-column grid of categories, and two
 * text buttons that open the employee and employer form screens. onCreateView binds the views
 * first, then starts two POST requests through CustomRequest and InitApplication's queue: one for
 * slider images and one for categories. Each request's success listener passes the JSON to a
 * matching process method, which fills the slider or sets a HomeCategoryAdapter on the grid. The
 * category progress bar is shown before its request and hidden on success, on error, or when
 * building the request throws.
 */
package com.rentenix.shopsave.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.EmployeeFormActivity;
import com.rentenix.shopsave.activities.EmployerFormActivity;
import com.rentenix.shopsave.apdapter.HomeCategoryAdapter;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.pojo.MasterCategory;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class FragmentOne extends Fragment implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    private RecyclerView recyclerView;
    private ProgressBar progressbar_categories;
    /**
     * Holds slider image URLs keyed "New0", "New1" and so on by array index. Because it is a
     * field, it keeps entries from earlier responses, and a later response overwrites only the
     * keys for the indexes it returns.
     */
    HashMap<String, String> url_maps = new HashMap<String, String>();
    TextView employee, employer;
    List<Integer> icons = new ArrayList<>();
    private SliderLayout mDemoSlider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_one, container, false);
        progressbar_categories = view.findViewById(R.id.progressbar_categories);
        recyclerView = view.findViewById(R.id.card_recycler_view);
        // Stops the grid from taking part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        employee = view.findViewById(R.id.employee);
        employer = view.findViewById(R.id.employer);
        mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);
        Map<String, String> params = new HashMap<>();
        // Both requests start here, while the view is being created.
        jsonObjectRequestSlider(URL.MAIN_URL + "sliderimage", params);
        initViews();

        // work for employee and employer button
        employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), EmployeeFormActivity.class);
                startActivity(i);
            }
        });

        // work for employee and employer button
        employer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), EmployerFormActivity.class);
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    //check slider using volley
    public void jsonObjectRequestSlider(String url, Map<String, String> params) {
        // The success listener hands the JSON to processJsonObjectSlider. The error listener does
        // nothing, so a failed request adds no slides. An exception while building or queueing the
        // request is only logged.
        try {
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectSlider(response);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, response, error);
            // Uses the same "req" tag as each request in these fragments.
            InitApplication.getInstance().addToRequestQueue(customRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Reads the "slider" array, stores each entry's "image" URL in url_maps, and then adds one
     * TextSliderView per map entry to mDemoSlider. A missing "slider" key or a missing "image"
     * throws and is caught, so no slides are added and the slider settings below are skipped.
     */
    private void processJsonObjectSlider(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            JSONArray jArray;
            try {
                jArray = response.getJSONArray("slider");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    Log.e("IMAGE", jsonObject.getString("image"));
                    url_maps.put("New" + i, jsonObject.getString("image"));
                }
                // HashMap iteration order is unspecified, so slides can appear in a different
                // order from the array. With three images the keys New0, New1 and New2 come out in
                // whatever order the map yields.
                for (String name : url_maps.keySet()) {
                    TextSliderView textSliderView = new TextSliderView(getActivity());
                    textSliderView
                            .image(url_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit);
                    mDemoSlider.addSlider(textSliderView);
                }
                // Sets the default page transition, places the indicator at the bottom centre, and
                // cycles slides every 4000 milliseconds.
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mDemoSlider.setDuration(4000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the grid's layout manager and shows the progress bar before asking for all categories
     * with empty params. The adapter that processJsonObject2 sets later then has a layout to use.
     */
    private void initViews() {
        recyclerView.setHasFixedSize(true);
        // The number of Columns
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(mLayoutManager);
        progressbar_categories.setVisibility(View.VISIBLE);
        String url = "https://app-backend.example/appadmin/index.php/Json/all_categories";
        jsonObjectRequest2(url, new HashMap<String, String>());
    }

    //Category Response
    public void jsonObjectRequest2(String url, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Hides the bar before parsing, so it disappears even if parsing fails.
                    progressbar_categories.setVisibility(View.GONE);
                    processJsonObject2(response);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_categories.setVisibility(View.GONE);
                }
            };
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, response, error);
            InitApplication.getInstance().addToRequestQueue(customRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            // Hides the bar here as well, because neither listener runs when the request was never
            // queued.
            progressbar_categories.setVisibility(View.GONE);

        }
    }

    //categories Response
    private void processJsonObject2(JSONObject response) {
        // Builds one MasterCategory from the "id", "name" and "image" of each "category" entry. A
        // new HomeCategoryAdapter is set only after every entry has parsed, so a missing key
        // leaves the grid without a new adapter.
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            JSONArray jArray;
            try {
                jArray = response.getJSONArray("category");
                ArrayList<MasterCategory> categoryArrayList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    MasterCategory category = new MasterCategory();
                    category.setId(jsonObject.getString("id"));
                    category.setName(jsonObject.getString("name"));
                    // Percent-encodes spaces in the image path, so "a b.png" becomes "a%20b.png";
                    // other characters are left as they are.
                    category.setImage(jsonObject.getString("image").replaceAll(" ", "%20"));
                    Log.e("JSON TEST", jsonObject.getString("id"));
                    categoryArrayList.add(category);
                }
                HomeCategoryAdapter adapter = new HomeCategoryAdapter(getActivity(), categoryArrayList);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
            }
        }
    }
}
