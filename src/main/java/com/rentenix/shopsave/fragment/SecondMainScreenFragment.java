/*
 * Account screen fragment that shows either an inline mobile-and-password login form or a set of
 * account entries, depending on whether the "login" preferences hold an "islogin" value. Each
 * account entry opens its own activity. Logout posts the user id to the URL.GCM endpoint, wipes
 * the stored session and returns to LoginActivity. Login posts the typed credentials, and
 * processJsonObjectLogin writes the returned user fields into the same preferences, swaps the two
 * sections and asks the hosting DashboardNewActivity to switch to fragment 2. Other screens read
 * the same preference keys, such as "u_id" and "mobile", so their names must stay in step.
 */
package com.rentenix.shopsave.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.BuySellMyPost;
import com.rentenix.shopsave.activities.CoupansListActivity;
import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.Kyc;
import com.rentenix.shopsave.activities.LoginActivity;
import com.rentenix.shopsave.activities.Membership_area;
import com.rentenix.shopsave.activities.OrderHistory;
import com.rentenix.shopsave.activities.Privancy_policy_Activity;
import com.rentenix.shopsave.activities.ProfileActivity;
import com.rentenix.shopsave.activities.ShareActivity;
import com.rentenix.shopsave.activities.WalletActivity;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

/**
 * Registers as a Google API connection-failure listener; onConnectionFailed below is a no-op.
 */
public class SecondMainScreenFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener {
    RelativeLayout profile,wallet,membership,cashback,orderhistory,my_ads,refer,kyc,promocode;
    /**
     * Copy of the "islogin" preference read in onCreateView; null means no stored session, and any
     * other value (the login flow writes "1") means signed in.
     */
    String isLoginUser = null;
    String sendtid ;
    Button logout,login,register ;
    EditText mobile_no;
    ShowHidePasswordEditText password;
    TextView forgot_password;
    ProgressBar progressbar_downloading;
    RelativeLayout login_section,after_login_section;
    private GoogleApiClient mGoogleApiClient;
    CallbackManager callbackManager ;
    LinearLayout google_login,facebook_login;
    private GoogleSignInOptions gso;
    private  int RC_SIGN_IN =100 ;
    /**
     * Inflates the layout, binds each account entry to its activity, wires logout and login, and
     * picks the visible section; all views are looked up here before any listener can fire, so the
     * handlers can use the fields directly.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_main_screen_fragment, container, false);

        profile =(RelativeLayout)view.findViewById(R.id.profile);
        wallet =(RelativeLayout)view.findViewById(R.id.wallet);
        membership =(RelativeLayout)view.findViewById(R.id.membership);
        orderhistory =(RelativeLayout)view.findViewById(R.id.orderhistory);
        kyc =(RelativeLayout)view.findViewById(R.id.kyc);
        cashback =(RelativeLayout)view.findViewById(R.id.cashback);
        refer =(RelativeLayout)view.findViewById(R.id.refer);
        my_ads =(RelativeLayout)view.findViewById(R.id.my_ads);
        logout =(Button)view.findViewById(R.id.logout_section);
        promocode =(RelativeLayout)view.findViewById(R.id.promocode);
        login_section =(RelativeLayout)view.findViewById(R.id.login_section);
        after_login_section =(RelativeLayout)view.findViewById(R.id.after_login_section);
        // The "login" preferences file, opened in private mode, is the session store shared
        // with the other screens. If no user is stored, u_id reads back as "".
        SharedPreferences shared = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        sendtid = (shared.getString("u_id", ""));

        // An empty click listener on the root view makes it clickable, so taps on gaps in the
        // layout are consumed here rather than passing to whatever lies beneath the fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                startActivity(intent);
            }
        });

        membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Membership_area.class);
                startActivity(intent);
            }
        });

        // The "cashback" entry opens Privancy_policy_Activity.
        cashback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Privancy_policy_Activity.class);
                startActivity(intent);
            }
        });

        orderhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderHistory.class);
                startActivity(intent);
            }
        });

        kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Kyc.class);
                startActivity(intent);
            }
        });

        promocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CoupansListActivity.class);
                startActivity(intent);
            }
        });

        refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
            }
        });

        my_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BuySellMyPost.class);
                startActivity(intent);
            }
        });


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the preferences at click time, so the user id sent is whatever is stored
                // when logout is tapped.
                SharedPreferences shared = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);

                Map<String, String> mRequestbody = new HashMap<>();
                // The device id is sent as a single space, paired with the current user id.
                mRequestbody.put("device_id", " ");
                mRequestbody.put("user_id", (shared.getString("u_id", "")));

                // The body map is built before the preferences are cleared, so the clear on the
                // next line does not change what is sent; the request is only queued and its
                // result is not awaited.
                jsonObjectRequestGcm(URL.MAIN_URL+URL.GCM, mRequestbody);
                shared.edit().clear().commit();
                // Writing null for "u_id" and "name" removes those keys, so later getString calls
                // fall back to their defaults, such as the "" used for u_id.
                SharedPreferences.Editor edt = shared.edit();
                edt.putString("u_id", null);
                edt.putString("name", null);
                edt.commit();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);

                // Finishing the host after starting LoginActivity takes it off the back stack, so
                // Back from the login screen does not return to it.
                getActivity().finish();

            }
        });

        // Only the null case is handled here: with no "islogin" value the form is shown and the
        // account section hidden; otherwise both keep the visibility the layout gives them.
        isLoginUser = shared.getString("islogin", null);
        Log.e("USER IS LOGIN OR NOT","RES"+isLoginUser);
        if(isLoginUser==null){
            login_section.setVisibility(View.VISIBLE);
            after_login_section.setVisibility(View.GONE);
        }

        login =(Button)view.findViewById(R.id.login);
        mobile_no =(EditText)view.findViewById(R.id.mobile_no);
        progressbar_downloading =(ProgressBar)view.findViewById(R.id.progressbar_downloading);
        password =(ShowHidePasswordEditText)view.findViewById(R.id.password);
        // Both values are trimmed before sending, so "  98765  " goes out as "98765"; empty fields
        // are still sent, as "".
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> mRequestbody = new HashMap<>();
                mRequestbody.put("mobile", mobile_no.getText().toString().trim());
                mRequestbody.put("password", password.getText().toString().trim());
                jsonObjectRequestLogin(URL.MAIN_URL + URL.LOGIN, mRequestbody);
            }
        });

        return view ;
    }

    /**
     * Shows the spinner and sets FLAG_NOT_TOUCHABLE on the activity window so no taps reach the
     * screen while the request runs; success, error and an exception while building the request
     * each hide the spinner and clear the flag again.
     */
    public void jsonObjectRequestLogin(String url, Map<String, String> mRequestbody) {
        try {
            progressbar_downloading.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response is parsed before the window is unlocked, so the section swap
                    // and the fragment change happen while touches are still blocked.
                    processJsonObjectLogin(response);
                    progressbar_downloading.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error nothing is shown to the user; the form just
                    // becomes usable again.
                    progressbar_downloading.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            };

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, mRequestbody, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
            progressbar_downloading.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

    }

