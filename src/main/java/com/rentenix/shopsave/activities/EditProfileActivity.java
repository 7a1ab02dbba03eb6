/*
 * Loads the signed-in user's profile into an edit form, lets the user change it and posts it back.
 * On creation it reads the user id saved under "u_id" in the "login" preferences and posts to the
 * dashboard path. The reply fills the name, mobile, email and date-of-birth fields, the gender
 * buttons and a round initial avatar, and keeps the returned state, district and city ids. The
 * update button gathers the fields into a form map and sends them only when the mobile field
 * passes a length check. Request and process pairs load states, then the districts of a chosen
 * state, then the cities of a chosen district. Each request is a CustomRequest queued through
 * InitApplication with the tag "req", and its error listener does nothing.
 */
package com.rentenix.shopsave.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.pojo.AddressPojo;
import com.rentenix.shopsave.pojo.LocationPojo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.rentenix.shopsave.init.InitApplication;

public class EditProfileActivity extends AppCompatActivity {

    /**
     * Form fields. dob takes no typed input (see onCreate), so its text comes only from the date
     * picker or the profile reply.
     */
    EditText full_name,contact,email,dob;
    /**
     * Avatar background color, picked once in onCreate and reused when the profile reply draws the
     * avatar.
     */
    int color1;
    ImageView avatar;
    Button back,update;
    /**
     * Holds the button found from the group's checked id; the update handler reads its label to
     * pick the gender code.
     */
    RadioButton radioButton;
    private RadioGroup radioGroup;
    RadioButton radioMale,radioFemale;

    ArrayList<LocationPojo> statepojoList;
    /**
     * Parallel lists: index i of an id list and index i of the matching name list describe one
     * entry. The name lists back the spinner adapters, so a spinner position indexes straight into
     * the id list.
     */
    ArrayList<String> stateListId,cityListId,districtListId;
    ArrayList<String> stateListName,cityListName,districtListName;
    /**
     * Set by the spinner listeners from the AddressPojo lists at the chosen position.
     */
    String stateid,cityid,dicstrictid,location_id;
    Spinner state,city,district,spinCity;
    ArrayAdapter<String> adapterState,adapterDistrict,adapterCity;

    /**
     * Ids as returned by the profile reply in processJsonObjectHome.
     */
    public String city_id,state_id,district_id;
    /**
     * Appended to on each state, district or city reply; the spinner listeners read them by
     * position.
     */
    ArrayList<AddressPojo> state_list = new ArrayList<AddressPojo>();
    ArrayList<AddressPojo> city_list = new ArrayList<AddressPojo>();
    ArrayList<AddressPojo> district_list = new ArrayList<AddressPojo>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // The up arrow shown here is handled by onSupportNavigateUp, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile Update");

        ColorGenerator generator = ColorGenerator.MATERIAL;
        // The material palette gives a random color, so the avatar color can differ each time the
        // screen opens.
        color1 = generator.getRandomColor();

        full_name = (EditText)findViewById(R.id.full_name);
        dob = (EditText)findViewById(R.id.dob);
        email = (EditText)findViewById(R.id.email);
        contact = (EditText)findViewById(R.id.contact);
        avatar = (ImageView)findViewById(R.id.avatar);
        back = (Button)findViewById(R.id.back);
        update = (Button)findViewById(R.id.update);

        radioGroup = (RadioGroup)findViewById(R.id.radioSex);
        radioMale = (RadioButton)findViewById(R.id.radioMale);
        radioFemale = (RadioButton)findViewById(R.id.radioFemale);

        // Closes without sending anything, so unsaved edits are dropped.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same preferences file and key as the load in onCreate; a missing id is sent as
                // an empty string.
                SharedPreferences sharedPreferences =getSharedPreferences("login", MODE_PRIVATE);
                Map<String,String> params = new HashMap<>();
                params.put("uid", sharedPreferences.getString("u_id", ""));
                params.put("name",full_name.getText().toString());
                params.put("users_email",email.getText().toString());

