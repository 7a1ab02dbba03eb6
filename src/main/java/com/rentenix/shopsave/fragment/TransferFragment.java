/*
 * Sent-transfers list: on view creation it posts the stored user id to the passbook-sent endpoint,
 * maps each "passbook" entry into a SentPojo and shows them with SentAdapter in a RecyclerView.
 * empty_section replaces the list when the response is null, has no entries or the request fails.
 * There is no progress indicator, so the list area stays blank until a response or error arrives.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.SentAdapter;
import com.rentenix.shopsave.apdapter.SentPojo;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class TransferFragment extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * Created fresh in onCreateView and appended to by each parsed response; the adapter receives
     * this same list.
     */
    ArrayList<SentPojo> sentPojoArrayList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private View empty_section;


    public TransferFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        View view=inflater.inflate(R.layout.fragment_transfer, container, false);
        sentPojoArrayList=new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        empty_section=view.findViewById(R.id.empty_section);
        SharedPreferences shared = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Transfers are keyed by user id; with no stored session "" is sent.
        String userid  = (shared.getString("u_id",""));

        Map<String, String> mRequestbody = new HashMap<>();
        mRequestbody.put("user_id",userid);
        jsonObjectRequestSent(URL.MAIN_URL+URL.GET_PASSBOOK_SENT, mRequestbody);


        return view ;
    }
    /**
     * Queues a POST with tag "req"; only the error path touches the UI directly, showing
     * empty_section, and an exception while building the request is only logged.
     */
    public void jsonObjectRequestSent(String url, Map<String, String> mRequestbody) {
    try {

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                processJsonObjectSent(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               empty_section.setVisibility(View.VISIBLE);
            }
        };

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, mRequestbody, listener, errorListener);
        InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
    } catch (Exception e) {
        VolleyLog.d("RESPONSE ERROR", e.toString());

    }

}

    /**
     * Each element needs id, passbook_debit, passbook_date and passbook_status, the last stored
     * through setStatus. A missing key throws JSONException, which stops the loop, keeps the
     * entries already added and skips the visibility and adapter steps.
     */
    private void processJsonObjectSent(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());

            try {
                JSONArray jsonArray = response.getJSONArray("passbook");
                for (int i = 0; i < jsonArray.length(); i++) {
                    SentPojo sentPojo = new SentPojo();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    sentPojo.setId(jsonObject.getString("id"));
                    sentPojo.setPassbook_debit(jsonObject.getString("passbook_debit"));
                    sentPojo.setPassbook_date(jsonObject.getString("passbook_date"));
                    sentPojo.setStatus(jsonObject.getString("passbook_status"));
                    sentPojoArrayList.add(sentPojo) ;
                }

                // For {"passbook":[]} the loop never runs and empty_section is shown.
                if (sentPojoArrayList == null || sentPojoArrayList.isEmpty()) {
                    empty_section.setVisibility(View.VISIBLE);

                } else {
                    empty_section.setVisibility(View.GONE);
                    // A new layout manager and adapter are attached each time a non-empty response
                    // is parsed.
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mAdapter = new SentAdapter(getActivity(), sentPojoArrayList);
                    mRecyclerView.setAdapter(mAdapter);
                    ((SentAdapter) mAdapter).setOnItemClickListener(new SentAdapter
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
