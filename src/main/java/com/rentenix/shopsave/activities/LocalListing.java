/*
 * Shows the loaded categories as a searchable three-column grid beneath an image slider. onCreate
 * sends two POST requests: the "slider" response fills url_maps and adds one slide per URL, and
 * the "category" response fills arrayList and wraps it in a HomeCategoryAdapter. That adapter
 * copies the full list once and, on each search keystroke, clears and refills arrayList with
 * matching entries. The class also implements the slider's click and page-change callbacks, of
 * which only page selection does anything, by logging the new index.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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
import com.android.volley.RequestQueue;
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

public class LocalListing extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {


    private RecyclerView recyclerView;
    EditText edt_search;
    HomeCategoryAdapter adapter;
    ImageView img_back;
    private ProgressBar progressbar_categories;
    private SliderLayout mDemoSlider;
    /**
     * Image URLs per slide, keyed "New" plus the entry's index in the slider array, e.g. "New0"
     * for the first.
     */
    HashMap<String,String> url_maps = new HashMap<String, String>();
    List<Integer> icons = new ArrayList<>();
    TextView employee,employer;
    /**
     * Backing list shared with the adapter: the adapter renders it directly and its filter()
     * overwrites it, so after a search it holds only the matching categories.
     */
    ArrayList<MasterCategory> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_listing);

        edt_search = (EditText) findViewById(R.id.edt_search);
        img_back = (ImageView) findViewById(R.id.img_back);
        progressbar_categories = (ProgressBar) findViewById(R.id.progressbar_categories);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        employee = (TextView) findViewById(R.id.employee);
        employer = (TextView) findViewById(R.id.employer);

        mDemoSlider = (SliderLayout)findViewById(R.id.slider);

        //load slider images
        Map<String, String> sliderparams = new HashMap<String, String>();
        String sliderurl = URL.MAIN_URL + "sliderimage";
        jsonObjectRequestSlider(sliderurl, sliderparams);

        recyclerView.setHasFixedSize(true);
        // Three spans give a grid with three category cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(LocalListing.this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Stays visible until the category request succeeds, fails or cannot be built.
        progressbar_categories.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<String, String>();
        String url = "https://catalog.example/appadmin/Json/all_categories";
        jsonObjectRequest2(url,params);

        // Focusability is first dropped to clear start-up focus, then restored for touch so a tap
        // can focus the field; the hidden soft input mode keeps the keyboard closed until then.
        edt_search.setFocusable(false);
        edt_search.setFocusableInTouchMode(true);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the adapter only exists once the categories have loaded
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Renders categories into home_category cells (name plus an 80 by 80 circular image) and
     * supports narrowing them by search text.
     */
    public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.ViewHolder> {

        private List<MasterCategory> worldpopulationlist = null;
        private ArrayList<MasterCategory> masterCategories;
        private Context context;

        /**
         * Keeps the passed list as masterCategories, the list it shows and mutates, and a separate
         * copy as worldpopulationlist, the full set that filter() searches; without the copy a
         * filter would discard the unmatched categories for good.
         */
        public HomeCategoryAdapter(Context context, ArrayList<MasterCategory> worldpopulationlist) {
            this.masterCategories = worldpopulationlist;
            this.worldpopulationlist = new ArrayList<MasterCategory>();
            this.worldpopulationlist.addAll(worldpopulationlist);
            this.context = context;
        }

        @Override
        public HomeCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category, parent, false);
            HomeCategoryAdapter.ViewHolder viewHolder = new HomeCategoryAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(HomeCategoryAdapter.ViewHolder holder, final int position) {

            holder.name.setText(masterCategories.get(position).getName());
            // The image is resized to 80 by 80 pixels by Picasso before display.
            Picasso.with(context).load(masterCategories.get(position).getImage()).resize(80, 80).into(holder.product_image);
            // The handler looks up the row at click time, so after a filter and rebind it opens
            // the category now shown at that position.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, MerchantNewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Category id and name travel as the extras "id" and "Name".
                    intent.putExtra("id", masterCategories.get(position).getId());
                    intent.putExtra("Name", masterCategories.get(position).getName());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return masterCategories.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView name;
            private CircleImageView product_image;
            private View view;

            public ViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                name = (TextView) itemView.findViewById(R.id.name);
                product_image = (CircleImageView) itemView.findViewById(R.id.product_image);
            }
        }

        /**
         * Matching is a case-insensitive substring test under the default locale; for "BAG" the
         * query becomes "bag", so "Handbags" matches and "Shoes" does not.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            masterCategories.clear();
            // No text means no filter: every category from the copy is shown again.
            if (charText.length() == 0) {
                masterCategories.addAll(worldpopulationlist);
            } else {
                for (MasterCategory wp : worldpopulationlist) {
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        Log.e("search value",""+wp.getName());
                        masterCategories.add(wp);
                    }
                }
            }
            // The whole list is refreshed because any number of rows may have changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token, which needs some view to hold
     * focus.
     */
    private void closeKeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Logs the index of the slide that became selected.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }


    /**
     * Queues the slider-image POST; errors are received by a listener that does nothing, leaving
     * the slider empty.
     */
    public void jsonObjectRequestSlider(String url, Map<String, String> params) {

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
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, responseListener, errorListener);
            // The POST carries the given params, here empty.
            InitApplication.getInstance().addToRequestQueue(customRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Stores each entry's "image" URL, then builds one fitted slide per stored URL and applies the
     * slider settings; any parse error skips what remains and prints the stack trace.
     */
    private void processJsonObjectSlider(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());

            try {
                JSONArray jsonArraySlider = response.getJSONArray("slider");

                for (int j = 0; j < jsonArraySlider.length(); j++) {

                    JSONObject jsonObject1 = jsonArraySlider.getJSONObject(j);

                    Log.e("IMAGE",jsonObject1.getString("image"));
                    // Keys depend only on the index, so a second response overwrites URLs at the
                    // same indices instead of adding new ones.
                    url_maps.put("New"+j, jsonObject1.getString("image"));

                }
                // Iteration follows HashMap key order, which is not defined, so slides may appear
                // in a different order than in the response.
                for(String name : url_maps.keySet()){
                    TextSliderView textSliderView = new TextSliderView(this);
                    textSliderView.image(url_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit);

                    mDemoSlider.addSlider(textSliderView);
                }
                // The slider's transformer, indicator and duration are applied once every slide is
                // in place.
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mDemoSlider.setDuration(4000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the category request; the progress bar is hidden on success, on error and when the
     * request cannot be set up.
     */
    public void jsonObjectRequest2(String url, Map<String, String> params) {

        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Hiding the bar before parsing means a malformed response still removes it.
                    progressbar_categories.setVisibility(View.GONE);
                    processJsonObject2(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_categories.setVisibility(View.GONE);
                }
            };
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(customRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_categories.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the "category" array into MasterCategory objects held in arrayList and hands them to
     * a new adapter.
     */
    private void processJsonObject2(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            // Cleared first so another response replaces the categories rather than duplicating
            // them.
            arrayList.clear();
            try {
                //Get Category
                JSONArray jsonArrayCategory = response.getJSONArray("category");
                for (int i = 0; i < jsonArrayCategory.length(); i++) {
                    JSONObject jsonObject = jsonArrayCategory.getJSONObject(i);

                    MasterCategory masterCategory = new MasterCategory();
                    masterCategory.setId(jsonObject.getString("id"));
                    masterCategory.setName(jsonObject.getString("name"));
                    // Each space in the image path becomes %20, e.g. "home decor.jpg" becomes
                    // "home%20decor.jpg".
                    String rsp = jsonObject.getString("image").replaceAll(" ", "%20");
                    masterCategory.setImage(rsp);
                    Log.e("JSON TEST", jsonObject.getString("id"));
                    arrayList.add(masterCategory);
                }


                // Each response creates a fresh adapter, which copies the complete list before any
                // search filters it.
                adapter = new HomeCategoryAdapter(LocalListing.this, arrayList);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Up navigation ends the activity like the back image and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
