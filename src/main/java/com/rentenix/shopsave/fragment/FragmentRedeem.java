/*
 * Shows a redemption form where the user picks a merchant, enters a bill number and amount,
 * confirms with an OTP, and on success is taken to WalletActivity. Merchants are reached through
 * two chains of spinners, each filled by a POST request: state, then district, then city, then
 * merchant; and main category, then sub category, then merchant. Both chains refill the same
 * merchant spinner, so whichever response arrives last decides the list. The merchant spinner's
 * selection writes merchant_id, which the send, confirm and resend handlers read. Send then
 * requests an OTP and opens a dialog, and confirm submits the OTP for cashback.
 */
package com.rentenix.shopsave.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.WalletActivity;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.mukesh.OtpView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

/**
 * Keeps every list, adapter and selected id in fields, so that callbacks can reach them when
 * network responses arrive later.
 */
public class FragmentRedeem extends Fragment {

    /**
     * The state, district and city spinners form one chain and main_category and sub_category form
     * another; both chains end by reloading the merchant spinner.
     */
    Spinner main_category, sub_category, city, state, district, merchant;

    EditText bill_no, bill_amount;

    ProgressBar progressbar_downloading;

    Button send;

    /**
     * Each name list runs parallel to its id list: the spinner shows names, and the same position
     * in the matching id list gives the id sent to the server.
     */
    ArrayList<String> cityListName = new ArrayList<>();
    ArrayList<String> cityListId = new ArrayList<>();
    ArrayAdapter<String> adapterCity;

    ArrayList<String> stateListId = new ArrayList<>();
    ArrayList<String> stateListName = new ArrayList<>();
    ArrayAdapter<String> adapterState;

    ArrayList<String> districtListId = new ArrayList<>();
    ArrayList<String> districtListName = new ArrayList<>();
    ArrayAdapter<String> adapterDistrict;

    String stateid;
    String dicstrictid;
    String cityid;
    /**
     * merchant_id is null until a merchant is first selected, and becomes "0" when the merchant
     * response fails to parse; send treats either value as "no merchant".
     */
    String merchant_id, sub_category_id, main_category_id;
    /**
     * Holds the OTP dialog built by the most recent send click; processJsonObjectCashback
     * dismisses this instance once cashback succeeds.
     */
    AlertDialog alertDialog;

    ArrayList<String> merchantListName = new ArrayList<>();
    ArrayList<String> merchantListId = new ArrayList<>();
    ArrayAdapter<String> adapterMerchant;

    ArrayList<String> mainCategoryListName = new ArrayList<>();
    ArrayList<String> mainCategoryListId = new ArrayList<>();
    ArrayAdapter<String> adapterMainCategory;

    ArrayList<String> subCategoryListName = new ArrayList<>();
    ArrayList<String> subCategoryListId = new ArrayList<>();
    ArrayAdapter<String> adapterSubCategory;

    /**
     * A modal progress dialog used only by the OTP and cashback requests, while the location and
     * category lookups use the inline progress bar instead.
     */
    private ProgressDialog mProgressDialog;

    public FragmentRedeem() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must supply every id looked up below; any id missing from it leaves a null
        // field that a later call would dereference.
        View rootView = inflater.inflate(R.layout.fragment_two, container, false);

