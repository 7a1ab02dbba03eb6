/*
 * Collects a user's identity, bank and nominee details and posts them to the server, after first
 * asking the server whether details are already on file. onCreate sends the status request with
 * the stored uid, and its reply chooses between the form section and the completed section. The
 * update button runs six length checks in a fixed order and stops at the first failure, then posts
 * all fields while a progress dialog blocks the screen. In both flows, a reply carrying a
 * "message" entry counts as success; for the update, success ends the activity.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class Kyc extends AppCompatActivity {

    EditText full_name,adhar_umber;
    Button btn_update_kyc;
    EditText bank_name;
    EditText branch_bank_name;
    EditText account_number;
    EditText bank_afsc_code;
    EditText name_of_nomini;
    EditText relation_of_nomini;
    private ProgressDialog mProgressDialog;
    /**
     * Once the status reply arrives, only one of these two sections is shown. Until then both keep
     * whatever visibility the layout gives them.
     */
    LinearLayout form_section;
    RelativeLayout completed_section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("KYC");

        full_name = (EditText) findViewById(R.id.full_name);
        adhar_umber = (EditText) findViewById(R.id.adhar_umber);
        btn_update_kyc = (Button) findViewById(R.id.btn_update_kyc);
        bank_name = (EditText) findViewById(R.id.bank_name);
        branch_bank_name = (EditText) findViewById(R.id.branch_bank_name);
        account_number = (EditText) findViewById(R.id.account_number);
        bank_afsc_code = (EditText) findViewById(R.id.bank_afsc_code);
        name_of_nomini = (EditText) findViewById(R.id.name_of_nomini);
        relation_of_nomini = (EditText) findViewById(R.id.relation_of_nomini);
        // Created once here and reused by every update request. It must exist before the button
        // can be pressed, since jsonObjectRequest2 shows it.
        mProgressDialog = new ProgressDialog(this);
        form_section = (LinearLayout) findViewById(R.id.form_section);
        completed_section = (RelativeLayout) findViewById(R.id.completed_section);

        // The uid comes from the "login" preferences. If "u_id" was never stored, the request is
        // sent with an empty uid.
        SharedPreferences getPrefs = getSharedPreferences("login", MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", getPrefs.getString("u_id", ""));
        // Fires the status check as soon as the screen is built, without waiting for it or
        // blocking the form; the reply arrives later on the listener.
        jsonObjectRequestKnowKyc(URL.MAIN_URL + "know_kyc", params);

        btn_update_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each check returns an empty string when the value passes, so any non-empty
                // result is an error message set on that field and the click ends there. Only the
                // first failing field in this order gets an error per click.
                String mvalidName = isValidName(full_name.getText().toString().trim());
                if (mvalidName.length() > 0) {
                    full_name.setError(mvalidName);
                    return;
                }

                String mvalidcard = isValidcard(adhar_umber.getText().toString().trim());
                if(mvalidcard.length()>0){
                    adhar_umber.setError(mvalidcard);
                    return;
                }

                String mvalidBankName = isValidBank(bank_name.getText().toString().trim());
                if(mvalidBankName.length()>0){
                    bank_name.setError(mvalidBankName);
                    return;
                }

                String mvalidBank_Branch = isValidBankBranchName(branch_bank_name.getText().toString().trim());
                if (mvalidBank_Branch.length() > 0) {
                    branch_bank_name.setError(mvalidBank_Branch);
                    return;
                }
                String mvalidBankAccount = isValidBankAccountNumber(account_number.getText().toString().trim());
                if (mvalidBankAccount.length() > 0) {
                    account_number.setError(mvalidBankAccount);
                    return;
                }

                String mvalidBank_IFSC_Code = isValidBankIFSCCode(bank_afsc_code.getText().toString().trim());
                if (mvalidBank_IFSC_Code.length() > 0) {
                    bank_afsc_code.setError(mvalidBank_IFSC_Code);
                    return;
                }

                // Preferences are read again at click time rather than reusing the startup map,
                // which held only the uid.
                SharedPreferences getPrefs = getSharedPreferences("login", MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", getPrefs.getString("u_id", ""));
                params.put("name", full_name.getText().toString().trim());
                params.put("card_number", adhar_umber.getText().toString().trim());
                params.put("bank_name", bank_name.getText().toString().trim());
                params.put("branch_name", branch_bank_name.getText().toString().trim());
                params.put("account_number", account_number.getText().toString().trim());
                params.put("ifsc_code", bank_afsc_code.getText().toString().trim());
                // The two nominee fields are sent as typed, even when empty, since none of the
                // checks above covers them.
                params.put("nominee_name", name_of_nomini.getText().toString().trim());
                params.put("nominee_relation", relation_of_nomini.getText().toString().trim());
                // The update goes to a path under Constants.mainURL, while the status check used
                // URL.MAIN_URL.
                jsonObjectRequest2(Constants.mainURL + "Json/update_kyc", params);
            }
        });
    }


    public void jsonObjectRequest2(String url, final Map<String, String> postParam) {
        try {
            System.out.println("Url:" + url);
            mProgressDialog.show();
            // Not cancelable, so the user cannot dismiss it with back. The success, error and
            // exception paths below each dismiss it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.loading));
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    mProgressDialog.dismiss();
                    processJsonObject2(response);

                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only removes the dialog. The form keeps its values and no
                    // message is shown, so the user can press the button again.
                    mProgressDialog.dismiss();
                }
            };

            CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, url, postParam,
                    listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * A null response does nothing; the dialog was already dismissed before this runs.
     */
    private void processJsonObject2(JSONObject response) {
        System.out.println("Update KYC response:" + response);

        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // A reply without "message" (the server refused) falls into the catch below.
                response.getString("message");
                Toast.makeText(this, "KYC updated Thanks.", Toast.LENGTH_SHORT).show();
                // On success the activity ends. A reply without "message" leaves the form open
                // with its values intact.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * Each validator returns "" when the value passes and a message otherwise, judging length
     * only: "Al" gets the 3-character message, while "Ali" passes.
     */
    private String isValidName(String name) {
        if (name.length() == 0) {
            return "Name is required !";
        } else if (name.length() < 3) {
            return  "Name must be at least 3 characters !";
        }
        return "";
    }

    /**
     * Only length is checked, not digits: an 11-character entry fails, while any 12 or more
     * characters, letters included, pass.
     */
    private String isValidcard(String card) {
        if (card.length() == 0) {
            return "Adhar Card number is required !";
        } else if (card.length() < 12) {
            return  "Adhar Card number must be at least 12 characters !";
        }
        return "";
    }
    /**
     * Same rule as the name check: empty or under 3 characters fails.
     */
    private String isValidBank(String bank) {
        if (bank.length() == 0) {
            return "Bank name is required !";
        } else if (bank.length() < 3) {
            return "Bank name must be at least 3 characters !";
        }
        return "";
    }


    private String isValidBankBranchName(String branch) {
        if (branch.length() == 0) {
            return "Bank branch name is required !";
        } else if (branch.length() < 3) {
            return  "Bank branch name must be at least 3 characters !";
        }
        return "";
    }

    /**
     * Minimum of 8 characters: "1234567" fails and "12345678" passes.
     */
    private String isValidBankAccountNumber(String account) {
        if (account.length() == 0) {
            return "Account number is required !";
        } else if (account.length() < 8) {
            return  "Account number must be at least 8 characters !";
        }
        return "";
    }


    /**
     * Minimum of 6 characters, with no check of format.
     */
    private String isValidBankIFSCCode(String code) {
        if (code.length() == 0) {
            return "IFSC Code is required !";
        } else if (code.length() < 6) {
            return  "IFSC Code must be at least 6 characters !";
        }
        return "";
    }


    /**
     * Unlike the update request, this shows no progress dialog and ignores errors. On a failed
     * request neither section's visibility is changed.
     */
    public void jsonObjectRequestKnowKyc(String url, final Map<String, String> postParam) {

        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectKnowKyc(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, url, postParam,
                    listener, errorListener);

            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * A null response leaves both sections as they are.
     */
    private void processJsonObjectKnowKyc(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());

            try {
                // A "message" entry means the KYC is already on file
                response.getString("message");
                form_section.setVisibility(View.GONE);
                completed_section.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
                completed_section.setVisibility(View.GONE);
                form_section.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

        }

    }


}
