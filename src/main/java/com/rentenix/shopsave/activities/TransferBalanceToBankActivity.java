/*
 * Collects an amount and a saved bank account, then asks the server to move wallet balance to that
 * account. onCreate requests the user's verified bank accounts. processJsonObjectChooseBank stores
 * them in five parallel lists behind a placeholder entry and binds the names to a spinner;
 * choosing a bank fills the account fields and sets bank_id. The send button checks four text
 * fields, then posts the user id, bank_id and amount. processJsonObjectBank shows the server's
 * message and returns to WalletActivity on success, or shows its error and stays.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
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

public class TransferBalanceToBankActivity extends AppCompatActivity {
    Spinner choose_your_bank;
    EditText amount, holder_name, account_no, ifcs, description;
    ProgressBar progressbar_downloading;


    ArrayAdapter<String> adapterBank;

    Button send;

    /**
     * Parallel lists indexed by spinner position. Index 0 holds the placeholder and index n holds
     * the n-th bank from the response, so all five must be appended together to stay aligned.
     */
    ArrayList<String> bankId = null;
    ArrayList<String> bankName = null;
    ArrayList<String> bankHolderName = null;
    ArrayList<String> bankAccountNo = null;
    ArrayList<String> bankIFSC = null;


    /**
     * Set only when a real bank is picked. Until then it is empty and is sent empty, which the
     * server refuses with its message (a null form field would fail the request unseen).
     */
    String bank_id = "";



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_balance_to_bank);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);
        amount = (EditText) findViewById(R.id.amount);
        holder_name = (EditText) findViewById(R.id.holder_name);
        account_no = (EditText) findViewById(R.id.account_no);
        ifcs = (EditText) findViewById(R.id.ifcs);
        description = (EditText) findViewById(R.id.description);
        choose_your_bank = (Spinner) findViewById(R.id.choose_your_bank);

        // The user id comes from the "login" preferences; a missing entry is sent as an empty
        // string.
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", sharedPreferences.getString("u_id", ""));
        jsonObjectRequestChooseBank(URL.MAIN_URL+URL.GET_VERIFIED_BANK_ACCOUNT, params);

        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in screen order and stop at the first empty field, which gets focus
                // and an inline error. Only raw length is checked, so a value of spaces passes,
                // and the amount is later sent trimmed.
                if (amount.getText().toString().length() == 0) {
                    amount.requestFocus();
                    amount.setError("Please enter a valid amount");
                } else if (holder_name.getText().toString().length() == 0) {
                    holder_name.requestFocus();
                    holder_name.setError("Please enter a valid account name");
                } else if (account_no.getText().toString().length() == 0) {
                    account_no.requestFocus();
                    account_no.setError("Please enter a valid account number.");
                }
                else if (ifcs.getText().toString().length() == 0) {
                    ifcs.requestFocus();
                    ifcs.setError("Please enter a valid IFSC Code");
                }


                else {

                    // Hides the soft keyboard of the focused view; nothing is done when no view
                    // has focus.
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                    SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", sharedPreferences.getString("u_id", ""));
                    // Only the user id, bank id and amount are sent. The holder name, account
                    // number and IFSC fields are checked for content but not included.
                    params.put("bank_id",  bank_id);
                    params.put("amount", amount.getText().toString().trim());
                    jsonObjectRequestBank(URL.MAIN_URL+URL.TRANSFER_AMOUNT, params);
                }
            }
        });
    }

    public void jsonObjectRequestChooseBank(String url, final Map<String, String> params) {
        try {
            // The bar stays visible until the bank list response, an error, or a queueing failure.
            progressbar_downloading.setVisibility(View.VISIBLE);
            final Response.Listener<JSONObject> responselistener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectChooseBank(response);
                    progressbar_downloading.setVisibility(View.GONE);

                }
            };
            final Response.ErrorListener errorlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest customRequrst = new CustomRequest(Request.Method.POST, url, params, responselistener, errorlistener);
            InitApplication.getInstance().addToRequestQueue(customRequrst, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Each response rebuilds all five lists from new instances, so a repeated response replaces
     * the bank list rather than adding to it.
     */
    private void processJsonObjectChooseBank(JSONObject jsObject) {
        if (jsObject != null) {
            Log.e("==RESPONSE=", "bank list");
            bankId = new ArrayList<>();
            bankName = new ArrayList<>();
            bankHolderName = new ArrayList<>();
            bankAccountNo = new ArrayList<>();
            bankIFSC = new ArrayList<>();

            bankId.clear();
            bankName.clear();
            bankHolderName.clear();
            bankAccountNo.clear();
            bankIFSC.clear();

            // Placeholder entry shown as the spinner's first item
            bankId.add("0");
            bankName.add("Choose your bank");
            bankHolderName.add("0");
            bankAccountNo.add("0");
            bankIFSC.add("0");
            try {
                // A missing key or field aborts the loop before the adapter is set. The spinner
                // then stays empty, and bank_id stays empty.
                JSONArray jsonArray = jsObject.getJSONArray("banklist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    bankId.add(jsonObject.getString("id"));
                    bankName.add(jsonObject.getString("users_bank_name"));
                    bankHolderName.add(jsonObject.getString("users_bank_accountholder"));
                    bankAccountNo.add(jsonObject.getString("users_bank_account_no"));
                    bankIFSC.add(jsonObject.getString("users_bank_ifsc"));


                }

                // The adapter is backed by bankName itself, so spinner positions match the
                // parallel lists one to one.
                adapterBank = new ArrayAdapter<String>(TransferBalanceToBankActivity.this, android.R.layout.simple_spinner_item, bankName);
                adapterBank.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                choose_your_bank.setAdapter(adapterBank);
                choose_your_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the placeholder and is ignored, so going back to it keeps
                        // the previous bank_id and field values. With two banks in the response
                        // the lists hold three entries, and position 2 picks the second bank's id,
                        // holder, number and IFSC.
                        if (position >= 1){
                            bank_id = bankId.get(position);
                            holder_name.setText(bankHolderName.get(position));
                            account_no.setText(bankAccountNo.get(position));
                            ifcs.setText(bankIFSC.get(position));

                        }


                    }

                    // Nothing is reset when the selection clears; bank_id keeps its last value.
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (JSONException e) {

            }
        }
    }


    /**
     * Follows the same pattern as the bank-list request: the bar shows while the request is
     * pending and is hidden on response, on error or on a queueing failure. The response goes to
     * processJsonObjectBank.
     */
    public void jsonObjectRequestBank(String url, final Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            final Response.Listener<JSONObject> responselistener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectBank(response);
                    progressbar_downloading.setVisibility(View.GONE);

                }
            };
            final Response.ErrorListener errorlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only hides the bar. No message is shown and the
                    // form stays filled for another try.
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            CustomRequest customRequrst = new CustomRequest(Request.Method.POST, url, params, responselistener, errorlistener);
            InitApplication.getInstance().addToRequestQueue(customRequrst, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    private void processJsonObjectBank(JSONObject jsObject) {
        if (jsObject != null) {
            Log.e("==transfer", jsObject.toString());
            try {
                // A "msg" field is taken as success: it is shown, the wallet screen is opened and
                // this screen closes.
                Toast.makeText(TransferBalanceToBankActivity.this,jsObject.getString("msg"),Toast.LENGTH_SHORT).show();
                startActivity(new Intent(TransferBalanceToBankActivity.this,WalletActivity.class));
                finish();
            } catch (JSONException e) {
                // Without "msg", the "error" field is shown instead and the screen stays open. If
                // neither field exists, nothing is shown.
                try {
                    Toast.makeText(TransferBalanceToBankActivity.this,jsObject.getString("error"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e1) {

                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up always opens a new WalletActivity and closes this screen, rather than returning
        // through the back stack.
        startActivity(new Intent(this, WalletActivity.class));
        finish();
        return true;

    }
}
