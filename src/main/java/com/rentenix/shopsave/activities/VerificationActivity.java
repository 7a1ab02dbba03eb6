/*
 * Lists the current user's saved bank accounts and offers a menu action to add a new one. On
 * creation it posts to the bank-list endpoint with the stored user id in the path. The response's
 * "bank" array becomes BankListPojo items shown in a vertical RecyclerView. If the response cannot
 * be parsed, the list is hidden and the image and bank_name views are shown instead. The add
 * action opens AddBankDetailActivity without finishing this screen.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.BankListAdapter;
import com.rentenix.shopsave.apdapter.BankListPojo;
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

public class VerificationActivity extends AppCompatActivity {
    ProgressBar progressbar_downloading;
    /**
     * Created once in onCreate; each parsed response appends its items to it.
     */
    ArrayList<BankListPojo> bankListPojoArrayList;
    /**
     * bank_name and image are shown only when parsing fails and are hidden as soon as a response
     * starts parsing.
     */
    TextView bank_name;
    ImageView image;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bank_name=(TextView)findViewById(R.id.bank_name);
        image=(ImageView)findViewById(R.id.image);
        bankListPojoArrayList=new ArrayList<>();

        mRecyclerView=(RecyclerView)findViewById(R.id.my_recycler_view);
        // Fixed size tells RecyclerView that changes to the adapter's contents do not change its
        // own size, so it can skip a full relayout.
        mRecyclerView.setHasFixedSize(true);
        progressbar_downloading=(ProgressBar)findViewById(R.id.progressbar_downloading);
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        // The stored "u_id" from the "login" preferences is added as the last path segment; the
        // POST body is empty.
        jsonObjectRequestBankList(URL.MAIN_URL + URL.BANK_LIST+"/"+preferences.getString("u_id", ""), params);

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating this menu supplies the verification item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.verification_menu, menu);
        return true;
    }
 @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The add screen opens on top, so finishing it returns here. The list is not reloaded
            // then, because the request runs only in onCreate.
            case R.id.verification:
                Intent intent = new Intent(VerificationActivity.this, AddBankDetailActivity.class);
                startActivity(intent);
                return true;

            default:
                // Other items fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The progress bar is visible while the request is pending and is hidden on success, on error
     * or when setting up the request throws.
     */
    public void jsonObjectRequestBankList(String endPoint, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parsing runs before the bar is hidden, so the list is in place by the time
                    // the bar disappears.
                    processJsonObjectBankList(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest req = new CustomRequest(Request.Method.POST, endPoint, params, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(req, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    private void processJsonObjectBankList(JSONObject object) {
        if (object != null) {
            Log.e("==RESPONSE=", "bank list");
          try{
              // The views switch to the list state before parsing, and the catch below switches
              // them back if any field is missing.
              mRecyclerView.setVisibility(View.VISIBLE);
              image.setVisibility(View.GONE);
              bank_name.setVisibility(View.GONE);

              // Each entry must have id, users_bank_name, users_bank_accountholder,
              // users_bank_account_no, users_bank_ifsc and users_bank_status. One missing key
              // aborts the whole list, although entries parsed before it have already been added.
              JSONArray jsonArray = object.getJSONArray("bank");
              for (int i = 0; i < jsonArray.length(); i++) {
                  BankListPojo bankListPojo=new BankListPojo();
                  JSONObject jsonObject=jsonArray.getJSONObject(i);
                  bankListPojo.setId(jsonObject.getString("id"));
                  bankListPojo.setBank_name(jsonObject.getString("users_bank_name"));
                  bankListPojo.setHolder_name(jsonObject.getString("users_bank_accountholder"));
                  bankListPojo.setAccount_no(jsonObject.getString("users_bank_account_no"));
                  bankListPojo.setIfsc(jsonObject.getString("users_bank_ifsc"));
                  bankListPojo.setStatus(jsonObject.getString("users_bank_status"));

                  bankListPojoArrayList.add(bankListPojo);
              }
              // The layout manager and adapter are set only after every entry has parsed, so the
              // list appears all at once.
              mLayoutManager = new LinearLayoutManager(VerificationActivity.this);
              mRecyclerView.setLayoutManager(mLayoutManager);

              mAdapter = new BankListAdapter(VerificationActivity.this, bankListPojoArrayList);
              mRecyclerView.setAdapter(mAdapter);
              ((BankListAdapter) mAdapter).setOnItemClickListener(new BankListAdapter.MyClickListener() {
                  // Item clicks are received but trigger nothing.
                  @Override
                  public void onItemClick(int position, View v) {

                  }
              });
          }catch (JSONException e){
                // An empty "bank" array never reaches this branch: it parses without error and
                // shows an empty list with the placeholder views hidden.
                mRecyclerView.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                bank_name.setVisibility(View.VISIBLE);
              e.printStackTrace();

          }

        }
    }
}
