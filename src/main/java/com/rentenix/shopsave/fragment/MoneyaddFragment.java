/*
 * Lists money-add entries for the mobile number stored in the "login" preferences. onCreateView
 * posts that number to the MEMBERSHIP_moneyadd endpoint and shows a progress bar while the request
 * runs. The reply is parsed into Moneytransfer_pojo items for a MoneyaddAdapter list.
 * empty_section is shown instead when the reply is null, the list is empty, or the request fails.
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
import com.rentenix.shopsave.apdapter.MoneyaddAdapter;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.pojo.Moneytransfer_pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class MoneyaddFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created anew in each onCreateView, so rows from an earlier view are not carried over.
     */
    ArrayList<Moneytransfer_pojo> moneyaddList;
    private View empty_section;
    ProgressBar progressbar_downloading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout and binding the view
        View view = inflater.inflate(R.layout.fragment_moneyadd, container, false);
        empty_section = view.findViewById(R.id.empty_section);
        moneyaddList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        progressbar_downloading = (ProgressBar) view.findViewById(R.id.progressbar_downloading);
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        // If no mobile number is stored, an empty string is posted instead.
        params.put("mobile", sp.getString("mobile", ""));
        jsonObjectRequestAll(URL.MAIN_URL + URL.MEMBERSHIP_moneyadd, params);
        return view;
    }

    // asks for the money added to the membership wallet
    public void jsonObjectRequestAll(String url, Map<String, String> params) {
        try {
            //Showing dialog progress here
            progressbar_downloading.setVisibility(View.VISIBLE);
            // The progress bar is hidden only after processJsonObjectAll has finished, so it stays
            // visible while the list is built.
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectAll(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request shows the empty state, the same as a null or empty reply.
                    empty_section.setVisibility(View.VISIBLE);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, response, error);
            InitApplication.getInstance().addToRequestQueue(customRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            // Hides the bar here too, because neither listener runs when building the request
            // throws.
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    // lists the money added to the membership wallet
    private void processJsonObjectAll(JSONObject response) {
        // Reads the "tanjection" array and copies the "amount", "remark" and "created_at" of each
        // entry into a Moneytransfer_pojo that is appended to moneyaddList. With two entries, the
        // RecyclerView gets a vertical LinearLayoutManager and a two-item MoneyaddAdapter. With
        // zero entries, only empty_section is shown.
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            JSONArray jArray;
            try {
                // A reply without this key throws JSONException, which is printed. Neither the
                // list nor the empty state changes, though the progress bar is still hidden
                // afterwards.
                jArray = response.getJSONArray("tanjection");
                for (int i = 0; i < jArray.length(); i++) {
                    Moneytransfer_pojo pojo = new Moneytransfer_pojo();
                    JSONObject object = jArray.getJSONObject(i);
                    pojo.setAmount(object.getString("amount"));
                    pojo.setRemark(object.getString("remark"));
                    pojo.setCreated_at(object.getString("created_at"));
                    moneyaddList.add(pojo);
                }
                // binding view with empty section
                if (moneyaddList == null || moneyaddList.isEmpty()) {
                    empty_section.setVisibility(View.VISIBLE);
                } else {
                    empty_section.setVisibility(View.GONE);
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mAdapter = new MoneyaddAdapter(getActivity(), moneyaddList);
                    mRecyclerView.setAdapter(mAdapter);
                    ((MoneyaddAdapter) mAdapter).setOnItemClickListener(new MoneyaddAdapter.MyClickListener() {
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
