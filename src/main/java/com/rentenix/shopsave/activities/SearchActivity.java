/*
 * Builds a merchant search screen: cascading spinners for state, district and city, and for main
 * and sub category, are filled from server lookups, and a search button posts the chosen state,
 * city and sub-category ids to fetch a list of merchants. onCreate starts the state and
 * main-category loads. Each lookup's response handler rebuilds its spinner and installs a
 * selection listener that stores the chosen id and, for state, district and main category,
 * requests the next level with that id appended to the URL. Every request follows one pattern:
 * show a progress bar, queue a CustomRequest on the application's Volley queue, and hide the bar
 * on success or error. A successful search swaps the filter panel for a result list and reveals a
 * menu item that brings the panel back.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.SearchAdapter;
import com.rentenix.shopsave.apdapter.SearchPojo;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class SearchActivity extends AppCompatActivity {
    /**
     * Each ...ListName and ...ListId pair is filled in the same loop from one server array, so
     * spinner position i maps to the id at index i of the matching id list.
     */
    ArrayList<String> stateListName;
    ArrayList<String> stateListId;
    ArrayAdapter<String> adapterState;
    Spinner state;
    ArrayList<String> districtListName;
    ArrayList<String> districtListId;
    ArrayAdapter<String> adapterDistrict;
    Spinner district;
    /**
     * The selected ids are only written by spinner selection listeners; before a spinner's first
     * selection they are still null, and the search click sends whatever they hold at that moment.
     */
    String district_id;
    String state_id;
    ArrayList<String> cityListName;
    ArrayList<String> cityListId;
    ArrayAdapter<String> adapterCity;
    Spinner city;
    String city_id;
    ArrayList<String> mainCategoryListName;
    ArrayList<String> mainCategoryListId;
    ArrayAdapter<String> adapterMainCategory;
    Spinner main_category;
    String main_category_id;
    ArrayList<String> subCategoryListName;
    ArrayList<String> subCategoryListId;
    ArrayAdapter<String> adapterSubCategory;
    Spinner sub_category;
    String sub_category_id;
    /**
     * Assigned in onCreateOptionsMenu, so it stays null until the options menu has been created.
     */
    MenuItem serach_item;
    /**
     * Container of the filter spinners and search button; it is hidden while results or the
     * not-found text are shown and made visible again from the menu item.
     */
    RelativeLayout relative1;
    /**
     * Created once in onCreate and cleared on each merchant response, so the same list object
     * backs each new SearchAdapter.
     */
    ArrayList<SearchPojo> searchPojoArrayList;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * progressbar_downloading is shared by all five lookup requests, while progressbar_filter is
     * used only for the merchant search.
     */
    ProgressBar progressbar_downloading,progressbar_filter;
    Button search;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets views inflated later by setContentView
        // pick up its font handling; the framework calls this before onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Shows the Up arrow; pressing it ends in onSupportNavigateUp, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchPojoArrayList = new ArrayList<SearchPojo>();

        //RECYCLEVIEW
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // The list's size does not depend on its content, so RecyclerView can skip relayout of the
        // list view itself when items change.
        mRecyclerView.setHasFixedSize(true);
        tv_data_not_found = (TextView) findViewById(R.id.tv_data_not_found);
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        city= (Spinner) findViewById(R.id.city);
        state= (Spinner) findViewById(R.id.state);
        district= (Spinner) findViewById(R.id.district);
        main_category= (Spinner) findViewById(R.id.main_category);
        sub_category= (Spinner) findViewById(R.id.sub_category);
        progressbar_downloading= (ProgressBar) findViewById(R.id.progressbar_downloading);
        progressbar_filter= (ProgressBar) findViewById(R.id.progressbar_filter);
        search= (Button) findViewById(R.id.search);

        // One empty map serves as the POST body for both top-level lookups, which need no parent
        // id.
        Map<String, String> params = new HashMap<String, String>();
        // Starts the state chain; the state response fills its spinner, and that spinner's
        // selection loads districts, whose selection loads cities.
        jsonObjectRequestState(URL.MAIN_URL+URL.STATE,params);
        // Runs in parallel with the state load; both show and hide progressbar_downloading, so
        // whichever finishes first hides it while the other may still be pending.
        jsonObjectRequestMainCategory(URL.MAIN_URL+"all_categories",params);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh map on every click, so each search carries the ids as they stand at the
                // time of the click; district and main category ids are not sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("state",state_id);
                params.put("city",city_id);
                params.put("subcategory",sub_category_id);
                // Results come back through processJsonObjectFilterData, which decides between the
                // list and the not-found message.
                jsonObjectRequestFilterData(URL.MAIN_URL+"get_merchant_by_subcategory",params);
            }
        });


    }

    //=====================STATE===============

    public void jsonObjectRequestState(String endpoint, Map<String,String> params) {
        try
        {   progressbar_downloading.setVisibility(View.VISIBLE);
            // Volley delivers onResponse and onErrorResponse on the main thread, so the handlers
            // can touch views directly.
            CustomRequest jsonObj = new CustomRequest(Request.Method.POST,
                    endpoint,params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The spinner is rebuilt before the bar is hidden; any later request
                            // started from the new spinner's selection shows the bar again.
                            processJsonObjectState(response);
                            progressbar_downloading.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only hide the bar; the state spinner keeps whatever adapter it had,
                    // or stays empty on the first load.
                    progressbar_downloading.setVisibility(View.GONE);

                }
            });
            // Queued under the tag "req", which all requests in this screen share.
            InitApplication.getInstance().addToRequestQueue(jsonObj, "req");
        }
        catch(Exception e)
        {
            // Only failures while building or queueing the request land here; network failures go
            // to the error listener above.
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    private void processJsonObjectState(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            // New list objects replace the previous ones, so an adapter built on the old lists
            // keeps its own references rather than seeing these entries.
            stateListId = new ArrayList<>();
            stateListName = new ArrayList<>();
            stateListId.clear();
            stateListName.clear();
            try {
                // Get the array objects
                JSONArray jsonArray = response.getJSONArray("state");
                //convert response data array into list array the string
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    stateListId.add(jsonData.getString("id"));
                    stateListName.add(jsonData.getString("name"));
                }

                // The adapter is backed by the name list only; ids are looked up by position in
                // stateListId when a state is picked.
                adapterState = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stateListName);
                adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                state.setAdapter(adapterState);
                // A Spinner reports its initial selection once laid out, so setting the adapter
                // triggers this listener for position 0 and loads districts for the first state
                // without user action.
                state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        state_id = stateListId.get(position);
                        Map<String, String> params = new HashMap<String, String>();
                        // The parent id goes into the path, not the body: for a state id "5" the
                        // request goes to MAIN_URL + DISTRICT + "/5" with an empty map.
                        jsonObjectRequestDistrict(URL.MAIN_URL+URL.DISTRICT+"/"+stateListId.get(position),params);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (JSONException e) {
            }
        }
    }

    //=====================DISTRICT===============

    public void jsonObjectRequestDistrict(String endpoint, Map<String,String> params) {
        try
        {   progressbar_downloading.setVisibility(View.VISIBLE);
            CustomRequest jsonObj = new CustomRequest(Request.Method.POST,
                    endpoint,params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            processJsonObjectDistrict(response);
                            progressbar_downloading.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);

                }
            });
            InitApplication.getInstance().addToRequestQueue(jsonObj, "req");
        }
        catch(Exception e)
        {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as the state handler, one level down; unlike it, a parse failure fills the spinner
     * with a single placeholder entry.
     */
    private void processJsonObjectDistrict(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            districtListId = new ArrayList<>();
            districtListName = new ArrayList<>();
            districtListId.clear();
            districtListName.clear();
            try {
                // Get the array objects
                JSONArray jsonArray = response.getJSONArray("district");
                //convert response data array into list array the string
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    districtListId.add(jsonData.getString("id"));
                    Log.e("District","District"+jsonData.getString("id"));
                    districtListName.add(jsonData.getString("name"));
                }

                // Replacing the adapter resets the selection to position 0, which in turn requests
                // cities for the first district of the newly chosen state.
                adapterDistrict = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);
                district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the districtListId field at selection time, so it always uses the
                        // list from the latest successful or placeholder load.
                        district_id = districtListId.get(position);
                        Map<String, String> params = new HashMap<String, String>();
                        // For a district id "12" the city lookup is MAIN_URL + CITY + "/12".
                        jsonObjectRequestCity(URL.MAIN_URL+URL.CITY+"/"+districtListId.get(position),params);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (JSONException e) {
                // Reached when the response lacks a "district" array or an entry lacks "id" or
                // "name"; the spinner then shows one placeholder whose id is "0".
                districtListId = new ArrayList<>();
                districtListName = new ArrayList<>();
                districtListId.clear();
                districtListName.clear();
                // No listener is set in this branch; a listener from an earlier successful load
                // stays attached, so picking the placeholder would request cities with the path
                // ending in "/0".
                districtListId.add("0");
                districtListName.add("No district avialable in choose state!");
                adapterDistrict = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);
            }
        }
    }

    //=====================CITY===============

    public void jsonObjectRequestCity(String endpoint, Map<String,String> params) {
        try
        {   progressbar_downloading.setVisibility(View.VISIBLE);
            CustomRequest jsonObj = new CustomRequest(Request.Method.POST,
                    endpoint,params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            processJsonObjectCity(response);
                            progressbar_downloading.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);

                }
            });
            InitApplication.getInstance().addToRequestQueue(jsonObj, "req");
        }
        catch(Exception e)
        {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Last level of the location chain: a city selection only stores city_id and starts no
     * request.
     */
    private void processJsonObjectCity(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            cityListId = new ArrayList<>();
            cityListName = new ArrayList<>();
            cityListId.clear();
            cityListName.clear();
            try {
                // Get the array objects
                JSONArray jsonArray = response.getJSONArray("city");
                //convert response data array into list array the string
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    cityListId.add(jsonData.getString("id"));
                    cityListName.add(jsonData.getString("name"));
                }

                adapterCity = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);
                city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // This is the only place city_id changes; the search button reads it
                        // later.
                        city_id = cityListId.get(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (JSONException e) {
                // Same placeholder scheme as districts: one entry with id "0" when the "city"
                // array cannot be read.
                cityListId = new ArrayList<>();
                cityListName = new ArrayList<>();
                cityListId.clear();
                cityListName.clear();
                cityListId.add("0");
                cityListName.add("No City available in choose district!");
                adapterCity = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);
            }
        }
    }
    /**
     * Shown when a merchant response cannot be parsed; hidden again when the filter panel is
     * reopened or a parse succeeds.
     */
    TextView tv_data_not_found;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item and the search button share the id R.id.search, but one is looked up in
        // the menu and the other in the layout, so they do not collide.
        getMenuInflater().inflate(R.menu.serach_menu, menu);
        serach_item = menu.findItem(R.id.search);
        // Hidden at first because the filter panel is already showing; processJsonObjectFilterData
        // makes it visible after a search.
        serach_item.setVisible(false);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.search) {
            // Returns to the filter state: results and the not-found text are hidden and the
            // spinners reappear with their previous selections.
            serach_item.setVisible(false);
            tv_data_not_found.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            relative1.setVisibility(View.VISIBLE);
            return true;

        }
        // Other items, including the Up arrow, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
    //=====================FILTER DATA===============

    public void jsonObjectRequestFilterData(String endpoint, Map<String,String> params) {
        try
        {
            // Uses its own progress bar so the search indicator is independent of the lookup
            // loads.
            progressbar_filter.setVisibility(View.VISIBLE);
            CustomRequest jsonObj = new CustomRequest(Request.Method.POST,
                    endpoint,params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The parser switches the visible views, then the bar is hidden
                            // regardless of which branch it took.
                            processJsonObjectFilterData(response);
                            progressbar_filter.setVisibility(View.GONE);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only hides the bar; the filter panel stays visible and the
                    // menu item stays as it was.
                    progressbar_filter.setVisibility(View.GONE);

                }
            });
            InitApplication.getInstance().addToRequestQueue(jsonObj, "req");
        }
        catch(Exception e)
        {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_filter.setVisibility(View.GONE);

        }
    }

    /**
     * Turns the "merchant" array into SearchPojo items and shows them, or shows the not-found text
     * when the array or any required field is missing.
     */
    private void processJsonObjectFilterData(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            // Cleared first so a new search never appends to the previous result; if parsing fails
            // partway, entries parsed before the failure stay in the list.
            searchPojoArrayList.clear();
            try {
                // Get the array objects
                JSONArray jsonArray = response.getJSONArray("merchant");
                //convert response data array into list array the string
                for (int i = 0; i < jsonArray.length(); i++) {
                    SearchPojo searchPojo = new SearchPojo();
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    // Every field is read with getString, so a single merchant missing any of
                    // these keys aborts the whole loop into the catch branch.
                    searchPojo.setId(jsonData.getString("id"));
                    searchPojo.setName(jsonData.getString("name"));
                    searchPojo.setDescription(jsonData.getString("merchant_short_desecription"));
                    searchPojo.setMobile_no(jsonData.getString("mobile"));
                    searchPojo.setWeb_url(jsonData.getString("website"));
                    // Only the logo is prefixed with IMAGE_URL to form a full address; the banner
                    // value is stored as received.
                    searchPojo.setImage(URL.IMAGE_URL+jsonData.getString("merchant_logo"));
                    searchPojo.setBanner(jsonData.getString("banner"));
                    searchPojo.setMerchant_user_commision(jsonData.getString("merchant_user_commision"));
                    searchPojoArrayList.add(searchPojo);
                }

                // An empty "merchant" array still takes this branch and shows an empty list rather
                // than the not-found text.
                tv_data_not_found.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                relative1.setVisibility(View.GONE);
                // Reveals the menu item that leads back to the filter panel.
                serach_item.setVisible(true);

                // use a linear layout manager
                mLayoutManager = new LinearLayoutManager(this);
                // A new layout manager and adapter are built on every successful search, replacing
                // the previous ones.
                mRecyclerView.setLayoutManager(mLayoutManager);

                //use a recycleview adapter
                mAdapter = new SearchAdapter(SearchActivity.this,searchPojoArrayList);
                // The adapter receives the shared searchPojoArrayList, so later clears of that
                // list affect what it holds.
                mRecyclerView.setAdapter(mAdapter);

                //implementing onclick listener on recyleview item
                ((SearchAdapter) mAdapter).setOnItemClickListener(new SearchAdapter
                        .MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                    }
                });

            } catch (JSONException e) {
                // Any parse failure ends here: the filter panel is hidden and the message shown
                // instead, with the menu item as the way back.
                tv_data_not_found.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                relative1.setVisibility(View.GONE);
                serach_item.setVisible(true);
                e.printStackTrace();
            }
        }
    }



    //=====================MAIN CATEGORY===============

    public void jsonObjectRequestMainCategory(String endpoint, Map<String,String> params) {
        // Second top-level lookup, started from onCreate in parallel with the state load.
        try
        {   progressbar_downloading.setVisibility(View.VISIBLE);
            CustomRequest jsonObj = new CustomRequest(Request.Method.POST,
                    endpoint,params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            processJsonObjectMainCategory(response);
                            progressbar_downloading.setVisibility(View.GONE);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);

                }
            });
            InitApplication.getInstance().addToRequestQueue(jsonObj, "req");
        }
        catch(Exception e)
        {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Same shape as the state handler; a parse failure leaves the main category spinner untouched.
     */
    private void processJsonObjectMainCategory(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            mainCategoryListId = new ArrayList<>();
            mainCategoryListName = new ArrayList<>();
            mainCategoryListId.clear();
            mainCategoryListName.clear();
            try {
                // Get the array objects
                JSONArray jsonArray = response.getJSONArray("category");
                //convert response data array into list array the string
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    mainCategoryListId.add(jsonData.getString("id"));
                    mainCategoryListName.add(jsonData.getString("name"));
                }

                adapterMainCategory = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mainCategoryListName);
                adapterMainCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                main_category.setAdapter(adapterMainCategory);
                main_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // main_category_id is stored but not sent by the search; only the
                        // sub-category id is.
                        main_category_id = mainCategoryListId.get(position);
                        Map<String, String> params = new HashMap<String, String>();
                        // Sub-categories are fetched by path, e.g. main category id "3" gives
                        // MAIN_URL + "list_sub_categories/3"; the initial selection of position 0
                        // fires this automatically.
                        jsonObjectRequestSubCategory(URL.MAIN_URL+"list_sub_categories"+"/"+mainCategoryListId.get(position),params);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (JSONException e) {
            }
        }
    }
    //=====================SUB CATEGORY===============

    public void jsonObjectRequestSubCategory(String endpoint, Map<String,String> params) {
        try
        {   progressbar_downloading.setVisibility(View.VISIBLE);
            CustomRequest jsonObj = new CustomRequest(Request.Method.POST,
                    endpoint,params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            processJsonObjectSubCategory(response);
                            progressbar_downloading.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);

                }
            });
            InitApplication.getInstance().addToRequestQueue(jsonObj, "req");
        }
        catch(Exception e)
        {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the sub-category spinner whose selection provides the id sent by the search button.
     */
    private void processJsonObjectSubCategory(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            subCategoryListId = new ArrayList<>();
            subCategoryListName = new ArrayList<>();
            subCategoryListId.clear();
            subCategoryListName.clear();
            try {
                // Get the array objects
                JSONArray jsonArray = response.getJSONArray("subcategory");
                //convert response data array into list array the string
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    subCategoryListId.add(jsonData.getString("id"));
                    Log.e("subcategory","subcategory"+jsonData.getString("id"));
                    subCategoryListName.add(jsonData.getString("name"));
                }

                adapterSubCategory = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, subCategoryListName);
                adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sub_category.setAdapter(adapterSubCategory);
                sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Replacing the adapter after a new main category resets this to the first
                        // sub-category once the spinner reports its selection.
                        sub_category_id = subCategoryListId.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (JSONException e) {
                // Parse failures show a single placeholder entry with id "0" so the spinner is
                // never left with stale sub-categories.
                subCategoryListId = new ArrayList<>();
                subCategoryListName = new ArrayList<>();
                subCategoryListId.clear();
                subCategoryListName.clear();
                // A listener from an earlier successful load stays attached and would store "0" as
                // sub_category_id if this entry is selected.
                subCategoryListId.add("0");
                subCategoryListName.add("No sub Category avialable in choosen Main category!");
                adapterSubCategory = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, subCategoryListName);
                adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sub_category.setAdapter(adapterSubCategory);
            }
        }
    }

    // 'Up' simply closes this screen
    @Override
    public boolean onSupportNavigateUp() {
        // Ends the activity instead of navigating to a declared parent, so the user returns to
        // whatever screen started this one.
        finish();
        return true;
    }
}
