/*
 * Loads the signed-in user's passbook entries from the server and lists them, or shows an
 * empty-state view. onCreateView reads the user id from preferences and posts it with
 * jsonObjectRequestAll. The Volley response listener hands the JSON to processJsonObjectAll, which
 * turns each "passbook" element into an AllCashBackPojo and attaches an AllCashBackAdapter. The
 * progress bar is shown while the request is pending and hidden in both the success and the error
 * callback.
 */
package com.rentenix.shopsave.fragment;

import android.content.Context;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.AllCashBackAdapter;
import com.rentenix.shopsave.apdapter.AllCashBackPojo;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class AllFragment extends Fragment {
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private View empty_section;
    ProgressBar progressbar_downloading;
    /**
     * Created fresh in each onCreateView, then filled by processJsonObjectAll; rows are only
     * appended, never removed.
     */
    ArrayList<AllCashBackPojo> allCashBackPojoArrayList;

    public AllFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_all, container, false);
        empty_section = view.findViewById(R.id.empty_section);
        allCashBackPojoArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        progressbar_downloading = (ProgressBar) view.findViewById(R.id.progressbar_downloading);
        Map<String, String> params = new HashMap<>();
        // The user id is read from the "login" preferences key "u_id"; if the key is absent, an
        // empty string is posted as user_id.
        params.put("user_id", getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("u_id", ""));
        // The request starts here, so it runs again every time the fragment's view is recreated.
        jsonObjectRequestAll(URL.MAIN_URL+URL.GET_PASSBOOK, params);
        return view;
    }

    public void jsonObjectRequestAll(String url, Map<String, String> params) {

        try {
            // Shown before the request is queued; each listener below hides it again once Volley
            // answers.
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> r = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parsing runs before the bar is hidden, so the list and the empty view are
                    // settled while the bar is still up.
                    processJsonObjectAll(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or server error shows the empty-state view, whatever rows were
                    // loaded before.
                    empty_section.setVisibility(View.VISIBLE);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                    url, params, r, error);
            // Queued with tag "req" on the application-wide queue; the listeners run later, when
            // Volley delivers the result.
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");

        } catch (Exception e) {
            // Only failures while building or queueing the request land here; the bar is hidden
            // but the empty view is not shown.
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }


    }

    private void processJsonObjectAll(JSONObject response) {
        JSONArray passbookArray;
        // A null response goes straight to the empty-state branch at the end.
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                // getJSONArray throws JSONException if "passbook" is missing or not an array; the
                // catch below only prints it, so the empty view keeps its current visibility.
                passbookArray = response.getJSONArray("passbook");
                for (int i = 0; i < passbookArray.length(); i++) {
                    AllCashBackPojo allCashBackPojo = new AllCashBackPojo();
                    JSONObject jsonObject = passbookArray.getJSONObject(i);
                    // Every field is read with getString, so one missing key stops the loop; rows
                    // already added stay in the list, but no adapter is attached for them.
                    allCashBackPojo.setId(jsonObject.getString("id"));
                    allCashBackPojo.setPassbook_credit(jsonObject.getString("passbook_credit"));
                    allCashBackPojo.setPassbook_credit_type(jsonObject.getString("passbook_credit_type"));
                    allCashBackPojo.setPassbook_debit(jsonObject.getString("passbook_debit"));
                    allCashBackPojo.setPassbook_date(jsonObject.getString("passbook_date"));
                    allCashBackPojo.setStatus(jsonObject.getString("passbook_status"));
                    allCashBackPojoArrayList.add(allCashBackPojo);
                }
                // An empty "passbook" array leaves the list empty and shows the empty-state view
                // instead of the RecyclerView.
                if (allCashBackPojoArrayList == null || allCashBackPojoArrayList.isEmpty()) {
                    empty_section.setVisibility(View.VISIBLE);
                } else {
                    empty_section.setVisibility(View.GONE);
                    // A new layout manager and adapter are built for each successful response,
                    // over the same accumulated list.
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mAdapter = new AllCashBackAdapter(getActivity(), allCashBackPojoArrayList);
                    mRecyclerView.setAdapter(mAdapter);
                    ((AllCashBackAdapter) mAdapter).setOnItemClickListener(new AllCashBackAdapter.MyClickListener() {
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
