/*
 * Transaction list screen: on view creation it posts the stored mobile number to the membership
 * transaction endpoint, turns each entry of the "tanjection" array into an Alltanjection_pojo and
 * shows them in a RecyclerView through AlltanjectionAdapter. An empty_section view takes the place
 * of the list when there is nothing to show or the request fails. A progress bar is visible while
 * the request is in flight. The list is recreated in each onCreateView, so entries from an earlier
 * view are not carried over.
 */
package com.rentenix.shopsave.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.AlltanjectionAdapter;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.pojo.Alltanjection_pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class Tranjection_fragment extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * Filled only by processJsonObjectAll and handed to the adapter as the same list once parsing
     * ends.
     */
    ArrayList<Alltanjection_pojo> Alltanjection;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private View empty_section;
    ProgressBar progressbar_downloading;

    public Tranjection_fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.fragment_tranjection_fragment, container, false);
        empty_section=view.findViewById(R.id.empty_section);
        Alltanjection=new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size, so
        // it can skip a full relayout on adapter updates.
        mRecyclerView.setHasFixedSize(true);
        progressbar_downloading =(ProgressBar)view.findViewById(R.id.progressbar_downloading);
        SharedPreferences shared = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Transactions are looked up by mobile number, not user id; with no stored mobile the
        // request goes out with "".
        String sendmobile  = (shared.getString("mobile",""));
        Map<String, String> mRequestbody = new HashMap<>();
        mRequestbody.put("mobile",sendmobile);
        jsonObjectRequestAll(URL.MAIN_URL+URL.MEMBERSHIP_tranjection, mRequestbody);

        return view ;
    }
    /**
     * Shows the spinner, then queues a POST with tag "req"; the success and error paths both hide
     * it, and the error path also shows the empty view.
     */
    public void jsonObjectRequestAll(String url, Map<String, String> mRequestbody) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectAll(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                empty_section.setVisibility(View.VISIBLE);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, mRequestbody, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }

    }
    /**
     * Each array element must carry amount, bill_no, created_at and merchant_name. A missing key
     * throws JSONException part way through: for three entries whose second lacks bill_no, only
     * the first is added, and the visibility and adapter steps are skipped, leaving the screen as
     * it was.
     */
    private void processJsonObjectAll(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());

            try {
                JSONArray jsonArray = response.getJSONArray("tanjection");

                for (int j = 0; j < jsonArray.length(); j++) {
                    Alltanjection_pojo allpojo = new Alltanjection_pojo();
                    JSONObject obj = jsonArray.getJSONObject(j);
                    allpojo.setAmount(obj.getString("amount"));
                    allpojo.setBillno(obj.getString("bill_no"));
                    allpojo.setCreated_at(obj.getString("created_at"));
                    allpojo.setMerchant_name(obj.getString("merchant_name"));

                    Alltanjection.add(allpojo);
                }


                // An empty array, e.g. {"tanjection":[]}, leaves the list empty and shows
                // empty_section; a response with no "tanjection" key throws before this point
                // instead.
                if (Alltanjection == null || Alltanjection.isEmpty()) {
                    empty_section.setVisibility(View.VISIBLE);

                } else {
                    empty_section.setVisibility(View.GONE);
                    // The layout manager and adapter are attached only once data exists, so the
                    // RecyclerView has neither until a non-empty response arrives.
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mAdapter = new AlltanjectionAdapter(getActivity(), Alltanjection);
                    mRecyclerView.setAdapter(mAdapter);
                    ((AlltanjectionAdapter) mAdapter).setOnItemClickListener(new AlltanjectionAdapter
                            .MyClickListener() {
                        // Row taps reach this handler, which does nothing.
                        @Override
                        public void onItemClick(int position, View v) {

                        }
                    });
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            empty_section.setVisibility(View.VISIBLE);

        }

    }

}
