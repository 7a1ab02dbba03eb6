/*
 * Collects a vendor registration form and posts it to the server, with category and sub-category
 * choices loaded from the server into two chained spinners. On creation the category list is
 * requested. Choosing a category records its id, clears the sub-category id and requests that
 * category's sub-categories, and choosing one of those sets sub_Category_id. Opening and closing
 * times are picked through 24-hour time dialogs. On submit the fields are checked in screen order,
 * stopping at the first failure, and the form is then posted with the two ids and the stored user
 * id; any non-null reply closes the screen.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class VendorActivity extends AppCompatActivity {


    /**
     * Both spinners stay empty until their network responses arrive and their adapters are set.
     */
    Spinner category, sub_Category;
    /**
     * Server ids of the current spinner selections. Both are null until a selection is reported,
     * and they are put into the submit parameters even when null.
     */
    String category_id, sub_Category_id;
    /**
     * Modal dialog used only around the submit request; it is created once in onCreate and reused
     * for every submit.
     */
    private ProgressDialog mProgressDialog;
    //Progress Bar
    ProgressBar progressbar_downloading;
    Button submit;
    /**
     * Email and website are optional: submit never checks them and sends whatever text they hold,
     * even empty.
     */
    EditText firm_name, address, email, contact_person_name, mobile, website, working_day, opening_time, closing_time;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor);
        // The up arrow is handled by onSupportNavigateUp, which simply finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Vendor Registration Form");

        firm_name = (EditText) findViewById(R.id.firm_name);
        email = (EditText) findViewById(R.id.email);
        address = (EditText) findViewById(R.id.address);
        contact_person_name = (EditText) findViewById(R.id.contact_person_name);
        mobile = (EditText) findViewById(R.id.mobile);
        website = (EditText) findViewById(R.id.edi_website);
        working_day = (EditText) findViewById(R.id.working_day);
        opening_time = (EditText) findViewById(R.id.opening_time);
        closing_time = (EditText) findViewById(R.id.closing_time);
        submit = (Button) findViewById(R.id.btn_submit);

        category = (Spinner) findViewById(R.id.category);
        sub_Category = (Spinner) findViewById(R.id.sub_Category);

        progressbar_downloading = (ProgressBar) findViewById(R.id.progressbar_downloading);

        // The custom style is passed as the dialog theme; the dialog is not shown until a submit
        // is sent.
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        // The category request carries an empty parameter map, and the category spinner stays
        // empty until it returns.
        jsonObjectRequestCategory(URL.MAIN_URL + "all_categories", new HashMap<String, String>());


        opening_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog that starts at the current local time, not at a
                // time chosen earlier.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(VendorActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Minutes are not zero-padded, so 9:05 becomes "9:5", and that text is
                        // sent to the server unchanged.
                        opening_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


        closing_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker as for the opening time, writing into closing_time instead. Nothing
                // compares the two times, so a closing time earlier than the opening time is
                // accepted.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(VendorActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        closing_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and only the first failing field gets focus and an
                // error. For example, with the firm name filled but the address empty, only the
                // address is flagged and nothing is sent.
                try {
                    // These length checks do not trim, so a field holding only spaces passes; only
                    // the mobile number is trimmed before it is checked.
                    if (firm_name.getText().toString().length() == 0) {
                        firm_name.requestFocus();
                        firm_name.setError("Please enter firm name");
                    } else if (address.getText().toString().length() == 0) {
                        address.requestFocus();
                        address.setError("Please enter address");
                    } else if (contact_person_name.getText().toString().length() == 0) {
                        contact_person_name.requestFocus();
                        contact_person_name.setError("Please enter contact person name");
                    } else {
                        // isValidMobile returns an empty string for an acceptable number, so any
                        // non-empty message counts as a failure.
                        String mobileMessage = isValidMobile(mobile.getText().toString().trim());
                        if (mobileMessage.length() > 0) {
                            mobile.setError(mobileMessage);
                            mobile.requestFocus();
                        } else if (working_day.getText().toString().length() == 0) {
                            working_day.requestFocus();
                            working_day.setError("Please enter working days");
                        } else if (opening_time.getText().toString().length() == 0) {
                            opening_time.requestFocus();
                            opening_time.setError("Please enter opening time");
                        } else if (closing_time.getText().toString().length() == 0) {
                            closing_time.requestFocus();
                            closing_time.setError("Please enter closing time");
                        } else {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("firm_name", firm_name.getText().toString());
                            params.put("email", email.getText().toString());
                            params.put("address", address.getText().toString());
                            params.put("contact_person_name", contact_person_name.getText().toString());
                            // The raw mobile text is sent, not the trimmed copy that was checked.
                            params.put("contact_no", mobile.getText().toString());
                            params.put("website", website.getText().toString());
                            params.put("working_days", working_day.getText().toString());
                            params.put("opening_time", opening_time.getText().toString());
                            params.put("closing_time", closing_time.getText().toString());
                            params.put("category_id", category_id);
                            params.put("sub_category_id", sub_Category_id);
                            // user_id is the "u_id" saved under the "login" preferences. It is
                            // empty when nothing was stored there.
                            SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                            params.put("user_id", preferences.getString("u_id", ""));
                            // The request completes asynchronously; this handler returns as soon
                            // as it is queued, and the reply is handled in
                            // processJsonObjectVendorRequest.
                            jsonObjectRequestVenderRequest(URL.MAIN_URL + "new_vendor_submit", params);
                        }

                    }
                } catch (Exception e) {
                    // Any runtime error during the checks or while building the request ends up
                    // here and shows a short toast instead of crashing the activity.
                    Toast.makeText(VendorActivity.this, "EXCEP", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });
    }
