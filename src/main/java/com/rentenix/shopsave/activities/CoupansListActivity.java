/*
 * Shows a list of coupons loaded from the server. onCreate sets up the list view and the progress
 * dialog, then calls jsonObjectRequest2, which depends on both already being set.
 * jsonObjectRequest2 shows the dialog and queues a POST through the application-wide request
 * queue. On success the response goes to processJsonObject2, which builds Coupans_pojo objects and
 * binds them to the list through CoupansAdapter. The dialog is dismissed on success, on error and
 * if queuing throws.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.CoupansAdapter;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.pojo.Coupans_pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class CoupansListActivity extends AppCompatActivity
{
    ListView lv;
    CoupansAdapter adapter;
    ArrayList<Coupans_pojo> productPojoArrayList;

    /**
     * Styled with R.style.MyTheme; it is made non-cancelable while a request is in flight, so the
     * screen stays blocked until a response or error arrives.
     */
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupans_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Coupans List");
        lv=(ListView)findViewById(R.id.coupan_list);
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);

        HashMap<String, String> param=new HashMap<>();
        // The request is sent with an empty parameter map, so the server receives no fields from
        // this screen.
        jsonObjectRequest2(Constants.mainURL+"Json/get_promocode/", param);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    public void jsonObjectRequest2(String req, Map<String, String> params)
    {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response) {
                    // The JSON is parsed and the list filled before the dialog is dismissed, so
                    // the dialog stays up until the rows are bound.
                    processJsonObject2(response);
                    mProgressDialog.dismiss();
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // The error is otherwise ignored, so a failed request leaves the list empty
                    // with no message.
                    mProgressDialog.dismiss();
                }
            };

            // The request is queued under the tag "req" on the application singleton's queue; the
            // listeners above run when it completes.
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, req, params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");
        }
        catch (Exception e)
        {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }


    /**
     * Reads the "coupans" array; each element must have the string keys id, code, start_date,
     * end_date, min_amount and discount. A null response does nothing. A missing key or a missing
     * array throws inside the try, and the list is hidden.
     */
    private void processJsonObject2(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            Log.e("==RESPONSE ERROR=", jsonObject.toString());
            try{
                lv.setVisibility(View.VISIBLE);
                JSONArray jsonArray = jsonObject.getJSONArray("coupans");

                productPojoArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Coupans_pojo productPojo = new Coupans_pojo();

                    productPojo.setId(jsonObject1.getString("id"));
                    productPojo.setCode(jsonObject1.getString("code"));
                    productPojo.setStart_date(jsonObject1.getString("start_date"));
                    productPojo.setEnd_date(jsonObject1.getString("end_date"));
                    productPojo.setMin_order_amount(jsonObject1.getString("min_amount"));
                    productPojo.setDiscount(jsonObject1.getString("discount"));

                    Log.e("JSON TEST", jsonObject1.getString("id"));
                    productPojoArrayList.add(productPojo);
                }
                // An empty array sets no adapter, so the list stays visible but shows no rows; for
                // example, three elements give three rows in table_item_coupan.
                if(productPojoArrayList!=null && !productPojoArrayList.isEmpty()) {
                adapter = new CoupansAdapter(CoupansListActivity.this,R.layout.table_item_coupan,productPojoArrayList);
                lv.setAdapter(adapter);}
            }catch(Exception e)
            {
                // Any parse failure hides the whole list rather than showing the rows parsed
                // before the error.
                lv.setVisibility(View.GONE);
            }
        }
    }
}
