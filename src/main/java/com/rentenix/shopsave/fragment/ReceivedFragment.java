/*
 * Lists passbook entries for the user whose id is stored under "u_id" in the "login" preferences.
 * onCreateView posts that id as "user_id" to the GET_PASSBOOK_RECEIVED endpoint, and the success
 * listener parses the "passbook" array into ReceivedPojo items for a ReceivedCashAdapter list. The
 * empty-state view is shown when the request fails, the reply is null, or the array has no
 * entries. No progress indicator is shown while the request runs.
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
import com.rentenix.shopsave.apdapter.ReceivedCashAdapter;
import com.rentenix.shopsave.apdapter.ReceivedPojo;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class ReceivedFragment extends Fragment {
    private View empty_section;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled by processJsonObjectReceived and created anew in each onCreateView, so it holds
     * entries only from this view's single reply.
     */
    ArrayList<ReceivedPojo> receivedPojoArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout and binding the view
        View view = inflater.inflate(R.layout.fragment_received, container, false);
        receivedPojoArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        empty_section = view.findViewById(R.id.empty_section);

        Map<String, String> params = new HashMap<>();
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // A missing "u_id" falls back to an empty string, which is still posted as user_id.
        params.put("user_id", sp.getString("u_id", ""));
        jsonObjectRequestReceived(URL.MAIN_URL + URL.GET_PASSBOOK_RECEIVED, params);
        return view;
    }

    // work for Received data
    public void jsonObjectRequestReceived(String url, Map<String, String> params) {
        // The success listener passes the reply to processJsonObjectReceived, and the error
        // listener shows the empty state. An exception while building or queueing the request is
        // only logged, and empty_section is left as inflated.
        try {
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectReceived(response);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    empty_section.setVisibility(View.VISIBLE);
                }
            };
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, response, error);
            InitApplication.getInstance().addToRequestQueue(customRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    // work for  Received data
    private void processJsonObjectReceived(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            JSONArray jArray;
            try {
                // A reply without "passbook", or an entry missing any of the six keys read below,
                // throws JSONException. The exception is printed, and the list is left without an
                // adapter.
                jArray = response.getJSONArray("passbook");
                for (int i = 0; i < jArray.length(); i++) {
                    ReceivedPojo pojo = new ReceivedPojo();
                    JSONObject object = jArray.getJSONObject(i);
                    pojo.setId(object.getString("id"));
                    pojo.setPassbook_credit(object.getString("passbook_credit"));
                    pojo.setPassbook_credit_type(object.getString("passbook_credit_type"));
                    pojo.setPassbook_debit(object.getString("passbook_debit"));
                    pojo.setPassbook_date(object.getString("passbook_date"));
                    // Stores the "passbook_status" value through setStatus, while the other
                    // setters share their key's name.
                    pojo.setStatus(object.getString("passbook_status"));
                    receivedPojoArrayList.add(pojo);
                }
                // binding the view with empty section
                if (receivedPojoArrayList == null || receivedPojoArrayList.isEmpty()) {
                    empty_section.setVisibility(View.VISIBLE);
                } else {
                    empty_section.setVisibility(View.GONE);
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mAdapter = new ReceivedCashAdapter(getActivity(), receivedPojoArrayList);
                    mRecyclerView.setAdapter(mAdapter);
                    ((ReceivedCashAdapter) mAdapter).setOnItemClickListener(new ReceivedCashAdapter.MyClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            empty_section.setVisibility(View.VISIBLE);
        }
    }
}
