/*
 * Shows a searchable list of food merchants under an image slider. onCreate reads the "city" and
 * "type" extras and posts them to request the category slider images. It then wires the search and
 * back controls and starts the merchant list request, whose parameters come from the "filter"
 * preferences. When merchants arrive, a ListAdapter is built over arrayList, and typing in the
 * search box filters only once that adapter exists. Tapping a merchant stores its id and name in
 * the "merchnat" preferences, opens FoodMerchantMenu with the same values and finishes this
 * screen.
 */
package com.rentenix.shopsave.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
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
import com.rentenix.shopsave.pojo.FoodMerchant;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodDelivery extends AppCompatActivity{
    /**
     * Filled by the merchant response and then handed to ListAdapter as the adapter's working
     * list. Because it is the same object, the adapter's filter and clear edit this list in place.
     */
    ArrayList<FoodMerchant> arrayList = new ArrayList<>();
    ListAdapter adapter;
    RelativeLayout empty;
    ProgressBar progressbar_downloading;
    SharedPreferences sharedPreferences;
    public Menu action_menu;
    /**
     * Logo display options: cached in memory and on disk, EXIF orientation honoured, and decoded
     * as RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions optionprofpics;
    /**
     * Taken from the intent extras "type" and "city". Without extras both stay null and are still
     * sent as slider request parameters.
     */
    String category_id, location_id;
    RelativeLayout rel_search;
    EditText edt_search;
    ImageView img_back, img_searchname;
    TextView txt_searchname;
    ListView food_merchant_recycler_view;
    /**
     * Null until a merchant response with at least one entry arrives, which is why the search
     * watcher checks it before filtering.
     */
    ListAdapter mListAdapter;
    private SliderLayout mDemoSlider;
    /**
     * Slide image URLs keyed "New0", "New1" and so on. HashMap key iteration decides the order in
     * which slides are added, and that order need not match the server's array order.
     */
    HashMap<String, String> url_maps = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_delivery);
        sharedPreferences = getSharedPreferences("filter", Context.MODE_PRIVATE);
        optionprofpics = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // ImageLoader has to be initialised before the adapter's getView calls displayImage for
        // the logos.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(FoodDelivery.this));
        sharedPreferences = getSharedPreferences("filter", Context.MODE_PRIVATE);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras are cast to String, so a non-String value under "city" or "type" throws
            // ClassCastException here.
            location_id = (String) bundle.get("city");
            category_id = (String) bundle.get("type");
        }
        Map<String, String> params = new HashMap<>();
        params.put("categories_slider_category_id", category_id );
        params.put("category_city", location_id);
        // The slider request is queued before mDemoSlider is looked up. This works because Volley
        // delivers responses on the main thread, which only happens after onCreate has returned.
        jsonObjectRequestSlider(URL.MAIN_URL + "get_category_img", params);
        empty = (RelativeLayout) findViewById(R.id.empty);
        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        rel_search = (RelativeLayout) findViewById(R.id.rel_search);
        img_searchname = (ImageView) findViewById(R.id.img_searchname);
        txt_searchname = (TextView) findViewById(R.id.txt_searchname);
        food_merchant_recycler_view = (ListView) findViewById(R.id.food_merchant_recycler_view);
        edt_search = (EditText) findViewById(R.id.edt_search);
        // The title shows the "screenname" value from the "filter" preferences, or empty text when
        // none is stored.
        txt_searchname.setText(sharedPreferences.getString("screenname", ""));
        img_back = (ImageView) findViewById(R.id.img_back);
        img_searchname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon swaps the title text for the search box; nothing in this class
                // switches it back.
                rel_search.setVisibility(View.VISIBLE);
                txt_searchname.setVisibility(View.GONE);
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodDelivery.this.finish();
            }
        });

        // FoodList uses progressbar_downloading, empty and the list view at once and in its
        // callbacks, so it must run after those views are found.
        FoodList();

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only once the merchant list has loaded
                if (mListAdapter != null) {
                    mListAdapter.filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * The toolbar up arrow closes the screen, the same as the back image.
     */
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    /**
     * Shows the progress bar and posts to URL.FoodURL with the "type" and "area" filter values.
     * Each entry of "merchant_list" becomes a FoodMerchant appended to arrayList, which then backs
     * a new ListAdapter. An empty array shows the empty placeholder instead.
     */
    private void FoodList() {
        progressbar_downloading.setVisibility(View.VISIBLE);
        final StringRequest postRequest = new StringRequest(Request.Method.POST, URL.FoodURL, new com.android.volley.Response.Listener<String>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onResponse(String response) {
                FoodMerchant item;
                try {
                    // Getting JSON Array from URL
                    JSONObject jsonobject = new JSONObject(response);
                    // Every element needs merchant_id, merchant_name, merchant_short_desecription
                    // and merchant_logo. A missing key throws JSONException, which ends the parse,
                    // and the catch only prints the stack trace.
                    final JSONArray jsonArray = jsonobject.getJSONArray("merchant_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            item = new FoodMerchant();
                            item.setId(jsonArray.getJSONObject(i).getString("merchant_id"));
                            item.setName(jsonArray.getJSONObject(i).getString("merchant_name"));
                            item.setShort_description(jsonArray.getJSONObject(i).getString("merchant_short_desecription"));
                            // The logo URL is Constants.imageURL followed by the file name with
                            // each space replaced by %20. For example, "my logo.png" becomes
                            // "my%20logo.png".
                            item.setLogo(Constants.imageURL + jsonArray.getJSONObject(i).getString("merchant_logo").replaceAll(" ", "%20"));
                            arrayList.add(item);
                        }
                        // The adapter takes its filtering snapshot of arrayList at construction,
                        // so it holds every merchant parsed from this response.
                        mListAdapter = new ListAdapter(FoodDelivery.this, arrayList);
                        food_merchant_recycler_view.setAdapter(mListAdapter);
                        empty.setVisibility(View.GONE);
                    } else {
                        // A zero-length array hides the list and shows the empty placeholder.
                        food_merchant_recycler_view.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                    progressbar_downloading.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the progress bar is hidden; the list and the empty view
                // keep their state.
                progressbar_downloading.setVisibility(View.GONE);
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the request body, so the values are those stored when
                // the request is sent. "area" is written by the Next button in
                // FoodLocationActivity. A key that was never stored gives null.
                SharedPreferences preferences=getSharedPreferences("filter", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("type",preferences.getString("type",null));
                params.put("area",preferences.getString("area",null));
                Log.d("parmas", "" + params);
                return params;
            }
        };
        // Timeout of 100000 ms (100 seconds), zero retries and a backoff multiplier of 1, so a
        // slow server gets exactly one long attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                0,
                1f));
        // Queued on the shared queue held by InitApplication, under the tag "req".
        InitApplication.getInstance().addToRequestQueue(postRequest, "req");
    }
    /**
     * Network errors are ignored, and the slider then stays empty.
     */
    public void jsonObjectRequestSlider(String url, Map<String, String> map) {
        try {
            Response.Listener listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The listener expects the response as a JSONObject and passes it unchanged to
                    // processJsonObjectSlider.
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
            // A failure while building or queueing the request is only logged, and the slider then
            // stays empty.
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }
    /**
     * Reads the "slider" array and stores each element's "categories_slider_image" URL in
     * url_maps. It then adds one TextSliderView per map entry, centres the indicator at the bottom
     * and shows each slide for 4000 ms (4 seconds). A null result does nothing.
     */
    private void processJsonObjectSlider(JSONObject result) {
        if (result != null) {
            Log.e("==RESPONSE ERROR=", result.toString());
            JSONArray streetservice = null;
            try {
                streetservice = result.getJSONArray("slider");
                for (int i = 0; i < streetservice.length(); i++) {
                    JSONObject object = streetservice.getJSONObject(i);

                    // The keys depend only on the index. A second response would overwrite the
                    // URLs stored under the same keys, while slides already added stay in the
                    // slider.
                    url_maps.put("New" + i, object.getString("categories_slider_image"));
                }
                // The slides are added only after the whole array has been read, so a missing key
                // in any element leaves the slider with no new slides.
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
                // Any exception while reading the array or adding slides is printed and otherwise
                // dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // Adapter
    public class ListAdapter extends ArrayAdapter<FoodMerchant> {
        public Context mContext;
        LayoutInflater inflater;
        /**
         * These row views are fields, so each getView call overwrites them with the views of the
         * row it is building.
         */
        TextView status, merchant_name, merchant_short_desc;
        CircleImageView merchant_logo;
        private List<FoodMerchant> worldpopulationlist = null;
        private ArrayList<FoodMerchant> arraylist = new ArrayList<FoodMerchant>();

        public ListAdapter(Context context, ArrayList<FoodMerchant> newworld) {
            // The base ArrayAdapter receives the same list object that arraylist refers to.
            super(context, R.layout.food_merchant_list_item,newworld);
            mContext = context;
            this.arraylist = newworld;
            this.worldpopulationlist = new ArrayList<FoodMerchant>();
            this.worldpopulationlist.addAll(newworld);
        }
        @Override
        public void clear() {
            // Empties only the shown list and leaves the snapshot intact, so a later filter("")
            // brings every merchant back.
            arraylist.clear();
        }

        @Override
        public int getCount() {
            // The count follows the shown list, so filtering changes how many rows the ListView
            // asks for.
            return arraylist.size();
        }

        @Override
        public FoodMerchant getItem(int position) {
            return arraylist.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A new row is inflated on each call and the recycled view argument is not reused.
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.food_merchant_list_item, parent, false);
            merchant_name = (TextView) itemView.findViewById(R.id.merchant_name);
            merchant_short_desc = (TextView) itemView.findViewById(R.id.merchant_short_desc);
            merchant_logo = (CircleImageView) itemView.findViewById(R.id.merchant_logo);
            status = (TextView) itemView.findViewById(R.id.status);
            final FoodMerchant merchantmodal = arraylist.get(position);

            merchant_name.setText(merchantmodal.getName());
            merchant_short_desc.setText(merchantmodal.getShort_description());
            // The logo loads asynchronously into the circular image using the caching options
            // built in onCreate.
            ImageLoader.getInstance().displayImage(merchantmodal.getLogo(), merchant_logo, optionprofpics, null, null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the tapped merchant's id and name under "merchantid" and
                    // "merchantname" in the "merchnat" preferences, then also passes them as the
                    // "id" and "Name" extras.
                    SharedPreferences.Editor editor = getSharedPreferences("merchnat",Context.MODE_PRIVATE).edit();
                    editor.putString("merchantid",merchantmodal.getId());
                    editor.putString("merchantname",merchantmodal.getName());
                    editor.commit();
                    Intent viewProduct = new Intent(FoodDelivery.this, FoodMerchantMenu.class);
                    viewProduct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    viewProduct.putExtra("id",merchantmodal.getId());
                    viewProduct.putExtra("Name", merchantmodal.getName());
                    startActivity(viewProduct);
                    // Finishing here means that going back from FoodMerchantMenu does not return
                    // to this list.
                    finish();
                }
            });
            return itemView;
        }

        // Filters the list by merchant name
        public void filter(String charText) {
            // The query and each name are lowercased with the default locale, making the match a
            // case-insensitive substring test. For example, "piz" matches "Pizza Place". An empty
            // query restores the full snapshot.
            charText = charText.toLowerCase(Locale.getDefault());
            arraylist.clear();
            if (charText.length() == 0) {
                arraylist.addAll(worldpopulationlist);
            } else {
                for (FoodMerchant wp : worldpopulationlist) {
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylist.add(wp);
                    }
                }
            }
            // Tells the ListView to redraw, because getCount and getItem read the list that was
            // just rebuilt.
            notifyDataSetChanged();
        }


    }
}
