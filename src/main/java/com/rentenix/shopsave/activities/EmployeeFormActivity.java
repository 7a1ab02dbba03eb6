/*
 * Collects an employee's personal details, prefills them from the "save_empolyee_data"
 * preferences, and fills three chained spinners (state, district, city) from POST requests to the
 * server. Each list response sets up its spinner and re-selects the saved name. That selection
 * starts the request for the next level down, so a saved state, district and city are restored one
 * level at a time. The next button checks the fields in a fixed order, stops at the first failure
 * and requires an age of at least 18. It then writes every value, including the current spinner
 * selections, back to the same preferences and opens EmployeeEducationActivity.
 */
package com.rentenix.shopsave.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

/**
 * The fields below are shared state: the radio and spinner listeners write into them, and the next
 * button reads them when it saves.
 */
public class EmployeeFormActivity extends AppCompatActivity {

    /**
     * Each choice is kept twice, as a label ("male"/"female", "single"/"married") and as a code
     * ("1"/"2"). Both are saved, so every place that sets one must set the other. The defaults
     * match the first radio button of each group.
     */
    String gender = "male", marital = "single", gender_value="1", marital_value="1";

    /**
     * The base context is wrapped with Calligraphy here, before any layout is inflated, so the
     * font settings reach every view the activity creates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private RadioGroup radioSex;
    private RadioGroup radio_marital_status;
    RadioButton radioMale, radioFemale, radioSingle, radioMarried;
    /**
     * Each Id list and its Name list are parallel: index i of one belongs with index i of the
     * other. A spinner position indexes both. Each server response replaces both lists.
     */
    ArrayList<String> stateListId, stateListName,districtListId,districtListName,cityListId,cityListName;
    /**
     * These hold the current spinner selections. They are null until the matching spinner reports
     * a selection.
     */
    String state_id, state_name, district_id, district_name, city_id, city_name;
    Spinner city, state, district;
    ProgressBar progressbar_downloading;
    ArrayAdapter<String> adapterState, adapterCity, adapterDistrict;
    EditText full_name, email, mobile, dob, address, zip_code;
    Button back, btn_next;
    /**
     * These are set to today's date each time the date picker is opened.
     */
    int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Employee Form");
        radioSex = (RadioGroup) findViewById(R.id.radioSex);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);

        radio_marital_status = (RadioGroup) findViewById(R.id.radio_marital_status);
        radioSingle = (RadioButton) findViewById(R.id.radioSingle);
        radioMarried = (RadioButton) findViewById(R.id.radioMarried);

        city = (Spinner) findViewById(R.id.city);
        state = (Spinner) findViewById(R.id.state);
        district = (Spinner) findViewById(R.id.district);

        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);

        full_name = (EditText) findViewById(R.id.full_name);
        email = (EditText) findViewById(R.id.email);
        mobile = (EditText) findViewById(R.id.mobile);
        dob = (EditText) findViewById(R.id.dob);
        address = (EditText) findViewById(R.id.address);
        zip_code = (EditText) findViewById(R.id.zip_code);
        back = (Button) findViewById(R.id.back);
        btn_next = (Button) findViewById(R.id.btn_next);
        // Missing keys read as "", so on the first run every field starts empty.
        SharedPreferences preferences = getSharedPreferences("save_empolyee_data", MODE_PRIVATE);

        full_name.setText(preferences.getString("full_name", ""));
        email.setText(preferences.getString("email", ""));
        mobile.setText(preferences.getString("mobile", ""));
        dob.setText(preferences.getString("dob", ""));
        address.setText(preferences.getString("address", ""));
        zip_code.setText(preferences.getString("zip", ""));

        // The radio listeners are only attached further down, so setChecked here does not update
        // gender or marital. The female and married branches set both the label and the code by
        // hand. The male and single branches only tick the button, because the field defaults
        // already hold those values.
        if(preferences.getString("gender", "").equals("male")) {
            radioMale.setChecked(true);
        }
        if(preferences.getString("gender", "").equals("female")) {
            radioFemale.setChecked(true);
            gender = "female"; gender_value = "2";
        }
        if(preferences.getString("marital", "").equals("single")) {
            radioSingle.setChecked(true);
        }
        if(preferences.getString("marital", "").equals("married")) {
            radioMarried.setChecked(true);
            marital = "married"; marital_value = "2";
        }
        // Back closes the screen without saving anything.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener reads the buttons rather than checkedId, and keeps the label and the code
        // in step.
        radioSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioMale.isChecked()) {
                    gender = "male";
                    gender_value = "1";
                } else if (radioFemale.isChecked()) {
                    gender = "female";
                    gender_value = "2";
                }
            }
        });
        radio_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioSingle.isChecked()) {
                    marital = "single";
                    marital_value = "1";
                } else if (radioMarried.isChecked()) {
                    marital = "married";
                    marital_value = "2";
                }
            }
        });

        // The checks run in the order name, email, mobile, date of birth, address, zip. Each is
        // reached only when all earlier ones passed, so one click shows at most one error. Nothing
        // is saved until every check and the age test pass.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    /* Error Showing in EditText */
                String full_name_msg = isValidName(full_name.getText().toString().trim());
                // Each isValid helper returns "" when the value passes and an error message
                // otherwise, so a non-zero length means failure.
                if (full_name_msg.length() > 0) {
                    full_name.setError(full_name_msg);
                } else {
                    String email_msg = isValidEmail(email.getText().toString().trim());
                    if (email_msg.length() > 0) {
                        email.setError(email_msg);
                        email.requestFocus();
                    } else {
                        String mobile_msg = isValidMobile(mobile.getText().toString().trim());
                        if (mobile_msg.length() > 0) {
                            mobile.setError(mobile_msg);
                            mobile.requestFocus();
                        } else {
                            // Date of birth and address are tested only for being empty, and on
                            // the untrimmed text.
                            if (dob.getText().toString().length() == 0) {
                                dob.requestFocus();
                                dob.setError("Please select date");
                            } else {
                                if (address.getText().toString().length() == 0) {
                                    address.requestFocus();
                                    address.setError("Please enter address");
                                } else {
                                    String zip_msg = isValidZipcode(zip_code.getText().toString().trim());
                                    if (zip_msg.length() > 0) {
                                        zip_code.setError(zip_msg);
                                        zip_code.requestFocus();
                                    } else {
                                        // A date that cannot be parsed throws inside this try. The
                                        // stack trace is printed, no toast is shown, nothing is
                                        // saved and the screen stays open.
                                        try {
                                            Date datetoday = null;
                                            Date dobDate = null;
                                            // Formatting today and parsing it back gives today's
                                            // date at midnight. Only YEAR and DAY_OF_YEAR are read
                                            // later.
                                            String now = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
                                            Calendar birth = new GregorianCalendar();
                                            Calendar today = new GregorianCalendar();
                                            // The date picker writes the date of birth as day/month/year
                                            dobDate = new SimpleDateFormat("d/M/yyyy").parse(dob.getText().toString());
                                            Log.e("TodayDay", "TodayDay"+dobDate);

                                            datetoday = new SimpleDateFormat("MM/dd/yyyy").parse(now);
                                            Log.e("TodayDay", "TodayDay"+datetoday);
                                            birth.setTime(dobDate);
                                            today.setTime(datetoday);
                                            // Age is the year difference, less one when the
                                            // current day of year is still before the birthday's.
                                            // For example, born 15/8/2000 and checked 10/3/2020
                                            // gives 2020 - 2000 = 20, and day 70 is before day
                                            // 228, so the age is 19.
                                            int age = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) + (today
                                                    .get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? -1
                                                    : 0);
                                            // For example, someone born 20/6/2010 and checked on
                                            // 1/1/2025 is 15, so only the toast is shown and the
                                            // form stays as it is.
                                            if (age < 18) {
                                                Toast.makeText(EmployeeFormActivity.this, "Your age must be 18 or above 18 for this form.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // commit() writes synchronously, so the values are
                                                // stored before the next activity starts.
                                                SharedPreferences.Editor editor = getSharedPreferences("save_empolyee_data", MODE_PRIVATE).edit();
                                                editor.putString("full_name", full_name.getText().toString());
                                                editor.putString("email", email.getText().toString());
                                                editor.putString("mobile", mobile.getText().toString());
                                                editor.putString("dob", dob.getText().toString());
                                                editor.putString("gender", gender);
                                                editor.putString("gender_value", gender_value);
                                                editor.putString("marital", marital);
                                                editor.putString("marital_value", marital_value);
                                                editor.putString("address", address.getText().toString());
                                                editor.putString("zip", zip_code.getText().toString());
                                                // These six values come from the latest spinner
                                                // selections and stay null until a selection has
                                                // been made; a new state or district clears the
                                                // places below it until their lists report again.
                                                editor.putString("state_name", state_name);
                                                editor.putString("district_name", district_name);
                                                editor.putString("city_name", city_name);
                                                editor.putString("state_id", state_id);
                                                editor.putString("district_id", district_id);
                                                editor.putString("city_id", city_id);
                                                editor.commit();
                                                // This activity is not finished, so returning from
                                                // the next screen lands back on this form.
                                                Intent intent = new Intent(
                                                        EmployeeFormActivity.this,
                                                        EmployeeEducationActivity.class);
                                                startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // The picker always opens on today's date, not on the date already in the field.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(EmployeeFormActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in Text view
                                dob.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/"
                                        + year);

                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        // The state list is requested once, with no parameters, when the activity is created.
        // Every district and city request follows from a state selection.
        Map<String, String> params = new HashMap<String, String>();
        jsonObjectRequestState(URL.MAIN_URL + URL.STATE, params);
    }
    /**
     * The toolbar up arrow behaves like the back button and closes the screen without saving.
     */
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }
    /**
     * The request posts params through CustomRequest and passes a successful response to
     * processJsonObjectEmployee. The error listener takes no action, and no progress bar is shown
     * for this request.
     */
    public void jsonObjectRequestEmployee(String url, Map<String, String> params) {
        try {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectEmployee(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }
    /**
     * Any non-null response is treated as success; its contents are logged but not checked. The
     * toast is followed by finish().
     */
    private void processJsonObjectEmployee(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            Toast.makeText(EmployeeFormActivity.this, "Form Submited. We will contact you soon", Toast.LENGTH_SHORT).show();
           finish();
        }
    }
    /**
     * The progress bar is shown before queueing. It is hidden on a response, on an error, or when
     * building the request throws, so each path turns it off.
     */
    public void jsonObjectRequestState(String url, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectState(response);
                    // The bar is hidden after processing returns, even when parsing the list
                    // failed inside it.
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }
    private void processJsonObjectState(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            stateListId = new ArrayList<>();
            stateListName = new ArrayList<>();
            stateListId.clear();
            stateListName.clear();
            try {
                // The response must hold a "state" array of objects, each with string "id" and
                // "name". A missing key throws JSONException. The empty catch below then leaves
                // the spinner without the new adapter or listener.
                JSONArray array = response.getJSONArray("state");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonData = array.getJSONObject(i);
                    stateListId.add(jsonData.getString("id"));
                    stateListName.add(jsonData.getString("name"));
                }
                adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateListName);
                adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                state.setAdapter(adapterState);
                // Selecting a state stores its id and name, then asks for its districts by adding
                // the id to the URL path. For example, state id "7" requests MAIN_URL + DISTRICT +
                // "/7".
                state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        state_id = stateListId.get(position);
                        state_name = stateListName.get(position);
                        district_id = district_name = city_id = city_name = null;
                        Map<String, String> params = new HashMap<String, String>();
                        jsonObjectRequestDistrict(URL.MAIN_URL + URL.DISTRICT + "/" + stateListId.get(position), params);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                SharedPreferences sharedPreferences = getSharedPreferences("save_empolyee_data", MODE_PRIVATE);
                // getPosition returns -1 when the saved name is not in the list, as with the ""
                // default on a first run. Restoring a saved state here is what starts the district
                // request that restores the saved district.
                int position = adapterState.getPosition(sharedPreferences.getString("state_name", ""));
                state.setSelection(position);
            } catch (JSONException e) {
            }
        }
    }
    /**
     * This follows the same progress-bar and error pattern as the state request, but its response
     * goes to processJsonObjectDistrict.
     */
    public void jsonObjectRequestDistrict(String url, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectDistrict(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }
    private void processJsonObjectDistrict(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            districtListId = new ArrayList<String>();
            districtListName = new ArrayList<String>();
            districtListId.clear();
            districtListName.clear();
            try {
                // The response must hold a "district" array of objects with "id" and "name". If
                // the key is missing, the catch below shows one placeholder row instead.
                JSONArray array = response.getJSONArray("district");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonData = array.getJSONObject(i);
                    districtListId.add(jsonData.getString("id"));
                    Log.e("District", "District"+jsonData.getString("id"));
                    districtListName.add(jsonData.getString("name"));
                }
                adapterDistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);
                district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen district's id is added to the city URL path, just as the
                        // state id is for districts. The city selection is cleared until the city
                        // list reports.
                        district_id = districtListId.get(position);
                        district_name = districtListName.get(position);
                        city_id = city_name = null;
                        Map<String, String> params = new HashMap<String, String>();
                        jsonObjectRequestCity(URL.MAIN_URL + URL.CITY + "/" + districtListId.get(position), params);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                SharedPreferences sharedPreferences = getSharedPreferences("save_empolyee_data", MODE_PRIVATE);
                // Restoring the saved district name starts the city request in turn. This
                // completes the chain begun by the state restore.
                int position = adapterDistrict.getPosition(sharedPreferences.getString("district_name", ""));
                district.setSelection(position);
            } catch (JSONException e) {
                // The placeholder pairs id "0" with a message row in the parallel lists. This
                // branch attaches no selection listener of its own.
                districtListId = new ArrayList<String>();
                districtListName = new ArrayList<String>();
                districtListId.clear();
                districtListName.clear();
                districtListId.add("0");
                districtListName.add("No district avialable in choose state!");
                adapterDistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);
            }
        }
    }
    /**
     * This follows the same progress-bar and error pattern as the state and district requests, but
     * its response goes to processJsonObjectCity.
     */
    public void jsonObjectRequestCity(String url, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectCity(response);
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressbar_downloading.setVisibility(View.GONE);
                }
            };

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, responseListener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }
    private void processJsonObjectCity(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            cityListId = new ArrayList<String>();
            cityListName = new ArrayList<String>();
            cityListId.clear();
            cityListName.clear();
            try {
                // The response must hold a "city" array of objects with "id" and "name"; a missing
                // key falls to the placeholder branch below.
                JSONArray array = response.getJSONArray("city");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonData = array.getJSONObject(i);
                    cityListId.add(jsonData.getString("id"));
                    cityListName.add(jsonData.getString("name"));
                }
                adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);
                // City is the last level, so a selection only records the id and name and starts
                // no further request.
                city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        city_id = cityListId.get(position);
                        city_name = cityListName.get(position);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                SharedPreferences sharedPreferences = getSharedPreferences("save_empolyee_data", MODE_PRIVATE);
                // As for state and district, the saved city name is looked up, and -1 results when
                // it is absent from the new list.
                int position = adapterCity.getPosition(sharedPreferences.getString("city_name", ""));
                city.setSelection(position);
            } catch (JSONException e) {
                // The placeholder row uses id "0", like the district fallback, and again no
                // listener is attached here.
                cityListId = new ArrayList<String>();
                cityListName = new ArrayList<String>();
                cityListId.clear();
                cityListName.clear();
                cityListId.add("0");
                cityListName.add("No City available in choose district!");
                adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);
            }
        }
    }
    /**
     * Only the length of the trimmed text is checked, not its characters. "98765" fails with
     * "Mobile is invalid !", while any value of 10 or more characters passes.
     */
    private String isValidMobile(String mobile) {
        if (mobile.length() == 0) {
            return "Mobile is required !";
        } else {
            if (mobile.length() >= 10) {
                return "";
            } else {
                return "Mobile is invalid !";
            }
        }
    }
    /**
     * The value must have at least 6 characters; for example, a 5-character "40001" is rejected as
     * invalid.
     */
    private String isValidZipcode(String zipcode) {
        if (zipcode.length() == 0) {
            return "Zip Code is required !";
        } else {
            if (zipcode.length() >= 6) {
                return "";
            } else {
                return "Zip Code is invalid !";
            }
        }
    }
    /**
     * The trimmed name needs at least 3 characters, so "Al" fails and "Ali" passes.
     */
    private String isValidName(String name) {
        if (name.length() == 0) {
            return "Name is required !";
        } else {
            if (name.length() >= 3) {
                return "";
            } else {
                return "Name must be at least 3 characters !";
            }
        }
    }
    /**
     * Any non-empty address passes; only the empty string returns a message.
     */
    private String isValidAddress(String address) {
        if (address.length() == 0) {
            return "Address is required !";
        } else {
            return "";
        }
    }
    private String isValidEmail(String email) {
        if (email.length() > 0) {
            String regExpn = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            CharSequence inputStr = email;
            // The pattern is compiled again on every call; matches() requires the whole string to
            // fit, not just part of it.
            Pattern pattern = Pattern.compile(regExpn);
            Matcher matcher = pattern.matcher(inputStr);

            if (matcher.matches()) {
                return "";
            } else {
                return "Invalid Email!";
            }
        } else if (email.length() == 0) {
            return "Email is required!";
        } else {
            return "";
        }
    }
}
