/*
 * Registration screen. The button checks the fields locally, then jsonObjectRequestRegister posts
 * them to URL.MAIN_URL + URL.REGISTER while the window ignores touches. The response goes to
 * processJsonObjectRegister, which toasts the server's message and, on success, returns to
 * LoginActivity and closes this screen. The not-touchable flag is cleared on success, on error and
 * when the request cannot be queued.
 */
package com.rentenix.shopsave.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

/**
 * Sign-up screen: posts name, mobile number, email and password to createuser, then sends the new
 * user to LoginActivity.
 */
public class RegisterActivity extends AppCompatActivity {
    EditText name, mobile, email, password;
    TextView error_msg;
    Button register_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        name = (EditText) findViewById(R.id.name);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        error_msg = (TextView) findViewById(R.id.error_msg);
        register_button = (Button) findViewById(R.id.register_button);

        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failure is shown. The name is
                // trimmed, so spaces alone count as empty.
                if (name.getText().toString().trim().length() < 1) {
                    error_msg.setText("Name is required !");
                    error_msg.setVisibility(View.VISIBLE);
                } else if (mobile.getText().toString().length() < 10) {
                    error_msg.setText("Mobile number is wrong");
                    error_msg.setVisibility(View.VISIBLE);
                } else if (password.getText().toString().length() < 1) {
                    error_msg.setText("Password can't empty!");
                    error_msg.setVisibility(View.VISIBLE);
                } else {
                    // Hides any earlier error before the request goes out. The email field has no
                    // check and is sent trimmed.
                    error_msg.setVisibility(View.GONE);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("name", name.getText().toString().trim());
                    params.put("mobile", mobile.getText().toString().trim());
                    params.put("email", email.getText().toString().trim());
                    params.put("password", password.getText().toString().trim());
                    jsonObjectRequestRegister(URL.MAIN_URL + URL.REGISTER, params);
                }
            }
        });
    }

    public void jsonObjectRequestRegister(String endPoint, Map<String, String> param) {
        try {
            // FLAG_NOT_TOUCHABLE makes the window ignore touches, which blocks repeated submits
            // until a callback clears the flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response is handled first, then touches are restored; on success the
                    // activity finishes anyway.
                    processJsonObjectRegister(response);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a failed request the screen is unlocked with no message, so the user can
                    // press the button again.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            };
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, endPoint, param, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Reads {"message":[{"msg":...}]}. "Registration Success" opens LoginActivity; any other msg
     * (a mobile number already registered) is shown as a toast.
     */
    private void processJsonObjectRegister(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                // getJSONArray and getString throw on a missing or differently typed field. The
                // catch only logs, so in that case no toast appears.
                JSONArray jArray = response.getJSONArray("message");
                String message = jArray.getJSONObject(0).getString("msg");
                // The toast shows whatever msg the server returns, including the success text.
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                // Success is decided by an exact, case-sensitive match with the server's text.
                if (message.equals("Registration Success")) {
                    // Back to the login screen the user came from, or a new one.
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finish also covers the case where no LoginActivity is in the back stack and
                    // CLEAR_TOP has nothing to clear.
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