        city = (Spinner) rootView.findViewById(R.id.city);
        state = (Spinner) rootView.findViewById(R.id.state);
        district = (Spinner) rootView.findViewById(R.id.district);
        merchant = (Spinner) rootView.findViewById(R.id.merchant);
        progressbar_downloading = (ProgressBar) rootView.findViewById(R.id.progressbar_downloading);
        bill_no = (EditText) rootView.findViewById(R.id.bill_no);
        bill_amount = (EditText) rootView.findViewById(R.id.bill_amount);
        send = (Button) rootView.findViewById(R.id.send);
        main_category = (Spinner) rootView.findViewById(R.id.main_category);
        sub_category = (Spinner) rootView.findViewById(R.id.sub_category);
        // The dialog is created once per view here and is reused by every OTP and cashback
        // request.
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);

        // Loading the states starts the location chain; districts, cities and merchants are
        // requested only from the selection listeners that later responses install.
        Map<String, String> stateMap = new HashMap<String, String>();
        jsonObjectRequestState(URL.MAIN_URL + URL.STATE, stateMap);

        // Starts the category chain alongside the state request; the two responses are handled
        // independently and may arrive in either order.
        Map<String, String> mainCategoryMap = new HashMap<String, String>();
        jsonObjectRequestMainCategory(URL.MAIN_URL + "all_categories", mainCategoryMap);

        // On a click, validates the form, sends the OTP request, and builds a fresh OTP dialog
        // with its own countdown and buttons.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order (bill number, then merchant, then bill amount), and
                // the first failure stops the click without any request being sent.
                if (bill_no.getText().toString().length() == 0) {
                    bill_no.requestFocus();
                    bill_no.setError("Enter a valid bill no.");
                } else if (merchant_id == null || merchant_id.equals("0")) {
                    // Reached when no merchant was ever selected or the merchant list fell back to
                    // its "0" placeholder.
                    Toast.makeText(getActivity(), "No merchant fount. Please check!", Toast.LENGTH_SHORT).show();
                } else if (bill_amount.getText().toString().length() == 0) {
                    bill_amount.requestFocus();
                    bill_amount.setError("Enter a valid bill amount.");
                } else {

                    // Preferences are read from the "login" file, which the cashback URL below
                    // also reads for "u_id".
                    SharedPreferences share_login = getActivity().getSharedPreferences("login", getContext().MODE_PRIVATE);
                    Map<String, String> params_otp = new HashMap<String, String>();
                    params_otp.put("id", merchant_id);
                    share_login.getString("u_id", "");

                    // Logs the exact URL that is about to be requested.
                    Log.e("SMS", "SMS" + Constants.mainURL + "Json/send_otp/" + bill_no.getText() + "/" + bill_amount.getText() + "/" + merchant_id);
                    // The OTP URL carries bill number, bill amount and merchant id as path
                    // segments, taken as raw field text; for example, bill "B12", amount "250" and
                    // merchant "7" give Constants.mainURL + "Json/send_otp/B12/250/7". The
                    // merchant id is also sent as form field "id".
                    jsonObjectRequestOTP(Constants.mainURL + "Json/send_otp/" + bill_no.getText() + "/" + bill_amount.getText() + "/" + merchant_id, params_otp);

                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Inflated with no parent because the AlertDialog supplies the container when
                    // setView attaches it.
                    final View subView = inflater.inflate(R.layout.otp_popup, null);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    dialogBuilder.setView(subView);
                    alertDialog = dialogBuilder.create();
                    // A touch outside the dialog does not close it, so the OTP entry is not lost
                    // by a stray tap.
                    alertDialog.setCanceledOnTouchOutside(false);
                    Button cancel = (Button) subView.findViewById(R.id.cancel);
                    // Declared final so the confirm listener can read the OTP typed at the moment
                    // confirm is tapped.
                    final OtpView otp_view = (OtpView) subView.findViewById(R.id.otp_view);
                    final Button confirm = (Button) subView.findViewById(R.id.confirm);
                    final TextView resend = (TextView) subView.findViewById(R.id.resend_id);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    // Confirm posts the entered OTP as form field "otp"; the URL holds the stored
                    // user id, the current amount text and merchant_id, for example user "12",
                    // amount "250" and merchant "7" give Constants.mainURL +
                    // "Json/cashback/12/250/7".
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences share_login = getActivity().getSharedPreferences("login", getContext().MODE_PRIVATE);
                            Map<String, String> params_otp = new HashMap<String, String>();
                            params_otp.put("otp", otp_view.getOTP());
                            // If "u_id" is missing from the preferences, the user segment is the
                            // empty string, which yields a double slash in the path.
                            jsonObjectRequestCashback(Constants.mainURL + "Json/cashback/" + share_login.getString("u_id", "") + "/" + bill_amount.getText() + "/" + merchant_id, params_otp);
                        }
                    });

                    // The dialog is shown before the countdown starts, so the first tick updates a
                    // label that is already visible.
                    alertDialog.show();

                    // Counts down 60000 ms in 1000 ms steps, showing the remaining whole seconds
                    // in the resend label, then switches the label to "Resend!".
                    new CountDownTimer(60000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Integer division truncates, so 59400 ms remaining shows as 59 and
                            // 999 ms shows as 0.
                            resend.setText("Receiving OTP: " + millisUntilFinished / 1000);
                        }

                        public void onFinish() {
                            // This exact text is what the resend listener compares against, so
                            // changing one string requires changing the other.
                            resend.setText("Resend!");
                        }
                    }.start();

                    // Resend issues the same send_otp request as the first send, rebuilding the
                    // URL from the current text of the bill fields and the current merchant_id.
                    resend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only resend once the countdown has finished
                            if (resend.getText().toString().equals("Resend!")) {

                                SharedPreferences share_login = getActivity().getSharedPreferences("login", getContext().MODE_PRIVATE);
                                Log.e("Resend Clicked", "Resend Clicked");
                                Map<String, String> params_otp = new HashMap<String, String>();
                                params_otp.put("id", merchant_id);
                                share_login.getString("u_id", "");

                                Log.e("SMS", "SMS" + Constants.mainURL + "Json/send_otp/" + bill_no.getText() + "/" + bill_amount.getText() + "/" + merchant_id);
                                // This does not restart the countdown; the label stays "Resend!"
                                // after this request.
                                jsonObjectRequestOTP(Constants.mainURL + "Json/send_otp/" + bill_no.getText() + "/" + bill_amount.getText() + "/" + merchant_id, params_otp);
                            }
                        }
                    });
                }
            }
        });
        return rootView;
    }

    /**
     * Shows the inline progress bar, posts the request through the app-wide Volley queue under tag
     * "req", and hides the bar in the success, error and setup-failure paths; the district, city,
     * merchant and category requests all follow this same shape.
     */
    public void jsonObjectRequestState(String url, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> res = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parsing runs before the bar is hidden, so the bar stays visible until the
                    // spinner has its new adapter.
                    processJsonObjectState(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jReq = new CustomRequest(Request.Method.POST, url, params, res, errlistener);
            InitApplication.getInstance().addToRequestQueue(jReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }

    }

    /**
     * Expects {"state":[{"id":..,"name":..},..]}. It returns early when the fragment has no
     * activity, because the adapter needs one as its context, and a response can arrive after the
     * fragment has detached.
     */
    private void processJsonObjectState(JSONObject response) {
        if (response != null && getActivity() != null) {
            Log.e("==RESPONSE=", response.toString());

            // Fresh list objects are assigned to the fields; the listener below reads the fields
            // when a selection happens, so it always sees the lists from the latest response.
            stateListId = new ArrayList<String>();
            stateListName = new ArrayList<String>();

            stateListId.clear();
            stateListName.clear();

            try {
                JSONArray jsonStateArray = response.getJSONArray("state");
                // Adds the id and the name of each entry at the same index, keeping the two lists
                // aligned; a missing "id" or "name" throws and lands in the placeholder branch.
                for (int i = 0; i < jsonStateArray.length(); i++) {
                    JSONObject jsonStateList = jsonStateArray.getJSONObject(i);

                    stateListId.add(jsonStateList.getString("id"));
                    stateListName.add(jsonStateList.getString("name"));
                }

                adapterState = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stateListName);
                adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                state.setAdapter(adapterState);

                // Selecting a state requests its districts; spinners normally report their initial
                // selection too, so the first state's districts usually load without a tap.
                state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                               long id) {
                        adapterView.getItemAtPosition(pos).toString();
                        Map<String, String> params = new HashMap<String, String>();
                        // The state id is appended as a path segment; for example, id "4" gives
                        // URL.MAIN_URL + URL.DISTRICT + "/4".
                        jsonObjectRequestDistrict(URL.MAIN_URL + URL.DISTRICT + "/" + stateListId.get(pos), params);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


            } catch (JSONException e) {
                // On any parse failure, including one halfway through the loop, partial entries
                // are cleared and replaced by one placeholder whose id is "0", so the two lists
                // stay the same length.
                stateListId.clear();
                stateListName.clear();
                stateListId.add("0");
                stateListName.add("No Data Found!");
                adapterState = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stateListName);
                adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                state.setAdapter(adapterState);
            }
        }
    }

    /**
     * Fetches the districts for one state, using the same progress bar handling as
     * jsonObjectRequestState.
     */
    public void jsonObjectRequestDistrict(String url, Map<String, String> params) {

        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> res = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    processJsonObjectDistrict(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jReq = new CustomRequest(Request.Method.POST, url, params, res, errlistener);
            InitApplication.getInstance().addToRequestQueue(jReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a "district" array of id/name objects and installs the listener that requests cities
     * for the selected district.
     */
    private void processJsonObjectDistrict(JSONObject response) {
        if (response != null && getActivity() != null) {
            Log.e("==RESPONSE=", response.toString());

            districtListId = new ArrayList<String>();
            districtListName = new ArrayList<String>();

            districtListId.clear();
            districtListName.clear();

            try {
                JSONArray jsonDistrictArray = response.getJSONArray("district");
                for (int i = 0; i < jsonDistrictArray.length(); i++) {
                    JSONObject jsonDistrictList = jsonDistrictArray.getJSONObject(i);

                    districtListId.add(jsonDistrictList.getString("id"));
                    districtListName.add(jsonDistrictList.getString("name"));
                }

                adapterDistrict = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);

                district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                               long id) {
                        adapterView.getItemAtPosition(pos).toString();
                        Map<String, String> params = new HashMap<String, String>();
                        // Same path pattern as the district request, using the district id at the
                        // selected position.
                        jsonObjectRequestCity(URL.MAIN_URL + URL.CITY + "/" + districtListId.get(pos), params);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


            } catch (JSONException e) {
                // Falls back to a single placeholder district with id "0" when the response does
                // not parse.
                districtListId.clear();
                districtListName.clear();
                districtListId.add("0");
                districtListName.add("No data found");

                adapterDistrict = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);


            }
        }
    }

    /**
     * Fetches the cities for one district, using the same progress bar handling as the other
     * lookups.
     */
    public void jsonObjectRequestCity(String url, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> res = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    processJsonObjectCity(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jReq = new CustomRequest(Request.Method.POST, url, params, res, errlistener);
            InitApplication.getInstance().addToRequestQueue(jReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a "city" array of id/name objects; selecting a city loads the merchants for it.
     */
    private void processJsonObjectCity(JSONObject response) {
        if (response != null && getActivity() != null) {
            Log.e("==RESPONSE=", response.toString());

            cityListId = new ArrayList<String>();
            cityListName = new ArrayList<String>();

            cityListId.clear();
            cityListName.clear();

            try {
                JSONArray jsonCityArray = response.getJSONArray("city");
                for (int i = 0; i < jsonCityArray.length(); i++) {
                    JSONObject jsonCityList = jsonCityArray.getJSONObject(i);

                    cityListId.add(jsonCityList.getString("id"));
                    cityListName.add(jsonCityList.getString("name"));
                }

                adapterCity = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);

                city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                               long id) {
                        adapterView.getItemAtPosition(pos).toString();
                        Map<String, String> params = new HashMap<String, String>();
                        // The city chain puts the city id in the path and sends no form fields,
                        // unlike the sub-category chain, which posts its id as a form field.
                        jsonObjectRequestMerchant(URL.MAIN_URL + URL.MERCHANT + "/" + cityListId.get(pos), params);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


            } catch (JSONException e) {
                // A parse failure leaves a single city placeholder with id "0".
                cityListId.clear();
                cityListName.clear();
                cityListId.add("0");
                cityListName.add("No merchant found");

                adapterCity = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);


            }
        }
    }

    /**
     * Shared by both chains: the city listener calls it with the city id in the path and empty
     * params, and the sub-category listener calls it with a fixed path and a "subcategory" form
     * field.
     */
    public void jsonObjectRequestMerchant(String url, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> res = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectMerchant(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jReq = new CustomRequest(Request.Method.POST, url, params, res, errlistener);
            InitApplication.getInstance().addToRequestQueue(jReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a "merchant" array of id/name objects. Unlike the other lists, selection here loads
     * nothing further and only records the merchant id.
     */
    private void processJsonObjectMerchant(JSONObject response) {
        if (response != null && getActivity() != null) {
            Log.e("==merchant", response.toString());

            merchantListId = new ArrayList<String>();
            merchantListName = new ArrayList<String>();

            merchantListId.clear();
            merchantListName.clear();

            try {
                JSONArray jsonMerchantArray = response.getJSONArray("merchant");
                for (int i = 0; i < jsonMerchantArray.length(); i++) {
                    JSONObject jsonMerchantList = jsonMerchantArray.getJSONObject(i);

                    merchantListId.add(jsonMerchantList.getString("id"));
                    merchantListName.add(jsonMerchantList.getString("name"));
                }

                adapterMerchant = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, merchantListName);
                adapterMerchant.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                merchant.setAdapter(adapterMerchant);

                merchant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                               long id) {
                        // merchant_id is written here and in the catch below, and these two spots
                        // are its only writers.
                        merchant_id = merchantListId.get(pos);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


            } catch (JSONException e) {
                // The placeholder also forces merchant_id to "0", so a stale id from an earlier
                // list cannot pass send's validation.
                merchantListId.clear();
                merchantListName.clear();
                merchantListId.add("0");
                merchantListName.add("No Data Found!");
                merchant_id = "0";
                adapterMerchant = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, merchantListName);
                adapterMerchant.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                merchant.setAdapter(adapterMerchant);
            }
        }
    }

    /**
     * Shows the non-cancelable modal before queueing the request, and dismisses it on success, on
     * error, or if the request cannot be built.
     */
    public void jsonObjectRequestOTP(String url, Map<String, String> params) {
        try {
            mProgressDialog.show();
            // With cancel disabled, the user cannot dismiss the modal with back while the request
            // is in flight.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            Response.Listener<JSONObject> res = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    processJsonObjectOTP(response);
                    mProgressDialog.dismiss();
                }
            };
            Response.ErrorListener errlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };

            Log.e("URL", url);
            CustomRequest jReq = new CustomRequest(Request.Method.POST, url, params, res, errlistener);
            InitApplication.getInstance().addToRequestQueue(jReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Treats the response as a success when "otp" is an array of objects; the entries' contents
     * are not read. A missing key or a non-object entry throws and shows the retry toast.
     */
    private void processJsonObjectOTP(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", "==RESPONSE ERROR=");

            try {
                JSONArray jsonOtpArray = response.getJSONArray("otp");
                // Each entry must parse as a JSON object; nothing is taken from it beyond that.
                for (int i = 0; i < jsonOtpArray.length(); i++) {
                    JSONObject jsonOtpList = jsonOtpArray.getJSONObject(i);

                    Log.e("JSON TEST", "JSON TEST");
                }


            } catch (Exception e) {
                e.printStackTrace();
                // The OTP dialog stays open, so the user can wait for the countdown and tap
                // resend.
                Toast.makeText(getActivity(), "Could not send the OTP. Please try again!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Uses the same modal progress handling as jsonObjectRequestOTP, but its response is handed to
     * the cashback parser.
     */
    public void jsonObjectRequestCashback(String url, Map<String, String> params) {
        try {
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

            Response.Listener<JSONObject> res = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectCashback(response);
                    mProgressDialog.dismiss();
                }
            };
            Response.ErrorListener errlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                }
            };

            Log.e("URL", url);
            CustomRequest jReq = new CustomRequest(Request.Method.POST, url, params, res, errlistener);

            InitApplication.getInstance().addToRequestQueue(jReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * Expects a "msg" array whose entries each hold a "msg" string. For each entry it shows that
     * text, closes the OTP dialog, clears both bill fields and opens WalletActivity, so an empty
     * array changes nothing on screen.
     */
    private void processJsonObjectCashback(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", "==RESPONSE ERROR=" + response.toString());
            try {
                JSONArray jsonMsgArray = response.getJSONArray("msg");
                for (int i = 0; i < jsonMsgArray.length(); i++) {
                    JSONObject jsonMsgList = jsonMsgArray.getJSONObject(i);

                    Toast.makeText(getActivity(), jsonMsgList.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Dismisses the dialog from the latest send click, which is the one holding
                    // the confirm button that started this request.
                    alertDialog.dismiss();
                    bill_no.setText("");
                    bill_amount.setText("");
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Shown when "msg" is missing or not in the expected shape; the OTP dialog stays
                // open so the user can try confirm again.
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Fetches every main category, with the same progress bar handling as the location lookups.
     */
    public void jsonObjectRequestMainCategory(String url, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> res = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectMainCategory(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jReq = new CustomRequest(Request.Method.POST, url, params, res, errlistener);
            InitApplication.getInstance().addToRequestQueue(jReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a "category" array of id/name objects. On a parse failure nothing is replaced, so
     * the spinner keeps whatever adapter it had before, which is none on the first load.
     */
    private void processJsonObjectMainCategory(JSONObject response) {
        if (response != null && getActivity() != null) {
            Log.e("==RESPONSE=", response.toString());

            mainCategoryListId = new ArrayList<String>();
            mainCategoryListName = new ArrayList<String>();

            mainCategoryListId.clear();
            mainCategoryListName.clear();

            try {
                JSONArray jsonMainCategoryArray = response.getJSONArray("category");
                for (int i = 0; i < jsonMainCategoryArray.length(); i++) {
                    JSONObject jsonMainCategoryList = jsonMainCategoryArray.getJSONObject(i);

                    mainCategoryListId.add(jsonMainCategoryList.getString("id"));
                    mainCategoryListName.add(jsonMainCategoryList.getString("name"));
                }

                adapterMainCategory = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mainCategoryListName);
                adapterMainCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                main_category.setAdapter(adapterMainCategory);

                main_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                               long id) {
                        // Records the chosen main category before its sub categories are
                        // requested.
                        main_category_id = mainCategoryListId.get(pos);
                        Map<String, String> params = new HashMap<String, String>();
                        // The category id goes in the path; for example, id "3" gives URL.MAIN_URL
                        // + "list_sub_categories/3".
                        jsonObjectRequestSubCategory(URL.MAIN_URL + "list_sub_categories/" + mainCategoryListId.get(pos), params);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


            } catch (JSONException e) {
            }
        }
    }

    /**
     * Fetches the sub categories of one main category, with the same progress bar handling.
     */
    public void jsonObjectRequestSubCategory(String url, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> res = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectSubCategory(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener errlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jReq = new CustomRequest(Request.Method.POST, url, params, res, errlistener);
            InitApplication.getInstance().addToRequestQueue(jReq, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a "subcategory" array of id/name objects; selecting one reloads the merchant spinner
     * for that sub category.
     */
    private void processJsonObjectSubCategory(JSONObject response) {
        if (response != null && getActivity() != null) {
            Log.e("==RESPONSE=", response.toString());

            subCategoryListId = new ArrayList<String>();
            subCategoryListName = new ArrayList<String>();

            subCategoryListId.clear();
            subCategoryListName.clear();

            try {
                JSONArray jsonSubCategoryArray = response.getJSONArray("subcategory");
                for (int i = 0; i < jsonSubCategoryArray.length(); i++) {
                    JSONObject jsonSubCategoryList = jsonSubCategoryArray.getJSONObject(i);

                    subCategoryListId.add(jsonSubCategoryList.getString("id"));
                    Log.e("subcategory", "subcategory" + jsonSubCategoryList.getString("id"));
                    subCategoryListName.add(jsonSubCategoryList.getString("name"));
                }

                adapterSubCategory = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, subCategoryListName);
                adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sub_category.setAdapter(adapterSubCategory);

                sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                               long id) {
                        // Records the selected sub category and posts it as the "subcategory" form
                        // field, replacing any merchant list that the city chain loaded.
                        sub_category_id = subCategoryListId.get(pos);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("subcategory", sub_category_id);

                        jsonObjectRequestMerchant(URL.MAIN_URL + "get_merchant_by_subcategory", params);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


            } catch (JSONException e) {
                // Falls back to a single placeholder with id "0" and a message shown in the
                // spinner when the main category's sub categories do not parse.
                subCategoryListId = new ArrayList<String>();
                subCategoryListName = new ArrayList<String>();

                subCategoryListId.clear();
                subCategoryListName.clear();

                subCategoryListId.add("0");
                subCategoryListName.add("No sub Category avialable in choosen Main category!");
                adapterSubCategory = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, subCategoryListName);
                adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sub_category.setAdapter(adapterSubCategory);

            }
        }
    }

}