/* ----------------------------- MOBILE VALIDATION ------------------------------------*/

    private String isValidMobile(String phone) {
        // Only length is checked, not content, so any trimmed string of 10 or more characters
        // passes (for example "12345abcde"), while "98765" gets the invalid message.
        String message = "";
        if (phone.length() == 0) {
            message = "Mobile is required !";
        } else if (phone.length() < 10) {
            message = "Mobile is invalid !";
        }
        return message;
    }

    private String isValidEmail(String email) {
        // Returns "" for a match, "Invalid Email!" for a non-empty string that does not match, and
        // "Email is required!" for empty input.
        String message = "";
        if (email.length() > 0) {
            String emailToText = email;
            Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            Matcher matcher = pattern.matcher(emailToText);
            if (matcher.matches()) {
                return "";
            } else {
                return "Invalid Email!";
            }
        } else if (email.length() == 0) {
            return "Email is required!";
        }
        return message;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing gives the up arrow the same effect as back, and returning true marks the
        // navigation as handled.
        finish();
        return true;
    }


    /**
     * The progress bar is hidden on success, on error and on a thrown exception.
     */
    public void jsonObjectRequestCategory(String endPoint, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectCategory(response);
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
            // Every request in this class is queued on the app-wide queue under the same tag,
            // "req".
            InitApplication.getInstance().addToRequestQueue(req, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
        }
    }

    ArrayList<String> categoryListId, categoryListName;
    /**
     * A new adapter is built on each category response rather than the old one being updated.
     */
    ArrayAdapter<String> adapterCategory;

    /**
     * Rebuilds both lists on each response. categoryListId and categoryListName are filled in step, so a
     * spinner position maps to the id at the same index. A missing "category" array or field stops
     * the loop before the adapter is set, and the spinner keeps its old contents.
     */
    private void processJsonObjectCategory(JSONObject object) {
        if (object != null) {
            Log.e("==RESPONSE=", object.toString());
            categoryListId = new ArrayList<String>();
            categoryListName = new ArrayList<String>();

            categoryListId.clear();
            categoryListName.clear();

            try {

                // Expected shape is {"category":[{"id":..,"name":..},..]}, with ids and names read
                // as strings; an element that is not an object also throws and stops the loop.
                JSONArray getJsonArray = object.getJSONArray("category");
                for (int i = 0; i < getJsonArray.length(); i++) {

                    JSONObject objectt = getJsonArray.getJSONObject(i);

                    categoryListId.add(objectt.getString("id"));
                    categoryListName.add(objectt.getString("name"));
                }
                // simple_spinner_item displays only the names; the ids never appear on screen and
                // are looked up by position.
                adapterCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryListName);
                adapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                /*Setting ArrayAdapter data on Spinner*/
                category.setAdapter(adapterCategory);
                // Setting an adapter normally makes the spinner report its first item, so the
                // first category's sub-categories are requested without any user action.
                category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // For example, picking position 2 stores categoryListId.get(2) and
                        // requests list_sub_categories_by_main/ followed by that id.
                        category_id = categoryListId.get(position);
                        // Clearing it here stops a sub-category id from the previous category
                        // being submitted together with the new category.
                        sub_Category_id = null;

                        Map<String, String> params = new HashMap<String, String>();
                        // The category id goes in the URL path, and the POST body map is empty.
                        jsonObjectRequestSubCategory(URL.MAIN_URL + "list_sub_categories_by_main/" + categoryListId.get(position), params);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Works like jsonObjectRequestCategory and uses the same progress bar, so when requests
     * overlap, the first one to finish hides the bar.
     */
    public void jsonObjectRequestSubCategory(String endPoint, Map<String, String> params) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            Response.Listener listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectSubCategory(response);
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


    ArrayList<String> subCategoryListId, subCategoryListName;
    ArrayAdapter<String> adapterSubCategory;

    /**
     * Same parallel-list layout as the categories. sub_Category_id changes only when the spinner
     * reports a selection, and is cleared when another category is chosen.
     */
    private void processJsonObjectSubCategory(JSONObject object) {
        Log.e("==RESPONSE=", object.toString());
        subCategoryListId = new ArrayList<String>();
        subCategoryListName = new ArrayList<String>();
        subCategoryListId.clear();
        subCategoryListName.clear();
        try {
            // Expected shape is {"subcategory":[{"id":..,"name":..},..]}. A missing array or field
            // jumps to the catch, which shows a single placeholder row.
            JSONArray getJsonArray = object.getJSONArray("subcategory");
            for (int i = 0; i < getJsonArray.length(); i++) {
                JSONObject objectt = getJsonArray.getJSONObject(i);

                subCategoryListId.add(objectt.getString("id"));
                // Logs each sub-category id under the "District" tag.
                Log.e("District", "District" + objectt.getString("id"));
                subCategoryListName.add(objectt.getString("name"));
            }
            adapterSubCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subCategoryListName);
            adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            /*Setting ArrayAdapter data on Spinner*/
            sub_Category.setAdapter(adapterSubCategory);

            // As with the category spinner, setting the adapter normally reports the first row, so
            // sub_Category_id is usually set without the user choosing anything.
            sub_Category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The position also indexes subCategoryListId, because both lists were filled
                    // in the same loop.
                    sub_Category_id = subCategoryListId.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (JSONException e) {
            // The placeholder row has id "0" and the message as its name; this branch does not
            // attach a selection listener of its own.
            subCategoryListId = new ArrayList<String>();
            subCategoryListName = new ArrayList<String>();
            subCategoryListId.clear();
            subCategoryListName.clear();
            subCategoryListId.add(0 + "");
            subCategoryListName.add("No sub category available in choose category!");

            adapterSubCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subCategoryListName);
            adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            /*Setting ArrayAdapter data on Spinner*/
            sub_Category.setAdapter(adapterSubCategory);
        }

    }

    /**
     * Shows the blocking dialog, posts the form, and leaves dismissing it to whichever path runs:
     * the success handler, the error listener or the catch below.
     */
    public void jsonObjectRequestVenderRequest(String endPoint, Map<String, String> params) {
        try {
            mProgressDialog.show();
            // Calling setCancelable after show still takes effect, so back presses cannot dismiss
            // the dialog while the request is pending.
            mProgressDialog.setCancelable(false);

            Response.Listener listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is dismissed inside processJsonObjectVendorRequest, not here.
                    processJsonObjectVendorRequest(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                    // The activity stays open with its fields filled in, so the user can submit
                    // again.
                    Toast.makeText(VendorActivity.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
                }
            };

            CustomRequest req = new CustomRequest(Request.Method.POST, endPoint, params, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(req, "req");
        } catch (Exception e) {
            // A failure while building or queuing the request closes the dialog, so the screen is
            // not left blocked.
            mProgressDialog.dismiss();
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    private void processJsonObjectVendorRequest(JSONObject object) {
        // Dismissed before the null check, so a null reply leaves the form open and shows no
        // message.
        mProgressDialog.dismiss();
        if (object != null) {
            Log.e("==RESPONSE=", object.toString());
            // Any non-null reply counts as success: its content is only logged and never inspected
            // before the toast and finish.
            Toast.makeText(this, "Form Submitted!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