                int selectedId = radioGroup.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                radioButton = (RadioButton)findViewById(selectedId);
                // The code follows the button's visible text: the label "Male" sends "1" and any
                // other label sends "2". This matches the profile reply, where "1" checks the male
                // button.
                if(radioButton.getText().toString().equals("Male")){
                    params.put("users_gender","1");
                }
                else
                {
                    params.put("users_gender","2");
                }
                params.put("users_dob",dob.getText().toString());
                // The check counts characters only. For example, "9876543210" (10) is sent, an
                // empty field shows the required message, and "12345" shows the incorrect message;
                // neither of the last two sends a request.
                if(contact.getText().length() == 10) {
                    params.put("users_mobile",contact.getText().toString());
                    // The target is URL.MAIN_URL with "updateprofile" appended. The result is
                    // handled in processJsonObjectUpdateProfile.
                    jsonObjectRequestUpdateProfile(URL.MAIN_URL + "updateprofile", params);

                }else if(contact.getText().length() == 0){
                    Toast.makeText(EditProfileActivity.this,"Mobile number is required!",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(EditProfileActivity.this,"Mobile number is incorrect!",Toast.LENGTH_SHORT).show();

                }

            }
        });

        // TYPE_NULL keeps the soft keyboard from opening, so a tap reaches the click listener
        // below, which opens the picker.
        dob.setInputType(InputType.TYPE_NULL);
       dob.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The picker always opens on today's date, not on the date already in the field.
               final Calendar c = Calendar.getInstance();
               int mYear = c.get(Calendar.YEAR); // current year
               int mMonth = c.get(Calendar.MONTH); // current month
               int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

               // date picker dialog
               DatePickerDialog datePickerDialog = new DatePickerDialog(EditProfileActivity.this,
                       new DatePickerDialog.OnDateSetListener() {
                           @Override
                           public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                               // set day of month , month and year value in the edit text
                               dob.setText(dayOfMonth+ "/" + (monthOfYear + 1) + "/" + year);

                           }
                       }, mYear, mMonth, mDay);
               datePickerDialog.show();
           }
       });
        // The user id goes in the path after URL.DASHBORAD. params1 stays empty, so the POST
        // carries no form fields.
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        Map<String,String> params1 = new HashMap<>();
        jsonObjectRequestHome(URL.MAIN_URL + URL.DASHBORAD+"/" + sharedPreferences.getString("u_id", ""), params1);

    }

    /**
     * Builds a POST CustomRequest whose reply goes to processJsonObjectHome. A failed request
     * reaches an empty listener, so the form stays as laid out. An exception thrown while building
     * or queueing is logged with VolleyLog.d rather than thrown.
     */
    public void jsonObjectRequestHome(String URL, Map<String, String> jsonValues) {
        try {
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectHome(response);
                }
            };
            // Error Listener
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                }
            };

            CustomRequest jr = new CustomRequest(Request.Method.POST, URL, jsonValues, response, error);
            InitApplication.getInstance().addToRequestQueue(jr, "req");
        } catch (final Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Reads the first element of the "info" array. The setText calls run in order, so if a later
     * key is missing, fields set before it keep their new values. For example, with "email"
     * absent, name and mobile are filled, while dob, the ids, the avatar and gender are not. A
     * null reply does nothing.
     */
    private void processJsonObjectHome(JSONObject responseObject) {
        if (responseObject != null) {
            Log.e("==RESPONSE=",responseObject.toString());

            try {
                JSONArray jsonArray = responseObject.getJSONArray("info");
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                full_name.setText(jsonObject.getString("name"));
                contact.setText(jsonObject.getString("mobile"));
                email.setText(jsonObject.getString("email"));
                dob.setText(jsonObject.getString("dob"));
                // These ids are kept as strings exactly as the reply gives them.
                state_id = jsonObject.getString("user_state");
                district_id = jsonObject.getString("user_district");
                city_id = jsonObject.getString("users_city_id");

                // The avatar shows the first character of the returned name, upper-cased; an empty
                // name gives an empty avatar.
                String initial = jsonObject.getString("name").isEmpty() ? "" : String.valueOf(jsonObject.getString("name").charAt(0));
                TextDrawable drawable1 = TextDrawable.builder()
                        .beginConfig()
                        .withBorder(10)
                        .endConfig()
                        .buildRound(initial.toUpperCase(), color1);

                avatar.setImageDrawable(drawable1);
                int selectedId = radioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                radioButton = (RadioButton) findViewById(selectedId);

                // A "1" checks male; any other value, including "2" or an empty string, checks
                // female. The group unchecks the other button.
                if(jsonObject.getString("gender").equals("1"))
            {
                 radioMale.setChecked(true);
            }
                else
                {

                    radioFemale.setChecked(true);

                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Posts the edited profile fields. Network errors are ignored and the screen stays open; only
     * a reply without an "error" closes it.
     */
    public void jsonObjectRequestUpdateProfile(String URL, Map<String, String> jsonValues) {
        try {
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectUpdateProfile(response);
                }
            };
            // Error Listener
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                }
            };

            CustomRequest jr = new CustomRequest(Request.Method.POST, URL, jsonValues, response, error);
            InitApplication.getInstance().addToRequestQueue(jr, "req");
        } catch (final Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * A reply with an "error" is toasted and the screen stays; any other reply counts as success.
     */
    private void processJsonObjectUpdateProfile(JSONObject responseObject) {
        if (responseObject != null) {
            Log.e("==RESPONSE=",responseObject.toString());
            // A reply that has an "error" key shows that value's text, even when it is empty, and
            // keeps the form open for another try.
            if (responseObject.has("error")) {
                Toast.makeText(EditProfileActivity.this,responseObject.optString("error"),Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(EditProfileActivity.this,"Profile Updated!",Toast.LENGTH_SHORT).show();
            // Closing after success returns to whatever screen launched this one.
            finish();
        }
    }

    /**
     * Posts for the state list; the reply goes to processJsonObjectState, and failures are ignored
     * like the other requests.
     */
    public void jsonObjectRequestState(String URL, Map<String, String> jsonValues) {
        try {
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectState(response);
                }
            };
            // Error Listener
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                }
            };

            CustomRequest jr = new CustomRequest(Request.Method.POST, URL, jsonValues, response, error);
            InitApplication.getInstance().addToRequestQueue(jr, "req");
        } catch (final Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Expects a "state" array of objects with "id" and "name". Each reply starts new id and name
     * lists, so the positions in stateListName line up with stateListId.
     */
    private void processJsonObjectState(JSONObject responseObject) {
        if (responseObject != null) {
            Log.e("==RESPONSE=",responseObject.toString());
            stateListId = new ArrayList<>();
            stateListName = new ArrayList<>();
            stateListId.clear();
            stateListName.clear();
            try {

                AddressPojo pojo = new AddressPojo();

                JSONArray jsonArray = responseObject.getJSONArray("state");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    stateListId.add(jsonObject.getString("id"));
                    stateListName.add(jsonObject.getString("name"));

                    pojo.setState(jsonObject.getString("id"));
                    state_list.add(pojo);
                }
                adapterState = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, stateListName);
                adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Choosing position p records the id from state_list and requests the districts of
                // stateListId.get(p). For example, with ids ["7","9"], position 0 posts to
                // URL.MAIN_URL + URL.DISTRICT + "/7".
                state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        stateid = state_list.get(position).getState();
                        Map<String,String> params = new HashMap<>();
                        jsonObjectRequestDistrict(URL.MAIN_URL + URL.DISTRICT+"/"+stateListId.get(position), params);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }catch (JSONException e){
                // When the array or a key is missing, both lists are reset to one placeholder
                // entry. Its id is "0" and its name is "No Data Found!", and the adapter built
                // from it is put on the state spinner.
                stateListId.clear();
                stateListName.clear();
                stateListId.add("0");
                stateListName.add("No Data Found!");
                adapterState = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, stateListName);
                adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                state.setAdapter(adapterState);
            }
        }
    }

    /**
     * Posts for the districts of one state; the reply goes to processJsonObjectDistrict.
     */
    public void jsonObjectRequestDistrict(String URL, Map<String, String> jsonValues) {
        try {
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectDistrict(response);
                }
            };
            // Error Listener
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                }
            };

            CustomRequest jr = new CustomRequest(Request.Method.POST, URL, jsonValues, response, error);
            InitApplication.getInstance().addToRequestQueue(jr, "req");
        } catch (final Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Same shape as the state handler, but reads the "district" array and fills the district
     * lists.
     */
    private void processJsonObjectDistrict(JSONObject responseObject) {
        if (responseObject != null) {
            Log.e("==RESPONSE=",responseObject.toString());
            districtListId = new ArrayList<>();
            districtListName = new ArrayList<>();

            districtListId.clear();
            districtListName.clear();
            try {
                AddressPojo pojo = new AddressPojo();
                JSONArray jsonArray = responseObject.getJSONArray("district");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    districtListId.add(jsonObject.getString("id"));
                    districtListName.add(jsonObject.getString("name"));

                    pojo.setDistrict(jsonObject.getString("id"));
                    district_list.add(pojo);
                }
                adapterDistrict = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Choosing a district records its id and requests the cities of districtListId at
                // the same position, appended to URL.CITY.
                district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        dicstrictid = district_list.get(position).getDistrict();
                        Map<String,String> params = new HashMap<>();
                        jsonObjectRequestCity(URL.MAIN_URL + URL.CITY+"/"+districtListId.get(position), params);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }catch (JSONException e){

                // The placeholder id is again "0", with the name "No data found".
                districtListId.clear();
                districtListName.clear();
                districtListId.add("0");
                districtListName.add("No data found");
                adapterDistrict = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, districtListName);
                adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                district.setAdapter(adapterDistrict);
            }
        }
    }

    /**
     * Posts for the cities of one district; the reply goes to processJsonObjectCity.
     */
    public void jsonObjectRequestCity(final String URL, Map<String, String> jsonValues) {
        try {
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    processJsonObjectCity(response);
                }
            };
            // Error Listener
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {



                }
            };

            CustomRequest jr = new CustomRequest(Request.Method.POST, URL, jsonValues, response, error);
            InitApplication.getInstance().addToRequestQueue(jr, "req");
        } catch (final Exception e) {
            VolleyLog.d("RESPONSE ERROR", e.toString());
        }
    }

    /**
     * Reads the "city" array into the city lists, the last step of the state, district and city
     * chain.
     */
    private void processJsonObjectCity(JSONObject responseObject) {
        if (responseObject != null) {
            Log.e("==RESPONSE=",responseObject.toString());
            cityListId = new ArrayList<>();
            cityListName = new ArrayList<>();

            cityListId.clear();
            cityListName.clear();
            try {
                AddressPojo pojo = new AddressPojo();

                JSONArray jsonArray = responseObject.getJSONArray("city");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    cityListId.add(jsonObject.getString("id"));
                    cityListName.add(jsonObject.getString("name"));
                    pojo.setCity(jsonObject.getString("id"));
                    city_list.add(pojo);
                }
                adapterCity = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Choosing a city only records cityid and sends no further request.
                city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        cityid = city_list.get(position).getCity();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }catch (JSONException e){
                // On a parse failure the city spinner gets a single entry with id "0" and the
                // label "No merchant found".
                cityListId.clear();
                cityListName.clear();
                cityListId.add("0");
                cityListName.add("No merchant found");
                adapterCity = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, cityListName);
                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(adapterCity);
            }
        }
    }
}