    /**
     * Expects {"message":[{"msg":...,"id":...,...}]} and looks only at the first array element.
     * The msg must equal "Login Success" exactly; any other text is shown as a toast. An empty
     * array or a missing field throws JSONException, which is only printed, leaving the form as it
     * was.
     */
    private void processJsonObjectLogin(JSONObject response) {

        if (response != null) {
            Log.e("==RESPONSE=", response.toString());

            try {
                JSONArray jsonArray = response.getJSONArray("message");

                JSONObject obj = jsonArray.getJSONObject(0);
                String msg = obj.getString("msg");
                if (msg.equals("Login Success")) {
                    // These two reads keep no result; a missing "id" or "name" throws here, before
                    // the editor is opened.
                    obj.getString("id");
                    obj.getString("name");
                    SharedPreferences sharedPref = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
                    // All six keys go through one editor and are committed together; if "mobile",
                    // "email" or "login_method" is absent, getString throws before commit, so none
                    // of the keys is saved and the form stays visible.
                    SharedPreferences.Editor edt = sharedPref.edit();
                    edt.putString("islogin","1");
                    edt.putString("u_id", obj.getString("id"));
                    edt.putString("name", obj.getString("name"));
                    edt.putString("mobile", obj.getString("mobile"));
                    edt.putString("email", obj.getString("email"));
                    edt.putString("login_method", obj.getString("login_method"));
                    edt.commit();

                    login_section.setVisibility(View.GONE);
                    after_login_section.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    // The cast requires this fragment to be hosted by DashboardNewActivity; index
                    // 2 is passed to its changefragment.
                    DashboardNewActivity dashboardNewActivity = (DashboardNewActivity)getActivity();
                    dashboardNewActivity.changefragment(2);

                }else {
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Sends the logout body and ignores both outcomes: the success handler hands off to an empty
     * processor and the error handler is empty, so logout continues the same way whatever the
     * server replies.
     */
    public void jsonObjectRequestGcm(String url, Map<String, String> mRequestbody) {
        try {

            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectGcm(response);

                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, mRequestbody, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(jsObjRequest, "req");
        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());

        }

    }
    private void processJsonObjectGcm(JSONObject response) {

    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
