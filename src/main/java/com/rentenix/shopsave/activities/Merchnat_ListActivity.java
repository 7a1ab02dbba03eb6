/*
 * Shows a category list under an image slider, with a search box that narrows the list as the user
 * types. onCreate posts two requests through the application's shared request queue. One response
 * fills the slider; the other builds MasterCategory objects and attaches the inner adapter. The
 * adapter shows the activity's own list and keeps a full copy taken when it was built, and filter
 * rebuilds the shown list from that copy on each text change. Tapping a row opens
 * MerchantNewActivity with that category's id and name.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.pojo.MasterCategory;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class Merchnat_ListActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private RecyclerView recyclerView;
    ImageView img_back;
    TextView employee, employer;
    Cashback_adapter adapter;
    EditText edt_search;
    private ProgressBar progressbar_categories;
    /**
     * Slider image URLs keyed "New0", "New1", … by their position in the response; only
     * processJsonObjectSlider fills it.
     */
    HashMap<String, String> url_maps = new HashMap<String, String>();
    private SliderLayout mDemoSlider;
    List<Integer> icons = new ArrayList<Integer>();
    /**
     * Parsed categories. The adapter keeps this same list object as its shown list, so
     * Cashback_adapter.filter changes its contents too.
     */
    ArrayList<MasterCategory> arrayList = new ArrayList<MasterCategory>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchnat__list);
        edt_search = (EditText) findViewById(R.id.edt_search);
        img_back = (ImageView) findViewById(R.id.img_back);
        progressbar_categories = (ProgressBar) findViewById(R.id.progressbar_categories);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        employee = (TextView) findViewById(R.id.employee);
        employer = (TextView) findViewById(R.id.employer);
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        // The slider request posts an empty parameter map.
        Map<String, String> params2 = new HashMap<String, String>();
        jsonObjectRequestSlider(URL.MAIN_URL + "sliderimage", params2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // Stays visible until the categories request answers or fails, or until queueing it
        // throws.
        progressbar_categories.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        jsonObjectRequest2("https://catalog.example/appadmin/Json/all_categories", params);
        // With the soft input state set to always hidden, the keyboard stays closed when the
        // screen opens and the field takes focus only when touched.
        edt_search.setFocusable(false);
        edt_search.setFocusableInTouchMode(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only once the categories have loaded
                if (adapter != null) {
                    // Runs on every keystroke, including deletions, so clearing the box restores
                    // the full list.
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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

    /**
     * Posts to URL through the application-wide queue under the tag "req". A successful response
     * goes to processJsonObjectSlider. The error listener does nothing, so a failed request leaves
     * the slider without slides.
     */
    public void jsonObjectRequestSlider(String URL, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> jsonObjListener = new Response.Listener<JSONObject>() {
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
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, URL, params, jsonObjListener, errListener);
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }


    private void processJsonObjectSlider(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // Expects a "slider" array whose entries each have an "image" string. A missing
                // key throws JSONException, which the catch prints. Slides are added only after
                // this loop, so a failure here adds none.
                JSONArray array = response.getJSONArray("slider");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Log.e("IMAGE", object.getString("image"));
                    url_maps.put("New" + i, object.getString("image"));
                }

            // HashMap iteration does not follow insertion order, so slides can appear in a
            // different order from the response; for example New0, New1, New2 may come out as
            // New1, New0, New2.
            for (String name : url_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.image(url_maps.get(name)).setScaleType(BaseSliderView.ScaleType.Fit);


                mDemoSlider.addSlider(textSliderView);

            }

            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // Each slide stays for 4000 ms, that is 4 seconds, before the slider moves on.
            mDemoSlider.setDuration(4000);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    /**
     * Same request pattern as jsonObjectRequestSlider. Every outcome here hides the progress bar:
     * success, error, or an exception while queueing.
     */
    public void jsonObjectRequest2(String URL, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> jsonObjListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // Hidden before parsing, so the bar also goes away when the JSON turns out to
                    // be unusable.
                    progressbar_categories.setVisibility(View.GONE);
                    processJsonObject2(response);

                }
            };
            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_categories.setVisibility(View.GONE);
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, URL, params, jsonObjListener, errListener);
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_categories.setVisibility(View.GONE);
        }
    }

    private void processJsonObject2(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            // Emptied first so a repeated response replaces the list instead of appending to it.
            arrayList.clear();
            try {
                JSONArray jsonArray = response.getJSONArray("category");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data3 = jsonArray.getJSONObject(i);
                    MasterCategory obj;
                    obj = new MasterCategory();
                    obj.setId(json_data3.getString("id"));
                    obj.setName(json_data3.getString("name"));
                    // Spaces in image paths are escaped so Picasso gets a loadable URL; for
                    // example "shoe images/a b.png" becomes "shoe%20images/a%20b.png".
                    String url = json_data3.getString("image").replaceAll(" ", "%20");
                    obj.setImage(url);
                    Log.e("JSON TEST", json_data3.getString("id"));
                    arrayList.add(obj);
                }
                // The adapter is created only after every entry has parsed. If any entry lacks id,
                // name or image, the exception is swallowed and no adapter is set, so searching
                // has no effect, though arrayList keeps the entries parsed before the failure.
                adapter = new Cashback_adapter(Merchnat_ListActivity.this, arrayList);

                recyclerView.setAdapter(adapter);
            } catch (Exception e) {

            }

        }
    }


    public class Cashback_adapter extends RecyclerView.Adapter<Cashback_adapter.ViewHolder> {
        private ArrayList<MasterCategory> masterCategories;

        private Context context;
        /**
         * Full copy of the categories taken at construction. filter always rebuilds from it,
         * because the shown list gets cleared.
         */
        private List<MasterCategory> worldpopulationlist = null;

        public Cashback_adapter(Context context, ArrayList<MasterCategory> arrayList) {
            // Stores the caller's list without copying it.
            this.masterCategories = arrayList;
            this.worldpopulationlist = new ArrayList<MasterCategory>();
            this.worldpopulationlist.addAll(masterCategories);
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cashback_category, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int i) {

            holder.name.setText(masterCategories.get(i).getName());
            // Picasso fetches each image and scales it to 80×80 pixels before placing it in the
            // circular view.
            Picasso.with(context).load(masterCategories.get(i).getImage()).resize(80, 80).into(holder.product_image);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the category at the bound position, so after filtering the tap opens
                    // the filtered item, not the one at that index in the full list.
                    Intent in = new Intent(context, MerchantNewActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("id", masterCategories.get(i).getId());
                    in.putExtra("Name", masterCategories.get(i).getName());
                    context.startActivity(in);
                }
            });
        }

        @Override
        public int getItemCount() {
            return masterCategories.size();

        }


        // Shows only categories whose name contains the search text
        public void filter(String charText) {
            // Both the query and the names are lowercased with the default locale, so matching
            // ignores case. Example: "SHO" becomes "sho", which matches "Shoes" and "Horseshoes"
            // because any substring counts.
            charText = charText.toLowerCase(Locale.getDefault());
            // The shown list is emptied and refilled from the full copy each time, so narrowing
            // and then widening the query both give correct results.
            masterCategories.clear();
            if (charText.length() == 0) {
                masterCategories.addAll(worldpopulationlist);
            } else {
                for (MasterCategory wp : worldpopulationlist) {
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        Log.e("search value", "" + wp.getName());
                        masterCategories.add(wp);
                    }
                }
            }
            // Redraws every row, because the whole list may have changed.
            notifyDataSetChanged();
        }

        /**
         * Looks up the name, image and row views once per inflated row so binding does not search
         * the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private CircleImageView product_image;
            private View view;

            public ViewHolder(View v) {
                super(v);
                view = v;

                name = (TextView) v.findViewById(R.id.name);
                product_image = (CircleImageView) v.findViewById(R.id.product_image);

            }
        }
    }
}
