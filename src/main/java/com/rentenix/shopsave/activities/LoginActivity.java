/*
 * Checks the two fields locally, then posts them and makes the window ignore touches until the
 * request answers or fails. On a success message the session goes into the "login" preferences,
 * where CartActivity and BuySellPostActivity read "u_id", and the dashboard replaces this screen.
 * The signup link only opens registration and leaves this screen on the stack.
 */
package com.rentenix.shopsave.activities;

import android.content.Intent;
import android.content.SharedPreferences;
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
 * Login screen: posts the mobile number and password, stores the session in the "login"
 * preferences and opens the dashboard. The way to RegisterActivity for new users.
 */
public class LoginActivity extends AppCompatActivity {
    EditText mobile, password;
    TextView error_msg, signup;
    Button login_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobile = (EditText) findViewById(R.id.mobile);
        password = (EditText) findViewById(R.id.password);
        error_msg = (TextView) findViewById(R.id.error_msg);
        signup = (TextView) findViewById(R.id.signup);
        login_button = (Button) findViewById(R.id.login_button);

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the untrimmed length is checked, so any ten or more characters pass;
                // judging the digits themselves is left to the server.
                if (mobile.getText().toString().length() < 10) {
                    error_msg.setText("Mobile number is wrong");
                    error_msg.setVisibility(View.VISIBLE);
                } else if (password.getText().toString().length() < 1) {
                    error_msg.setText("Password can't empty!");
                    error_msg.setVisibility(View.VISIBLE);
                } else {
                    // Clears any earlier message before the request goes out.
                    error_msg.setVisibility(View.GONE);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("password", password.getText().toString().trim());
                    params.put("mobile", mobile.getText().toString().trim());
                    jsonObjectRequestLogin(URL.MAIN_URL + URL.LOGIN, params);
                }
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    public void jsonObjectRequestLogin(String endPoint, Map<String, String> param) {
        try {
            // FLAG_NOT_TOUCHABLE makes the window ignore touches, which stops repeat logins while
            // the request runs. The response, the error and an exception while queueing each clear
            // it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The reply is processed before touches come back, so the screen cannot be
                    // used before the session is saved.
                    processJsonObjectLogin(response);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
     * Reads {"message":[{"msg":...}]}. On "Login Success" it stores the session under the keys the
     * other screens read and opens the dashboard; any other msg is shown as a toast.
     */
    private void processJsonObjectLogin(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                JSONArray jArray = response.getJSONArray("message");
                JSONObject json_data = jArray.getJSONObject(0);
                String message = json_data.getString("msg");
                // Success is recognized only by this exact text. Any other message is shown as a
                // toast and nothing is stored.
                if (message.equals("Login Success")) {
                    SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("islogin", "1");
                    // CartActivity treats an empty "u_id" as signed out, so this value is what
                    // lets checkout go on to the addresses.
                    editor.putString("u_id", json_data.getString("id"));
                    editor.putString("name", json_data.getString("name"));
                    editor.putString("mobile", json_data.getString("mobile"));
                    editor.putString("email", json_data.getString("email"));
                    editor.putString("login_method", json_data.getString("login_method"));
                    editor.putString("is_member", json_data.getString("is_member"));
                    // commit() writes synchronously, so the session is saved before the dashboard
                    // starts.
                    editor.commit();

                    startActivity(new Intent(LoginActivity.this, DashboardNewActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from the
                    // dashboard does not return here.
                    finish();
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
