/*
 * Collects name, mobile, email and city for a membership request and posts them to the server. On
 * submit, the fields are checked in a fixed order (email, city, name, mobile); the first failure
 * shows its message on that field and stops. Only when all pass are the trimmed values put in a
 * map and posted by jsonObjectRequest2 through CustomRequest on the shared queue. Any non-null
 * response shows a success toast and closes the screen. Each validator returns an empty string for
 * valid input and a message otherwise.
 */
package com.rentenix.shopsave.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.Constants;
import com.rentenix.shopsave.app.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class Memebrshi_formActivity extends AppCompatActivity {
    Button submit, back;
    EditText name, mobile, email, city, adilt, duretion, child, wahtsupno;
    /**
     * One dialog is reused for every submit; it is created in onCreate, so jsonObjectRequest2
     * needs onCreate to have run.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memebrshi_form);

        name = (EditText) findViewById(R.id.name);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);

        city = (EditText) findViewById(R.id.city1);


        submit = (Button) findViewById(R.id.submit);
        mProgressDialog = new ProgressDialog(this);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the nesting, only one field shows an error per tap; a second tap is
                // needed to see the next failing field.
                String emailErr=isValidEmail(email.getText().toString().trim());
                if(emailErr.length()>0){
                    email.setError(emailErr);
                }
                else {
                    String cityErr = isValidCity(city.getText().toString().trim());
                    if (cityErr.length() > 0) {
                        city.setError(cityErr);
                    } else {
                        String nameErr = isValidName(name.getText().toString().trim());
                        if (nameErr.length() > 0) {
                            name.setError(nameErr);
                        } else {
                            String mobileErr = isValidMobile(mobile.getText().toString().trim());
                            if (mobileErr.length() > 0) {
                                mobile.setError(mobileErr);
                            } else {
                                // The map keys are the form field names the add_membership_request
                                // endpoint receives; values are trimmed as in validation.
                                Map<String, String> params = new HashMap<>();
                                params.put("name", name.getText().toString().trim());
                                params.put("mobile", mobile.getText().toString().trim());
                                params.put("email", email.getText().toString().trim());
                                params.put("city", city.getText().toString().trim());
                                jsonObjectRequest2(Constants.mainURL + "Json/add_membership_request", params);


                            }
                        }
                    }
                }
            }
        });

    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Checks length only: "12345" is invalid, while any 10 or more characters pass, including
     * non-digits.
     */
    private String isValidMobile(String mob) {
        if (mob.length() == 0) {
            return "Mobile is required !";
        } else if (mob.length() < 10) {
            return "Mobile is invalid !";
        } else {
            return "";
        }
    }

    /**
     * Same length-only rule with a minimum of six characters.
     */
    private String isValidZipcode(String mob) {
        if (mob.length() == 0) {
            return "Zip Code is required !";
        } else if (mob.length() < 6) {
            return "Zip Code is invalid !";
        } else {
            return "";
        }
    }


    /**
     * Counts characters after trimming, so "Al" fails and "Ali" passes.
     */
    private String isValidName(String name) {
        if (name.length() == 0) {
            return "Name is required !";
        } else if (name.length() < 3) {
            return "Name must be at least 3 characters !";
        } else {
            return "";
        }
    }

    /**
     * Only checks that the email is present; no format check is made.
     */
    private String isValidEmail(String email) {
        if (email.length() == 0) {
            return "Email is required !";

        } else {
            return "";
        }
    }

    private String isadult(String name) {
        if (name.length() < 0) {
            return "Please Enter No of Adult !";

        } else {
            return "";
        }
    }

    private String isValidchild(String name) {
        if (name.length() < 0) {
            return "Please Enter No Of Child !";

        } else {
            return "";
        }
    }

    /**
     * Only checks that the city is present.
     */
    private String isValidCity(String city) {
        if (city.length() == 0) {
            return "City is required !";

        } else {
            return "";
        }
    }

    /**
     * Posts params as the request body. The dialog cannot be dismissed by the user while the
     * request runs; it is closed on response, on error, or if building the request throws.
     */
    public void jsonObjectRequest2(String URL, Map<String, String> params) {
        try {
            System.out.println("Url:" + URL);
            System.out.println(params);
            mProgressDialog.show();
            // Non-cancellable is set after show, on the already visible dialog, so the user cannot
            // close it by pressing back while the request runs.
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
                    mProgressDialog.dismiss();
                }
            };
            // CustomRequest sends params as the POST body and delivers the reply to a JSONObject
            // listener.
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, URL, params, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            mProgressDialog.dismiss();
        }
    }

    /**
     * The response content is not examined; any non-null JSON counts as success and finishes the
     * activity.
     */
    private void processJsonObject2(JSONObject response) {
        System.out.println("Save address response:" + response);
        // On a null response nothing happens; the dialog is already closed, so the user stays on
        // the filled form.
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                Toast.makeText(this, "Your Request submited successfully, we will contact you soon!", Toast.LENGTH_SHORT).show();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
