/*
 * Builds the app's home screen: a grid of tiles that each open another screen, an image slider
 * filled from the server, and a prompt asking the user to pick a home location when the server
 * reports none. onCreateView reads the login preferences, queues the slider and city-check
 * requests, wires the tiles and resets the "filter" preferences; onResume queues an app-version
 * check whose reply may show a blocking update dialog. When the city check finds no city,
 * openCityDialog shows three spinners that fill in a chain: the state reply loads the states,
 * picking a state requests its districts, and picking a district requests its cities. The spinner
 * listeners store stateid, dicstrictid and cityid, and the dialog's save button posts those fields
 * with userid. When a user is logged in, the stored Firebase registration id is also sent to the
 * server.
 */
package com.rentenix.shopsave.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.AboutUsActivity;
import com.rentenix.shopsave.activities.BuySellActivity;
import com.rentenix.shopsave.activities.ContactUsActivity;
import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.FoodLocationActivity;
import com.rentenix.shopsave.activities.HolidayActivity;
import com.rentenix.shopsave.activities.HomeDelivery;
import com.rentenix.shopsave.activities.LocalListing;
import com.rentenix.shopsave.activities.MerchantOffer;
import com.rentenix.shopsave.activities.Upcoming;
import com.rentenix.shopsave.activities.WalletActivity;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.pojo.AddressPojo;
import com.rentenix.shopsave.pojo.LocationPojo;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class FirstMainScreenFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Receives one slide per entry of the "slider" reply in processJsonObjectSlider.
     */
    private SliderLayout mDemoSlider;
    /**
     * Tiles looked up in onCreateView; each one except the profile tile starts one activity when
     * tapped.
     */
    RelativeLayout login_section, food_delivery_section, contactus_section, merchant_offer_section, local_listing_section, booking_section, todatdeal, home_delivery_section, wallet_section, about_us_section, holiday_section;
    ImageView about_section;
    /**
     * Slide image URLs keyed "New0", "New1" and so on by their index in the reply; a later reply
     * with the same indexes overwrites the earlier entries.
     */
    HashMap<String, String> url_maps = new HashMap<String, String>();
    public ViewPager viewPager;
    private ProgressDialog mProgressDialog;
    List<Integer> icons = new ArrayList<Integer>();
    String title;
    /**
     * Holds the "islogin" preference, or null when it was never stored; null hides the profile
     * tile and skips the Firebase id upload.
     */
    String isLoginUser = null;
    /**
     * Built in onCreateView; its onReceive handles the "registrationComplete" action and one other
     * branch.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * userid comes from the "u_id" preference and may be null; stateid, dicstrictid and cityid are
     * set only by the spinner listeners and keep their last value, or null, until save posts them.
     */
    String userid, cityid, cate_ids, stateid, cityon, dicstrictid;
    Spinner spinCity, state;
    RelativeLayout profile_section;
    /**
     * Bound to the dialog view each time openCityDialog runs, so the district and city replies
     * fill the spinners of the most recent dialog.
     */
    Spinner city, district;
    Button save_button, close;
    /**
     * Parallel lists rebuilt on each reply: index i of an id list belongs to the name at index i
     * and to spinner position i.
     */
    ArrayList<String> cityListId, stateListId, districtListId;
    ArrayList<String> cityListName, stateListName, districtListName;
    /**
     * Appended to on every state, district or city reply and never cleared in this class, so they
     * grow across replies.
     */
    ArrayList<AddressPojo> state_list = new ArrayList<>();
    ArrayList<AddressPojo> city_list = new ArrayList<>();
    ArrayList<AddressPojo> district_list = new ArrayList<>();
    ArrayAdapter<String> adapterCity, adapterDistrict, adapterState;
    String location_id;
    ArrayList<LocationPojo> statepojoList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_main_screen_fragment, container, false);

        // Requires the fragment to have been created with an arguments bundle; without one,
        // getArguments() returns null and this line throws.
        title = getArguments().getString("title");
        mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);
        todatdeal = (RelativeLayout) view.findViewById(R.id.todaydealid);
        holiday_section = (RelativeLayout) view.findViewById(R.id.holidaypkageid);
        contactus_section = (RelativeLayout) view.findViewById(R.id.contactusid);
        merchant_offer_section = (RelativeLayout) view.findViewById(R.id.merchantofferid);
        local_listing_section = (RelativeLayout) view.findViewById(R.id.locallistingid);
        home_delivery_section = (RelativeLayout) view.findViewById(R.id.home_delivery_id);
        wallet_section = (RelativeLayout) view.findViewById(R.id.notificationid);
        about_us_section = (RelativeLayout) view.findViewById(R.id.shopavelogoid);
        food_delivery_section = (RelativeLayout) view.findViewById(R.id.fooddeliverid);
        booking_section = (RelativeLayout) view.findViewById(R.id.booking_section);
        profile_section = (RelativeLayout) view.findViewById(R.id.profileid);
        // The "login" preferences supply both the login flag and the user id used by the city
        // check and the save request.
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        isLoginUser = sp.getString("islogin", null);
        userid = sp.getString("u_id", null);
        // Runs before the requests below are queued. The version check goes out from onResume().
        checkConnection();
        Map<String, String> cancelcn = new HashMap<>();
        // The slider request carries no form fields.
        jsonObjectRequestSlider(URL.MAIN_URL + "sliderimage", cancelcn);
        Map<String, String> citycnfrm = new HashMap<>();
        // When "u_id" was never stored, userid is null and goes into the map as a null value.
        citycnfrm.put("users_id", userid);
        jsonObjectRequestcheckcity_updateornot(URL.MAIN_URL + "chek_city_update", citycnfrm);
        // Giving the root view a click listener makes it clickable, so taps on empty parts of the
        // screen are consumed here and go no further.
        view.setOnClickListener(new View.OnClickListener() {@Override     public void onClick(View v) {
        }
        });
        // Each tile listener from here on starts its activity with a plain intent that carries no
        // extras.
        booking_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BuySellActivity.class);
                startActivity(intent);

            }
        });
        todatdeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Upcoming.class);
                startActivity(intent);

            }
        });
        holiday_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HolidayActivity.class);
                startActivity(intent);

            }
        });
        contactus_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);

            }
        });
        merchant_offer_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MerchantOffer.class);
                startActivity(intent);

            }
        });
        local_listing_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocalListing.class);
                startActivity(intent);

            }
        });
        home_delivery_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeDelivery.class);
                startActivity(intent);

            }
        });
        wallet_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                startActivity(intent);

            }
        });
        about_us_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);

            }
        });
        food_delivery_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FoodLocationActivity.class);
                startActivity(intent);

            }
        });
        profile_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be a DashboardNewActivity; any other host
                // throws a ClassCastException when the profile tile is tapped.
                DashboardNewActivity dashboardNewActivity = (DashboardNewActivity) getActivity();
                dashboardNewActivity.changefragment(2);
            }
        });
        // A logged-in user sees the profile tile and triggers the registration-id upload; a
        // logged-out user gets neither.
        if (isLoginUser == null) {
            profile_section.setVisibility(View.GONE);
        } else {
            profile_section.setVisibility(View.VISIBLE);
            if (isLoginUser != null) {
                displayFirebaseRegId();
            }
        }
        // Each time the view is created, the "filter" preferences go back to apply_filter "0" with
        // empty area and type; commit() writes synchronously before onCreateView continues.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("filter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("apply_filter", "0");
        editor.putString("area", "");
        editor.putString("type", "");
        editor.commit();
        // The receiver only acts once it is delivered an intent; its branches depend on the
        // intent's action.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On "registrationComplete", the device subscribes to the "global" topic and the
                // newly stored id is sent through displayFirebaseRegId.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else {
                    // Any other action reads the message, title and image extras and prints
                    // today's date in dd/MM/yyyy form; the extras are not used further.
                    String message = intent.getStringExtra("message");
                    String title = intent.getStringExtra("title");
                    String icon = intent.getStringExtra("image");
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = new Date();
                    System.out.println(dateFormat.format(date));
                }
            }
        };
        return view;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Every jsonObjectRequest* method follows this pattern. It builds a POST CustomRequest with
     * the given params, adds it to the app's request queue, and hands the JSONObject to the matching
     * processJsonObject* method. Errors reach a listener that does nothing.
     */
    public void jsonObjectRequestSlider(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectSlider(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);

            // Adding request to volley request queue
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Expects a reply shaped like {"slider":[{"image":"..."}, ...]}, turns each entry into a
     * fitted TextSliderView, then sets the transformer, indicator and auto-cycle delay.
     */
    private void processJsonObjectSlider(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // A missing "slider" key or a missing "image" field throws into the catch below,
                // leaving any entries already put into url_maps in place and adding no slides.
                JSONArray jsonArray = response.getJSONArray("slider");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Example: three entries become keys New0, New1 and New2 with their image
                    // URLs.
                    url_maps.put("New" + i, jsonObject.getString("image"));
                }
                // Slides are added in the HashMap's key iteration order, which is not tied to the
                // order of the reply's array.
                for (String name : url_maps.keySet()) {
                    TextSliderView textSliderView = new TextSliderView(getActivity());
                    textSliderView
                            .image(url_maps.get(name))
                            .setScaleType(BaseSliderView.ScaleType.Fit);
                    mDemoSlider.addSlider(textSliderView);
                }
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                // Four seconds, given in milliseconds, between automatic slide changes.
                mDemoSlider.setDuration(4000);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void jsonObjectRequestGcm(String url, final Map<String, String> params) {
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
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);

            // Adding request to volley request queue
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * The reply to the registration-id upload is only logged.
     */
    private void processJsonObjectGcm(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
        }
    }

    /**
     * Reports whether the active network is connected or still connecting.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no default network, which this method
        // reports as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only warns the user; the requests queued after this call are sent whether or not the device
     * is online.
     */
    public void checkConnection() {
        if (isOnline() == false) {
            // Anchored to the activity's content view, so the snackbar shows at the bottom of the
            // whole screen.
            Snackbar.make(getActivity().findViewById(android.R.id.content), "Internet Not Connected ", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();

        }
    }

    /**
     * Reads the registration id stored under "regId" in the "ah_firebase" preferences and sends it
     * with the user id; nothing is sent when the id is absent or empty.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getActivity().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e("FIREBASE_ID", "Firebase reg id: " + regId);

        // TextUtils.isEmpty treats both null and "" as empty, so either one skips the upload.
        if (!TextUtils.isEmpty(regId)) {
            SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
            // This local userid shadows the field and falls back to "" rather than null.
            String userid = sp.getString("u_id", "");
            Map<String, String> cancelcn = new HashMap<>();
            cancelcn.put("device_id", regId);
            // The same id is sent under both device_id and changed_mobiledev_id.
            cancelcn.put("changed_mobiledev_id", regId);
            cancelcn.put("user_id", userid);
            jsonObjectRequestGcm(URL.MAIN_URL + URL.GCM, cancelcn);
        }
    }

    public void jsonObjectRequestAppVersion(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectAppVersion(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);

            // Adding request to volley request queue
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Compares the server's "version" string with the installed versionName; on any difference it
     * shows an update dialog that cannot be dismissed by back or by an outside tap, leaving only
     * its two buttons.
     */
    private void processJsonObjectAppVersion(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            try {
                // A reply without "version" throws JSONException into the catch, and no dialog is
                // shown.
                String versionAPPStore = response.getString("version");
                Log.e("==RESPONSE=", versionAPPStore);
                String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

                // Exact string equality, so "1.2" and "1.2.0" count as different and the dialog
                // appears.
                if (versionAPPStore.equals(versionName)) {
                    Log.e("Equles", "Equles");
                } else {
                    Log.e("Not-Equles", "Not-Equles");
                    // Each resume queues a new version check, so coming back from the store
                    // listing can show the dialog again while the installed version still differs.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.dialog_app_update);
                    dialog.setTitle("We are sorry.");

                    // The close button dismisses the dialog and finishes the host activity, so
                    // declining the update closes the screen.
                    Button close_button = (Button) dialog.findViewById(R.id.close_button);
                    close_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Close dialog
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    Button update_button = (Button) dialog.findViewById(R.id.update_button);
                    update_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Open the store listing
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rentenix.shopsave"));
                            startActivity(intent);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the location dialog and binds its three spinners to the fields that the state,
     * district and city replies fill; the dialog uses the AlertDialog default and so can be
     * cancelled.
     */
    public void openCityDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        // Inflating with a null parent is correct here because AlertDialog supplies the container
        // through setView.
        View dialogView = getLayoutInflater().inflate(R.layout.update_popap, null);

        city = (Spinner) dialogView.findViewById(R.id.city);
        state = (Spinner) dialogView.findViewById(R.id.state);
        district = (Spinner) dialogView.findViewById(R.id.district);

        save_button = (Button) dialogView.findViewById(R.id.save);
        builderSingle.setView(dialogView);
        final AlertDialog dialog = builderSingle.create();
        dialog.show();
        // Save posts whatever stateid, dicstrictid and cityid hold at the moment of the tap,
        // including null when a spinner was never filled.
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> registerMap = new HashMap<>();
                // The server receives the state, district and city ids together with the user id
                // under these four keys.
                registerMap.put("user_state", stateid);
                registerMap.put("user_district", dicstrictid);
                registerMap.put("users_city_id", cityid);
                registerMap.put("users_id", userid);
                jsonObjectRequestupdate(URL.MAIN_URL + "upated_city", registerMap);
                // The dialog closes as soon as the request is queued, without waiting for the
                // server's reply.
                dialog.dismiss();
            }
        });
    }

    public void jsonObjectRequestupdate(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectupdatecity(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);

            // Adding request to volley request queue
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Expects an "update" array and shows an "Updated City" snackbar twice for each element; an
     * empty array shows nothing, and a missing key is caught and printed.
     */
    private void processJsonObjectupdatecity(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // The array's contents are not inspected; only its length decides how many
                // snackbars appear.
                JSONArray jsonArray = response.getJSONArray("update");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each new snackbar replaces the one on screen, so the user sees a single
                    // message at a time.
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Updated City ", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Updated City ", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();


                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void jsonObjectRequestcheckcity_updateornot(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectcheckcity(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);

            // Adding request to volley request queue
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");

        } catch (Exception e) {
        }
    }

    /**
     * Reads the "Data" array and, for each entry whose users_city_id is missing from the server's
     * data, starts the state request and opens the location dialog.
     */
    private void processJsonObjectcheckcity(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE ERROR=", response.toString());
            try {
                // An empty array leaves cityon unchanged and shows no dialog; two matching entries
                // open two dialogs.
                JSONArray jsonArray = response.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    cityon = jsonObject.getString("users_city_id");
                    // org.json's getString turns a JSON null into the text "null", so this test
                    // catches both a JSON null and the literal string.
                    if (cityon.equals("null")) {
                        Map<String, String> stateId = new HashMap<>();
                        // The state request goes out before the dialog is built. Volley delivers
                        // responses on the main thread after this handler returns, so the state
                        // spinner assigned in openCityDialog() exists by the time
                        // processJsonObjectState() uses it.
                        jsonObjectRequestState(URL.MAIN_URL + URL.STATE, stateId);
                        openCityDialog();
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after onCreateView and again on every later resume, so the version check repeats each
     * time the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> cancelcnfrm = new HashMap<>();
        // The version request carries no form fields.
        jsonObjectRequestAppVersion(URL.MAIN_URL + "AppVersion", cancelcnfrm);
    }

    public void jsonObjectRequestState(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectState(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);

            // Adding request to volley request queue
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Expects {"state":[{"id":..,"name":..}, ...]}, fills the id and name lists in the same order,
     * and puts the names into the state spinner.
     */
    private void processJsonObjectState(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            // New lists are created on every reply, so earlier states never mix into the spinner.
            stateListId = new ArrayList<String>();
            stateListName = new ArrayList<String>();
            stateListId.clear();
            stateListName.clear();
            try {
                // A missing "state" key, or an entry missing "id" or "name", throws JSONException
                // and switches to the one-item fallback below.
                JSONArray jsonArray = response.getJSONArray("state");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AddressPojo pojo = new AddressPojo();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    stateListId.add(jsonObject.getString("id"));
                    stateListName.add(jsonObject.getString("name"));
                    pojo.setState(jsonObject.getString("id"));
                    state_list.add(pojo);
                }
                // The adapter wraps stateListName directly, so the spinner shows exactly the names
                // collected above.
                this.adapterState = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stateListName);
                adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                state.setAdapter(adapterState);
                // Spinner reports its first selection of position 0 through this listener once
                // laid out, so the first state's districts load without a tap.
                state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                        // Position p maps to the p-th entry of state_list, which lines up with the
                        // spinner only while a single state reply has been processed.
                        stateid = state_list.get(position).getState();
                        Map<String, String> districtId = new HashMap<>();
                        // The state id goes in the path, not in the form data. Example: a state
                        // with id "7" requests MAIN_URL + DISTRICT + "/7" with an empty parameter
                        // map.
                        jsonObjectRequestDistrict(URL.MAIN_URL + URL.DISTRICT + "" + "/" + stateListId.get(position), districtId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } catch (final JSONException e) {
                // The fallback shows one "No Data Found!" entry with id "0" and attaches no
                // listener in this path.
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

    public void jsonObjectRequestDistrict(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectDistrict(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);

            // Adding request to volley request queue
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Same pattern as processJsonObjectState, but for the "district" array and the district
     * spinner; each selection sets dicstrictid and requests that district's cities.
     */
    private void processJsonObjectDistrict(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            districtListId = new ArrayList<String>();
            districtListName = new ArrayList<String>();
            districtListId.clear();
            districtListName.clear();
            try {
                // A missing "district" key, or a malformed entry, leads to the "No data found"
                // fallback with id "0".
                JSONArray jsonArray = response.getJSONArray("district");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AddressPojo pojo = new AddressPojo();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    districtListId.add(jsonObject.getString("id"));
                    districtListName.add(jsonObject.getString("name"));
                    pojo.setDistrict(jsonObject.getString("id"));
                    district_list.add(pojo);
                }
                this.adapterDistrict = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);
                // As with states, the spinner's initial selection fires this listener, so the
                // first district's cities load automatically.
                district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                        // district_list keeps entries of earlier states; districtListId holds only the current ones
                        dicstrictid = districtListId.get(position);
                        Map<String, String> cityId = new HashMap<>();
                        // Example: district id "12" requests MAIN_URL + CITY + "/12" with an empty
                        // parameter map.
                        jsonObjectRequestCity(URL.MAIN_URL + URL.CITY + "" + "/" + districtListId.get(position), cityId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } catch (final JSONException e) {
                // No listener is attached in this path, so choosing the placeholder does not
                // change dicstrictid or load cities.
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

    public void jsonObjectRequestCity(String url, final Map<String, String> params) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectCity(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
            CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);

            // Adding request to volley request queue
            InitApplication.getInstance().addToRequestQueue(jsonReq, "req");

        } catch (Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Last step of the chain: fills the city spinner from the "city" array and only records the
     * chosen id, without sending another request.
     */
    private void processJsonObjectCity(JSONObject response) {
        if (response != null) {
            Log.e("==RESPONSE=", response.toString());
            cityListId = new ArrayList<String>();
            cityListName = new ArrayList<String>();
            cityListId.clear();
            cityListName.clear();
            // JSON parsing
            try {
                // A missing "city" key, or a malformed entry, leads to the one-item fallback
                // below.
                JSONArray jsonArray = response.getJSONArray("city");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AddressPojo pojo = new AddressPojo();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    cityListId.add(jsonObject.getString("id"));
                    cityListName.add(jsonObject.getString("name"));
                    pojo.setCity(jsonObject.getString("id"));
                    city_list.add(pojo);
                }
                this.adapterCity = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The spinner's initial selection sets cityid to the first city, so save has a
                // city even if the user never opens this spinner.
                city.setAdapter(adapterCity);
                city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                        // city_list keeps entries of earlier districts; cityListId holds only the current ones
                        cityid = cityListId.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } catch (final JSONException e) {
                // The fallback shows a single "No merchant found" item with id "0"; it does not
                // reset cityid, which keeps any earlier value.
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
}
