/*
 * Collects an employer's staffing request from a form and posts it to the server. The submit
 * button checks the fields in a fixed order and stops at the first one that fails, focusing it and
 * showing an error on it. Once every required field passes, the values go into a parameter map
 * that is sent by POST to URL.MAIN_URL + "new_employer_submit". A progress dialog stays up while
 * the request runs and is closed by either the response handler or the error handler. A response
 * closes the activity. The two time fields are filled from 24-hour time pickers instead of being
 * typed.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class EmployerFormActivity extends AppCompatActivity {
    /**
     * from and to hold times picked in a dialog, not dates, whatever their error messages say.
     */
    EditText firm_name, email, mobile, address,approx_salary,term_and_condition,from, to;
    EditText _edt_male, _edt_female,minimum_contract;
    Button submit;
    private ProgressDialog mProgressDialog;


    /**
     * Wraps the base context with CalligraphyContextWrapper so the Calligraphy library can apply
     * its fonts to views inflated by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The action-bar up arrow just closes this screen, with no confirmation and nothing saved.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Employer Form");

        firm_name = (EditText) findViewById(R.id.firm_name);
        email = (EditText) findViewById(R.id.email);
        mobile = (EditText) findViewById(R.id.mobile);
        address = (EditText) findViewById(R.id.address);
        _edt_male = (EditText) findViewById(R.id._edt_male);
        _edt_female = (EditText) findViewById(R.id._edt_female);
        from = (EditText) findViewById(R.id.from);
        to = (EditText) findViewById(R.id.to);
        approx_salary = (EditText) findViewById(R.id.approx_salary);
        minimum_contract = (EditText) findViewById(R.id.minimum_contract);
        term_and_condition = (EditText) findViewById(R.id.term_and_condition);




        submit = (Button) findViewById(R.id.btn_submit);
        // Created once here and reused by jsonObjectRequestEmployerSubmit, which shows it, and by
        // both result handlers, which dismiss it.
        mProgressDialog = new ProgressDialog(EmployerFormActivity.this, R.style.MyTheme);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nested else-chain means only the first failing field gets an error per tap.
                // Firm name, address and the count fields are tested without trim, so a value of
                // only spaces passes them, while email and mobile are trimmed first.
                if (firm_name.getText().toString().length() == 0) {
                    firm_name.requestFocus();
                    firm_name.setError("Please enter firm name");
                } else {
                    // The validators return an empty string on success and a message on failure,
                    // so a length above zero means the field is invalid.
                    String email_error_msg = isValidEmail(email.getText().toString().trim());
                    if (email_error_msg.length() > 0) {
                        email.setError(email_error_msg);
                        email.requestFocus();

                    } else {
                        String mobile_error_msg = isValidMobile(mobile.getText().toString().trim());
                        if (mobile_error_msg.length() > 0) {
                            mobile.setError(mobile_error_msg);
                            mobile.requestFocus();

                        } else {
                            if(address.getText().toString().length() == 0){
                                address.requestFocus();
                                address.setError("Please enter address");

                            }else {
                                if(_edt_male.getText().toString().length() == 0) {
                                    _edt_male.requestFocus();
                                    _edt_male.setError("Filed cannot be empty");

                                }else {
                                    if(_edt_female.getText().toString().length() == 0){
                                        _edt_female.requestFocus();
                                        _edt_female.setError("Filed cannot be empty");

                                    }else {
                                        if(from.getText().toString().length() == 0){
                                            from.requestFocus();
                                            from.setError("Please select from date");

                                        }else {
                                            if(to.getText().toString().length() == 0){
                                                to.requestFocus();
                                                to.setError("Please select to date");

                                            }else {
                                                if(approx_salary.getText().toString().length() == 0){
                                                    approx_salary.requestFocus();
                                                    approx_salary.setError("Please enter approx salary");

                                                }else {

                                                    if(minimum_contract.getText().toString().length() == 0){
                                                        minimum_contract.requestFocus();
                                                        minimum_contract.setError("Please enter minimum contract period");


                                                    }else {
                                                        // term_and_condition is never checked above, so it
                                                        // is sent even when empty. Email and mobile are sent
                                                        // untrimmed, unlike the values that were validated.
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("name", firm_name.getText().toString());
                                                        params.put("email",email.getText().toString());
                                                        params.put("mobile",mobile.getText().toString());
                                                        params.put("address",address.getText().toString());
                                                        params.put("required_male",_edt_male.getText().toString());

                                                        params.put("required_female",_edt_female.getText().toString());
                                                        params.put("job_time_from",from.getText().toString());
                                                        params.put("job_time_to",to.getText().toString());
                                                        // The keys "aproxx_salary" and "terms_and_condition"
                                                        // are spelled as they are here and must match what
                                                        // the server reads.
                                                        params.put("aproxx_salary",approx_salary.getText().toString());
                                                        params.put("contract_period",minimum_contract.getText().toString());
                                                        params.put("terms_and_condition",term_and_condition.getText().toString());

                                                        jsonObjectRequestEmployerSubmit(URL.MAIN_URL + "new_employer_submit", params);

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current wall-clock time, not at any time already in the
                // field.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;

                mTimePicker = new TimePickerDialog(EmployerFormActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without zero padding, so picking 09:05 stores
                        // "9:5" and 14:30 stores "14:30".
                        from.setText( selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;

                mTimePicker = new TimePickerDialog(EmployerFormActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        to.setText( selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

    }
    private String isValidEmail(String et_email_login) {
        String email = "";
        if (et_email_login.length() > 0) {
            Pattern pattern;
            Matcher matcher;
            final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                    + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

            pattern = Pattern.compile(EMAIL_PATTERN);
            matcher = pattern.matcher(et_email_login);

            if (matcher.matches()) {
                email = "";
            } else {
                email = "Invalid Email!";
            }

        } else if (et_email_login.length() == 0) {
            email = "Email is required!";
        }
        return email;
    }
    /**
     * Only the length is checked: empty gives "Mobile is required !", fewer than 10 characters
     * gives "Mobile is invalid !", and anything of 10 or more characters passes with "". No check
     * is made that the characters are digits, so "12345" fails but "12345abcde" passes.
     */
    private String isValidMobile(String mobile) {
        String mobileErrMsg = "";
        if (mobile.length() == 0) {
            mobileErrMsg = "Mobile is required !";
        } else if (mobile.length() < 10) {
            mobileErrMsg = "Mobile is invalid !";
        }
        return mobileErrMsg;
    }


    /**
     * Shows a dialog that cannot be cancelled, then queues a POST through InitApplication's shared
     * queue under the tag "req". Each path that follows dismisses the dialog: success through
     * processJsonObjectEmployerSubmit, a network or server failure in the error listener with a
     * retry toast, and any exception thrown while building or queueing in the catch block.
     */
    public void jsonObjectRequestEmployerSubmit(String URL, Map<String, String> params) {
        try {

            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectEmployerSubmit(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();//dismiss progress dialog
                    Toast.makeText(EmployerFormActivity.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
                }
            };
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, URL, params, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");

        } catch (Exception e) {
            mProgressDialog.dismiss();//dismiss progress dialog
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }
    /**
     * Dismisses the dialog before anything else so it does not outlive the activity when finish()
     * runs. Any non-null response counts as success, whatever its content. A null response only
     * clears the dialog and leaves the form open for another try.
     */
    private void processJsonObjectEmployerSubmit(JSONObject response) {
        mProgressDialog.dismiss();//dismiss progress dialog

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            Toast.makeText(this,"Form Submitted!",Toast.LENGTH_SHORT).show();
            finish();

        }
    }
}
