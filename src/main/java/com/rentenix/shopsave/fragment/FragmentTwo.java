/*
 * Shows the latest offers in a two-column grid. Each time its view is created, it removes the
 * "type_two_count" entry from the "notification_count" preferences and then posts an empty request
 * to the "latest_offer" endpoint. The response listener turns the "offer" array into
 * LatestOfferPojo items and sets a LatestOfferAdapter on the grid.
 */
package com.rentenix.shopsave.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.rentenix.shopsave.apdapter.LatestOfferAdapter;
import com.rentenix.shopsave.apdapter.LatestOfferPojo;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class FragmentTwo extends Fragment {
    RecyclerView card_recycler_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_latest_offer, container, false);
        card_recycler_view = view.findViewById(R.id.card_recycler_view);
        // commit writes the removal synchronously, before the offer request is started.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("notification_count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("type_two_count");
        editor.commit();
        initViews();
        return view;
    }

    private void initViews() {
        card_recycler_view.setHasFixedSize(true);
        // The number of Columns
        GridLayoutManager lLayout = new GridLayoutManager(getContext(), 2);
        card_recycler_view.setLayoutManager(lLayout);
        Map<String, String> params = new HashMap<>();
        // Posts no parameters; the endpoint name is appended to URL.MAIN_URL.
        jsonObjectRequest2(URL.MAIN_URL + "latest_offer", params);
    }

    //offer Response
    public void jsonObjectRequest2(String url, Map<String, String> params) {
        // The error listener does nothing, so a failed request leaves the grid without an adapter
        // and shows no message. An exception while building or queueing the request is only
        // logged.
        try {
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObject2(response);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, response, error);
            InitApplication.getInstance().addToRequestQueue(customRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Maps the "id", "name", "city", "text", "date" and "image" of each "offer" entry to a
     * LatestOfferPojo, storing "city" through setCity_name. The adapter is set only after all
     * entries have parsed, so one entry missing a key leaves the grid without an adapter. An empty
     * array gives an adapter with zero items.
     */
    private void processJsonObject2(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            JSONArray jArray;
            try {
                // A reply without an "offer" array throws here, and the grid shows nothing.
                jArray = response.getJSONArray("offer");
                ArrayList<LatestOfferPojo> offerArrayList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    LatestOfferPojo offer = new LatestOfferPojo();
                    offer.setId(jsonObject.getString("id"));
                    offer.setName(jsonObject.getString("name"));
                    offer.setCity_name(jsonObject.getString("city"));
                    offer.setText(jsonObject.getString("text"));
                    offer.setDate(jsonObject.getString("date"));
                    offer.setImage(jsonObject.getString("image"));
                    offerArrayList.add(offer);
                }
                LatestOfferAdapter adapter = new LatestOfferAdapter(getActivity(), offerArrayList);
                card_recycler_view.setAdapter(adapter);
            } catch (Exception e) {
            }
        }
    }


}
