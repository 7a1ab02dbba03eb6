/*
 * Shows a list of merchants for the item whose id is stored under movie_id in the "movie"
 * preferences, with an optional state, district and city filter. Each onResume fetches the list
 * with Volley. It sends the filtered POST when the "state_district_city" preferences hold
 * save=filter, and the unfiltered path-based request otherwise; processJsonObjectMerchants then
 * parses and sorts the reply and sets a new MerchantListAdapter or shows the empty section. The
 * search menu item opens a dialog whose spinners load in a chain: the state reply fills the state
 * spinner, a state selection requests districts, and a district selection requests cities. Each
 * step writes the chosen id and name into shared fields, which the dialog's search button stores
 * before reloading and its clear button wipes before reloading unfiltered.
 */
package com.rentenix.shopsave.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.FontManager;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.MerchantDetailsActivity;
import com.rentenix.shopsave.activities.MerchantDetailsNewActivity;
import com.rentenix.shopsave.activities.MerchantNewActivity;
import com.rentenix.shopsave.apdapter.DashBoardPojo;
import com.rentenix.shopsave.apdapter.MerchantListAdapter;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.service.BitmapLruCache;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class OneFragment extends Fragment {
    /**
     * Holds the row view most recently inflated by ProductsAdapter.onCreateViewHolder; being
     * static, it is shared by every instance of this fragment.
     */
    static View itemView;

    private LayerDrawable mCartMenuIcon;
    private MenuItem mSearchMenu, cart;
    private ProgressDialog mProgressDialog;
    /**
     * Parallel lists filled by the state, district and city replies: index i of an id list matches
     * index i of its name list, because both are filled in the same loop, and the spinners display
     * the name lists.
     */
    ArrayList<String> stateListId,stateListName,cityListId,cityListName,districtListId,districtListName;
    /**
     * The current filter choice, written by the spinner listeners and read by the dialog's search
     * button; an empty string means that level has not been reported since the level above it
     * changed.
     */
    String state_id="",state_name="",city_id="",city_name="",district_id="",district_name="";
    ArrayAdapter<String> adapterState,adapterDistrict,adapterCity;
    Spinner state,district,city;
    Button search;
    ProgressBar progressbar_downloading;
    private RecyclerView merchantRecycleview;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    MerchantListAdapter merchantListAdapter;
    /**
     * Starts null and is recreated on every onResume, so it exists before any merchant reply can
     * arrive.
     */
    ArrayList<DashBoardPojo> merchantArrayList=null;


    RelativeLayout empty_section;
    TextView data_not_found;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the search item
        // would not appear.
        setHasOptionsMenu(true);
    }
    public OneFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_one_merchant_list, container, false);

        empty_section=(RelativeLayout)view.findViewById(R.id.empty_section);
        merchantRecycleview=(RecyclerView)view.findViewById(R.id.vertical_recycler_view);

        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Merchants are laid out as a vertical, non-reversed list.
        merchantRecycleview.setLayoutManager(verticalLayoutManager);

        // Built here so that processJsonObjectMerchants always has a dialog to dismiss:
        // onCreateView runs before onResume, and so before any merchant request is sent.
        mProgressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);

        HashMap<String, String> params = new HashMap<String, String>();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh, empty list on each resume, so the clear at the start of
        // processJsonObjectMerchants never works on null.
        merchantArrayList=new ArrayList<DashBoardPojo>();

        SharedPreferences preferences_place = getActivity().getSharedPreferences("state_district_city", Context.MODE_PRIVATE);
        // An unset key reads as "", which takes the unfiltered branch below. Only the dialog's
        // search button writes "filter", and its clear button removes it.
        String select_state_district_city=preferences_place.getString("save","");

        if(select_state_district_city.equals("filter"))
        {
            SharedPreferences pref_movie = getActivity().getSharedPreferences("movie", Context.MODE_PRIVATE);

            // Shows the stored names as "state,district,city". MerchantNewActivity.toolbar is read
            // as a static field, so it must be non-null whenever this fragment resumes.
            MerchantNewActivity.toolbar.setSubtitle(preferences_place.getString("state_name","")+","+preferences_place.getString("district_name","")+","+preferences_place.getString("city_name",""));


            // The same four keys the dialog's search button sends. They are rebuilt from
            // preferences so that a filter still applies after leaving the screen and returning to
            // it.
            Map<String, String> params = new HashMap<String, String>();
            params.put("id",pref_movie.getString("movie_id",""));
            params.put("state",preferences_place.getString("state_id",""));
            params.put("district",preferences_place.getString("district_id",""));
            params.put("city",preferences_place.getString("city_id",""));

            jsonObjectRequestMerchants(Constants.mainURL + "Json/new_get_merchant_sub_category",params);
        }

        else {
            // Unfiltered: the subtitle is blanked, and the movie id goes into the URL path with an
            // empty form body; for example, id 12 gives a path ending in
            // get_merchant_sub_category/12.
            MerchantNewActivity.toolbar.setSubtitle("");
            HashMap<String, String> params = new HashMap<String, String>();
            SharedPreferences preferences_movie = getActivity().getSharedPreferences("movie", Context.MODE_PRIVATE);
            Log.e("LINK","LINK"+Constants.mainURL + "Json/get_merchant_sub_category/" +preferences_movie.getString("movie_id",""));
            jsonObjectRequestMerchants(Constants.mainURL  + "Json/get_merchant_sub_category/" +preferences_movie.getString("movie_id",""), params);
        }
    }


    /**
     * Posts map as form parameters and hands the JSON reply to processJsonObjectMerchants. A
     * failed request leaves the list as it was.
     */
    public void jsonObjectRequestMerchants(String url, final Map<String, String> map) {
        // Only exceptions thrown while building or queuing the request are caught here; the reply
        // itself arrives later through the listeners.
        try{
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,   url,map, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Volley delivers this callback on the main thread, so the handler can update
                    // views directly.
                    processJsonObjectMerchants(jsonObject);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            // Adding request to request queue
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        }
        catch (Exception e)
        {

            // Logged only; the list and the empty section stay as they were.
            Log.e("SSS",e.toString());
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Replaces the merchant list from a reply shaped like {"products":[...]}, ordered by user
     * commission.
     */
    private void processJsonObjectMerchants(JSONObject jsonObject) {
        // Runs on every reply, so the progress dialog is closed before parsing, whether or not the
        // parse succeeds.
        mProgressDialog.dismiss();
        merchantArrayList.clear();
        // A null reply leaves the views as they were, with the list already emptied.
        if (jsonObject != null) {
            Log.e("==RESPONSE ERROR=", jsonObject.toString());
            try {
                // getJSONArray throws if "products" is missing or is not an array; that lands in
                // the catch below, which shows the empty section.
                JSONArray jsonArray = jsonObject.getJSONArray("products");
                // Visibility is decided from the array length before the rows are parsed. If a row
                // then fails to parse, the catch switches back to the empty section.
                if(jsonArray.length()==0)
                {
                    empty_section.setVisibility(View.VISIBLE);
                    merchantRecycleview.setVisibility(View.GONE);
                    Log.e("NOProduct","NOProduct");
                }
                else
                {Log.e("AviProduct","AviProduct");
                    empty_section.setVisibility(View.GONE);
                    merchantRecycleview.setVisibility(View.VISIBLE);
                }

                // A new list object is built, so the adapter created below does not share its list
                // with any earlier adapter.
                merchantArrayList = new ArrayList<>();
                // Each field is read with getString, which throws on a missing key, so one
                // incomplete merchant sends the whole reply to the catch.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    DashBoardPojo pojo = new DashBoardPojo();
                    pojo.setId(json.getString("id"));
                    pojo.setName(json.getString("name"));
                    // Spaces in the logo address are percent-encoded, so "my logo.png" becomes
                    // "my%20logo.png" before it reaches the image loader.
                    pojo.setImage(json.getString("merchant_logo").replaceAll(" ","%20"));
                    pojo.setDescription(json.getString("merchant_short_desecription"));
                    pojo.setMobile_no(json.getString("mobile"));
                    pojo.setWeb_url(json.getString("website"));
                    pojo.setBanner(json.getString("banner"));
                    pojo.setUsercommision(json.getString("merchant_user_commision"));

                    Log.e("JSON TEST",json.getString("id"));
                    merchantArrayList.add(pojo);
                }
                // highest user commission first
                Collections.sort(merchantArrayList,
                        new Comparator<DashBoardPojo>() {
                            @Override
                            public int compare(DashBoardPojo p1, DashBoardPojo p2) {
                                // The arguments are swapped to give descending order: commissions
                                // "5", "12", "0" end up as 12, 5, 0. A value that is not a plain
                                // integer makes Integer.valueOf throw NumberFormatException, which
                                // the catch turns into the empty section.
                                return  Integer.valueOf(p2.getUsercommision()).compareTo(Integer.valueOf(p1.getUsercommision()));
                            }

                        });

                // A new adapter is set on each reply instead of the old one being notified.
                merchantListAdapter = new MerchantListAdapter(getActivity(),merchantArrayList);
                merchantRecycleview.setAdapter(merchantListAdapter);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DDDDDD",e.toString());
                // Any failure, whether in JSON parsing or number parsing, hides the list and shows
                // the empty section.
                empty_section.setVisibility(View.VISIBLE);
                merchantRecycleview.setVisibility(View.GONE);
                Log.e("AviProduct","AviProduct execptions");
            }

        }
    }


    //===========================
    // create menu
    //==========================

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // serach_menu supplies the item with id R.id.search, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.serach_menu,menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {


            case R.id.search:

                // Not cancellable, so the dialog closes only through its search or clear button.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.filter_dialog);
                dialog.setCancelable(false);
                dialog.show();





                // These fields are rebound each time the dialog opens, and the request methods
                // below use them. The state request must therefore be sent only after this
                // binding.
                city=(Spinner)dialog.findViewById(R.id.city);
                state=(Spinner)dialog.findViewById(R.id.state);
                district=(Spinner)dialog.findViewById(R.id.district);
                search=(Button)dialog.findViewById(R.id.search);
                Button clear=(Button)dialog.findViewById(R.id.clear);
                progressbar_downloading=(ProgressBar)dialog.findViewById(R.id.progressbar_downloading);

                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       dialog.dismiss();

                        // Clearing the whole preference file removes save=filter as well, so later
                        // onResume calls take the unfiltered branch.
                        SharedPreferences.Editor editor=  getActivity().getSharedPreferences("state_district_city", Context.MODE_PRIVATE).edit();
                        editor.clear().commit();
                        MerchantNewActivity.toolbar.setSubtitle("");
                        HashMap<String, String> params = new HashMap<String, String>();
                        SharedPreferences pref_movie = getActivity().getSharedPreferences("movie", Context.MODE_PRIVATE);
                        Log.e("LINK","LINK"+Constants.mainURL + "Json/get_merchant_sub_category/" +pref_movie.getString("movie_id",""));
                        // Reloads at once with the same unfiltered request that onResume makes.
                        jsonObjectRequestMerchants(Constants.mainURL  + "Json/get_merchant_sub_category/" +pref_movie.getString("movie_id",""), params);

                    }
                });

                search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The current choices are stored with save=filter so that onResume repeats
                        // this filtered request. The fields hold whatever the spinners last
                        // reported, which may come from an earlier dialog; a new state or district
                        // clears the places below it until their lists report again.
                        SharedPreferences.Editor editor=  getActivity().getSharedPreferences("state_district_city",Context.MODE_PRIVATE).edit();
                        editor.putString("state_name",state_name);
                        editor.putString("district_name",district_name);
                        editor.putString("city_name",city_name);
                        editor.putString("state_id",state_id);
                        editor.putString("district_id",district_id);
                        editor.putString("city_id",city_id);
                        editor.putString("save","filter");
                        editor.commit();

                        // If only the state has been reported, the other two names are empty and
                        // the subtitle reads the state name followed by two commas.
                        MerchantNewActivity.toolbar.setSubtitle(state_name+","+district_name+","+city_name);

                        SharedPreferences pref_movie = getActivity().getSharedPreferences("movie", Context.MODE_PRIVATE);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id",pref_movie.getString("movie_id",""));
                        params.put("state",state_id);
                        params.put("district",district_id);
                        params.put("city",city_id);
                        // Sends the chosen ids in the form body; the keys match the ones onResume
                        // rebuilds from preferences.
                        jsonObjectRequestMerchants(Constants.mainURL  + "Json/new_get_merchant_sub_category",params);
                    }
                });


                HashMap<String, String> params = new HashMap<String, String>();
                // Starts the spinner chain: the state reply fills the state spinner, whose
                // selection requests districts, whose selection requests cities. This uses
                // URL.MAIN_URL, a different base constant from the one the merchant requests use.
                jsonObjectRequestState(URL.MAIN_URL+ URL.STATE, params);


                // Returning true marks the item as handled.
                return true;

            default:
                break;
        }

        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Fetches the state list for processJsonObjectState. The dialog's progress bar is shown until
     * the reply, an error, or a queuing exception hides it, so progressbar_downloading must
     * already be bound from the dialog.
     */
    public void jsonObjectRequestState(String url, final Map<String, String> map) {
        try{
            progressbar_downloading.setVisibility(View.VISIBLE);
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,   url,map, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    // The reply is processed first, and then the bar is hidden.
                    processJsonObjectState(jsonObject);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            });

            // Adding request to request queue
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        }
        catch (Exception e)
        {

            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the state lists from {"state":[{"id":...,"name":...}, ...]} and gives the state
     * spinner a new adapter and a new selection listener.
     */
    private void processJsonObjectState(JSONObject jsonObject) {
        if (jsonObject != null) {
            Log.e("==RESPONSE=", jsonObject.toString());

            // Fresh lists for each reply; the listener reads the fields, so it indexes the lists
            // of the newest reply.
            stateListId=new ArrayList<String>();
            stateListName=new ArrayList<String>();


            stateListId.clear();
            stateListName.clear();
            try {

                JSONArray jsonArray = jsonObject.getJSONArray("state");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    stateListId.add(json.getString("id"));
                    stateListName.add(json.getString("name"));
                }



                adapterState = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, stateListName);
                adapterState
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A Spinner reports its first selection once its adapter is set. The first state
                // is therefore chosen and its districts requested without a tap, as long as the
                // list is not empty.
                state.setAdapter(adapterState);

                state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Position i indexes both state lists.
                        state_id=stateListId.get(i);
                        state_name=stateListName.get(i);
                        // Choosing a state blanks every level below it until the new district and
                        // city lists report. For example, after switching states, the city picked
                        // under the old state is no longer sent.
                        district_id=district_name=city_id=city_name="";

                        HashMap<String, String> params = new HashMap<String, String>();

                        // The state id is appended to URL.DISTRICT after a slash, and the form
                        // body is empty.
                        jsonObjectRequestDistrict(URL.MAIN_URL+URL.DISTRICT+ "/"+stateListId.get(i), params);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } catch (JSONException e) {

            }

        }
    }


    /**
     * Same pattern as jsonObjectRequestState, here for the districts of one state.
     */
    public void jsonObjectRequestDistrict(String url, final Map<String, String> map) {
        try{
            progressbar_downloading.setVisibility(View.VISIBLE);
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,   url,map, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    processJsonObjectDistrict(jsonObject);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            });

            // Adding request to request queue
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        }
        catch (Exception e)
        {

            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the district spinner from {"district":[...]}; on a JSON error it shows one placeholder
     * entry instead.
     */
    private void processJsonObjectDistrict(JSONObject jsonObject) {
        if (jsonObject != null) {
            Log.e("==RESPONSE=", jsonObject.toString());

            districtListId=new ArrayList<String>();
            districtListName=new ArrayList<String>();


            districtListId.clear();
            districtListName.clear();
            try {

                JSONArray jsonArray = jsonObject.getJSONArray("district");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    districtListId.add(json.getString("id"));
                    Log.e("District","District"+json.getString("id"));
                    districtListName.add(json.getString("name"));
                }



                adapterDistrict = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);

                // The district spinner also reports its first entry on its own, so the cities of
                // the first district load without a tap.
                district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Position i indexes both district lists.
                        district_id=districtListId.get(i);
                        district_name=districtListName.get(i);
                        // A new district blanks the city until the new city list reports.
                        city_id=city_name="";

                        HashMap<String, String> params = new HashMap<String, String>();

                        // The district id is appended to URL.CITY after a slash.
                        jsonObjectRequestCity(URL.MAIN_URL+URL.CITY+ "/"+districtListId.get(i), params);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } catch (JSONException e) {

                // Placeholder path: the spinner shows a single entry with id "0" and a message.
                // This path attaches no selection listener of its own.
                districtListId=new ArrayList<String>();
                districtListName=new ArrayList<String>();

                districtListId.clear();
                districtListName.clear();
                districtListId.add("0");
                districtListName.add("No district avialable in choose state!");
                adapterDistrict = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);



            }

        }
    }


    /**
     * Same pattern as jsonObjectRequestState, here for the cities of one district.
     */
    public void jsonObjectRequestCity(String url, final Map<String, String> map) {
        try{
            progressbar_downloading.setVisibility(View.VISIBLE);
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,   url,map, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    processJsonObjectCity(jsonObject);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            });

            // Adding request to request queue
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        }
        catch (Exception e)
        {

            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the city spinner from {"city":[...]}; on a JSON error it shows one placeholder entry
     * instead.
     */
    private void processJsonObjectCity(JSONObject jsonObject) {
        if (jsonObject != null) {
            Log.e("==RESPONSE=", jsonObject.toString());

            cityListId=new ArrayList<String>();
            cityListName=new ArrayList<String>();


            cityListId.clear();
            cityListName.clear();
            try {

                JSONArray jsonArray = jsonObject.getJSONArray("city");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    cityListId.add(json.getString("id"));
                    cityListName.add(json.getString("name"));
                }



                adapterCity = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, cityListName);
                adapterCity
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);

                city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // The city is the last level, so selecting one only records it and sends
                        // no further request.
                        city_id=cityListId.get(i);
                        city_name=cityListName.get(i);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } catch (JSONException e) {

                // Placeholder path as for districts: a single entry with id "0" and a message, and
                // no new selection listener.
                cityListId=new ArrayList<String>();
                cityListName=new ArrayList<String>();

                cityListId.clear();
                cityListName.clear();
                cityListId.add("0");
                cityListName.add("No City available in choose district!");
                adapterCity = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);



            }

        }
    }






    //============================================
    // adapter
    //============================================

    public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.MyViewHolder> {

        /**
         * Stored by reference from the constructor.
         */
        private List<DashBoardPojo> verticalList;
        Context context;
        ImageLoader imageLoader;

        public  class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtView,price,ourprice,generalpricecurrency;
            ImageView product_quantity_inc,product_quantity_dec,profilePic;
            public TextView product_quantity;

            //Add Cart
            LinearLayout removefromcart;
            ImageView addtocart;



            public MyViewHolder(View view) {
                super(view);


            }
        }


        public ProductsAdapter(Context context, List<DashBoardPojo> verticalList) {
            this.verticalList = verticalList;
            this.context = context;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {



            // Each row inflates home_card_view, and the inflated view is also stored in the static
            // itemView field.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_card_view, parent, false);


            MyViewHolder myViewHolder = new MyViewHolder(itemView);
            return myViewHolder;




        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            BitmapLruCache cache = new BitmapLruCache();
            new ImageLoader(InitApplication.getInstance().getRequestQueue(), cache);



            // A row shows the merchant name and its logo, which Picasso resizes to 250 by 250
            // pixels.
            holder.txtView.setText(verticalList.get(position).getName());


            Picasso.with(context)
                    .load(verticalList.get(position).getImage())
                    .resize(250, 250)
                    .into(holder.profilePic);



            // A tap shows the merchant id as a toast and opens MerchantDetailsActivity with the
            // extras "Name" and "id" taken from the bound position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(getActivity(),verticalList.get(position).getId(),Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(getActivity(),MerchantDetailsActivity.class);

                    intent.putExtra("Name",verticalList.get(position).getName());
                    intent.putExtra("id",verticalList.get(position).getId());

                    startActivity(intent);


                }
            });










        }

        @Override
        public int getItemCount() {
            // One row per merchant in the list.
            return verticalList.size();
        }
    }
}
