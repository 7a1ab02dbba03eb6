/*
 * Collects an employee's education and, when the experience option is chosen, last-job details,
 * then posts them to the "new_employee_submit" endpoint together with personal details read from
 * the "save_empolyee_data" preference file. onCreate binds the views, refills the three education
 * fields from that file and wires the listeners. The radio group sets the shared fields experience
 * and employee_is_fresher and shows or hides the experience section, and the next button reads
 * both fields when it validates and builds the request. jsonObjectRequestEmployeeSubmit shows a
 * blocking progress dialog and queues a POST. A response goes to processJsonObjectEmployeeSubmit,
 * which clears the preference file and opens MainActivity, while a network error only dismisses
 * the dialog and shows a toast.
 */
package com.rentenix.shopsave.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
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

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class EmployeeEducationActivity extends AppCompatActivity {

    /**
     * These views are assigned in onCreate and stay null until then, so listeners and the submit
     * code may use them only after setContentView has run.
     */
    EditText highest_education, passing_grade, passing_year;
    LinearLayout linear_experience;

    private RadioGroup radio;
    RadioButton radioFresher, radioExperience;
    EditText last_company_name, designation, from, to;
    Button back, btn_next;
    /**
     * Holds "" for a fresher and "experience" once radioExperience is checked; btn_next compares
     * this exact string to decide whether the four experience fields are required.
     */
    String experience="";

    /**
     * Sent unchanged as employee_is_fresher: "1" for fresher, "2" for experience. The listener
     * fires only on a change, so until the user picks an option this default and the empty
     * experience string keep the form in fresher mode.
     */
    String employee_is_fresher="1";
    private ProgressDialog mProgressDialog;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy must wrap the context here, before any layout is inflated, so its fonts
        // apply to the views created in onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_education);

        //enable toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Employee Education Form");

        //get id's
        highest_education = (EditText) findViewById(R.id.highest_education);
        passing_grade = (EditText) findViewById(R.id.passing_grade);
        passing_year = (EditText) findViewById(R.id.passing_year);

        linear_experience = (LinearLayout) findViewById(R.id.linear_experience);

        radio = (RadioGroup) findViewById(R.id.radio);

        radioFresher = (RadioButton) findViewById(R.id.radioFresher);
        radioExperience = (RadioButton) findViewById(R.id.radioExperience);

        last_company_name = (EditText) findViewById(R.id.last_company_name);
        designation = (EditText) findViewById(R.id.designation);
        from = (EditText) findViewById(R.id.from);
        to = (EditText) findViewById(R.id.to);

        back = (Button) findViewById(R.id.back);
        btn_next = (Button) findViewById(R.id.btn_next);


        //create Progress Dialog
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);

        //restore saved data from shared preferences
        SharedPreferences mPrefs = getSharedPreferences("save_empolyee_data", MODE_PRIVATE);
        // The "" default leaves a field blank when nothing was saved; only these three fields are
        // refilled here.
        highest_education.setText(mPrefs.getString("highest_education", ""));
        passing_grade.setText(mPrefs.getString("passing_grade", ""));
        passing_year.setText(mPrefs.getString("passing_year", ""));
         


        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected

                if(radioFresher.isChecked()) {

                    experience="";
                    employee_is_fresher="1";
                    // Hiding the section keeps whatever text its EditTexts hold, and that text is
                    // still put into the request.
                    linear_experience.setVisibility(View.GONE);

                } else if(radioExperience.isChecked()) {
                    experience="experience";
                    employee_is_fresher="2";
                    linear_experience.setVisibility(View.VISIBLE);
                }

            }

        });

        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker always opens at today's date, not at a date already in the field.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(EmployeeEducationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // picker months are zero-based
                        from.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);

                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(EmployeeEducationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // picker months are zero-based
                        to.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);

                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without writing anything to preferences, so edits since the
                // last submit attempt are lost.
                finish();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the first empty field is flagged, in top-to-bottom order. Since only length
                // is checked, a field holding only spaces passes.
                if(highest_education.getText().toString().length()==0)
                {
                    highest_education.requestFocus();
                    highest_education.setError("Please enter highest education");
                }
                else if(passing_grade.getText().toString().length()==0)
                {
                    passing_grade.requestFocus();
                    passing_grade.setError("Please enter passing grade");                }
                else if(passing_year.getText().toString().length()==0)
                {
                    passing_year.requestFocus();
                    passing_year.setError("Please enter passing year");
                }
                else{

                    // The four experience fields are required only in experience mode; in fresher
                    // mode they are never checked.
                    if(experience.equals("experience")){

                        if(last_company_name.getText().toString().length()==0)
                        {
                            last_company_name.requestFocus();
                            last_company_name.setError("Please enter last company name");
                        }
                        else if(designation.getText().toString().length()==0)
                        {
                            designation.requestFocus();
                            designation.setError("Please enter Designation");
                        }
                        else if(from.getText().toString().length()==0)
                        {
                            from.requestFocus();
                            from.setError("Please enter from date");
                        }
                        else if(to.getText().toString().length()==0)
                        {
                            to.requestFocus();
                            to.setError("Please enter to date");
                        }
                        else{

                                //save data into shared preferences
                                SharedPreferences mPrefs = getSharedPreferences("save_empolyee_data", MODE_PRIVATE);
                                SharedPreferences.Editor mEditor = mPrefs.edit();
                                mEditor.putString("highest_education", highest_education.getText().toString());
                                mEditor.putString("passing_grade", passing_grade.getText().toString());
                                mEditor.putString("passing_year", passing_year.getText().toString());
                                mEditor.putString("last_company_name", last_company_name.getText().toString());
                                mEditor.putString("designation", designation.getText().toString());
                                mEditor.putString("from", from.getText().toString());
                                mEditor.putString("to", to.getText().toString());
                                mEditor.commit();

                            // Personal values come from the preference file with "" as the
                            // default, so a missing key sends an empty parameter rather than
                            // stopping the submit.
                            Map<String,String> params=new HashMap<>();
                            params.put("name",mPrefs.getString("full_name",""));
                            params.put("email",mPrefs.getString("email",""));
                            params.put("mobile",mPrefs.getString("mobile",""));
                            params.put("dob",mPrefs.getString("dob",""));
                            params.put("gender",mPrefs.getString("gender_value",""));
                            params.put("martial_status",mPrefs.getString("marital_value",""));
                            params.put("employee_address",mPrefs.getString("address",""));
                            params.put("employee_state",mPrefs.getString("state_id",""));
                            params.put("employee_district",mPrefs.getString("district_id",""));
                            params.put("employee_city",mPrefs.getString("city_id",""));
                            params.put("employee_zipcode",mPrefs.getString("zip",""));
                            params.put("employee_highest_education",highest_education.getText().toString());
                            params.put("employee_passing_grade",passing_grade.getText().toString());
                            params.put("employee_year_of_passing",passing_year.getText().toString());
                            // "2" in this branch, since experience equals "experience" only when
                            // employee_is_fresher was set to "2" by the same listener call.
                            params.put("employee_is_fresher",employee_is_fresher);
                            params.put("employee_last_company",last_company_name.getText().toString());
                            params.put("employee_last_company_designation",designation.getText().toString());
                            params.put("employee_worked_from",from.getText().toString());
                            params.put("employee_worked_to",to.getText().toString());

                            // The endpoint is formed by appending the path directly to
                            // URL.MAIN_URL.
                            jsonObjectRequestEmployeeSubmit(URL.MAIN_URL+"new_employee_submit",params);
                        }

                    }else {
                        //save data into shared preferences
                        SharedPreferences mPrefs = getSharedPreferences("save_empolyee_data", MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        mEditor.putString("highest_education", highest_education.getText().toString());
                        mEditor.putString("passing_grade", passing_grade.getText().toString());
                        mEditor.putString("passing_year", passing_year.getText().toString());
                        mEditor.commit();

                        Map<String,String> params=new HashMap<>();
                        params.put("name",mPrefs.getString("full_name",""));
                        params.put("email",mPrefs.getString("email",""));
                        params.put("mobile",mPrefs.getString("mobile",""));
                        params.put("dob",mPrefs.getString("dob",""));
                        params.put("gender",mPrefs.getString("gender_value",""));
                        params.put("martial_status",mPrefs.getString("marital_value",""));
                        params.put("employee_address",mPrefs.getString("address",""));
                        params.put("employee_state",mPrefs.getString("state_id",""));
                        params.put("employee_district",mPrefs.getString("district_id",""));
                        params.put("employee_city",mPrefs.getString("city_id",""));
                        params.put("employee_zipcode",mPrefs.getString("zip",""));
                        params.put("employee_highest_education",highest_education.getText().toString());
                        params.put("employee_passing_grade",passing_grade.getText().toString());
                        params.put("employee_year_of_passing",passing_year.getText().toString());
                        // Here the value is "1", either the field default or set by choosing the
                        // fresher option.
                        params.put("employee_is_fresher",employee_is_fresher);
                        params.put("employee_last_company",last_company_name.getText().toString());
                        params.put("employee_last_company_designation",designation.getText().toString());
                        params.put("employee_worked_from",from.getText().toString());
                        params.put("employee_worked_to",to.getText().toString());

                        jsonObjectRequestEmployeeSubmit(URL.MAIN_URL+"new_employee_submit",params);
                    }
                    }

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button: it closes the screen without saving,
        // and returning true marks the navigation as handled.
        finish();
        return true;
    }

    /**
     * Shows a non-cancelable dialog, then queues a POST of params tagged "req". Volley delivers
     * the response or error on the main thread, so the listeners can touch views and the dialog
     * directly.
     */
    public void jsonObjectRequestEmployeeSubmit(String url, Map<String,String> params){
        try{
            // Show Progress Dialog
            mProgressDialog.show();
            // Set after show but still in effect, so the user cannot dismiss the dialog until a
            // listener or the catch block does.
            mProgressDialog.setCancelable(false);

            Response.Listener<JSONObject> listener1 = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectEmployeeSubmit(response);
                }
            };

            // Any Volley failure, including a timeout or an error status, ends here: the dialog is
            // dismissed and the form stays filled so the user can retry.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                    Toast.makeText(EmployeeEducationActivity.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
                }
            };

            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,url, params,listener1, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsonObjReq, "req");

        }catch (Exception e){
            mProgressDialog.dismiss();

            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    private void processJsonObjectEmployeeSubmit(JSONObject response){
        // Dismissed first so the dialog is closed before finish() ends the activity.
        mProgressDialog.dismiss();
        // Any non-null response counts as success: its content is only logged, never inspected. A
        // null response dismisses the dialog and leaves the user on the form with no message.
        if(null != response){
            Log.e("==RESPONSE=",response.toString());

            SharedPreferences settings = getSharedPreferences("save_empolyee_data", MODE_PRIVATE);
            // Clears the whole preference file, personal details included, so the next employee
            // form starts empty.
            settings.edit().clear().commit();

            Toast.makeText(EmployeeEducationActivity.this,"Form Submitted!",Toast.LENGTH_SHORT).show();

            Intent intent=new Intent(EmployeeEducationActivity.this,MainActivity.class);
            startActivity(intent);
            // Removing this screen after starting MainActivity means back from MainActivity does
            // not return to the submitted form.
            finish();

        }
    }
}
