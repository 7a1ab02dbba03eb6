/*
 * Walks the two-step employee form, EmployeeFormActivity then EmployeeEducationActivity, through
 * the App helper, and reads what was submitted from the backend's employee table by mobile number.
 * Helpers read a field's error text, set a date through the dialog a field opens, type fixed
 * values into the step-one text fields, and list the submitted rows for one mobile. Each test
 * takes a fresh number from Users.newMobile, so rows from other tests never match its lookup. The
 * tests cover a full submit and the codes it stores, each step-one check, the 18-year age rule,
 * step one saved in the save_empolyee_data preferences and filled in again, the last-job fields of
 * step two, a failed submit, and a state whose districts fail to load.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentenix.shopsave.activities.EmployeeEducationActivity;
import com.rentenix.shopsave.activities.EmployeeFormActivity;
import com.rentenix.shopsave.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import backend.Backend;

/** The employee form in two steps: its checks, the age rule, the saved progress, and the submit that returns home. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeFormTest {
    /**
     * String.valueOf turns a missing error into the text "null", so a field without an error fails
     * the comparison instead of throwing.
     */
    private static String error(String id) {
        return String.valueOf(App.<TextView>view(id).getError());
    }

    /** Picks a date in the picker that the field opens. */
    private static void pickDate(String field, int year, int month, int day) {
        App.tap(field);
        ((DatePickerDialog) App.dialog()).updateDate(year, month - 1, day);
        // button1 is the id of the dialog's positive button, which confirms the date.
        App.tap("button1");
    }

    private static void fillStepOne(String mobile) {
        App.type("full_name", "Asha Verma");
        App.type("email", "asha@example.com");
        App.type("mobile", mobile);
        // Typed straight in, in day/month/year form with no leading zeros, the same form the date
        // picker is expected to produce.
        App.type("dob", "15/8/1990");
        App.type("address", "12 Lake Road");
        App.type("zip_code", "313001");
    }

    /**
     * Rows are matched by mobile only, which is why every test uses its own number.
     */
    private static List<JSONObject> submitted(String mobile) {
        return Backend.where("employee", "mobile", mobile);
    }

    @Test
    public void bothStepsAreSubmittedAndTheUserIsBackHome() throws Exception {
        String mobile = Users.newMobile();
        Users.loggedIn();
        App.start(MainActivity.class);
        App.tap("employee");
        App.type("full_name", "Asha Verma");
        App.type("email", "asha@example.com");
        App.type("mobile", mobile);
        // The picked date is expected to be stored as day/month/year with single-digit days and
        // months left without a leading zero.
        pickDate("dob", 1990, 8, 15);
        App.tap("radioFemale");
        App.type("address", "12 Lake Road");
        App.pick("district", 1);
        App.type("zip_code", "313001");
        App.tap("btn_next");
        assertTrue(App.current() instanceof EmployeeEducationActivity);

        App.type("highest_education", "B.Com");
        App.type("passing_grade", "First");
        App.type("passing_year", "2012");
        App.tap("radioExperience");
        App.type("last_company_name", "Mewar Traders");
        App.type("designation", "Accountant");
        pickDate("from", 2013, 4, 1);
        pickDate("to", 2020, 3, 31);
        App.tap("btn_next");

        assertTrue(App.current() instanceof MainActivity);
        assertEquals("Form Submitted!", App.toast());
        JSONObject form = submitted(mobile).get(0);
        assertEquals("Asha Verma", form.getString("name"));
        assertEquals("15/8/1990", form.getString("dob"));
        // Choices are stored as codes: radioFemale gives gender "2", the untapped married radio
        // gives martial_status "1", and district item 1 gives district "2" and city "3".
        assertEquals("2", form.getString("gender"));
        assertEquals("1", form.getString("martial_status"));
        assertEquals("1", form.getString("employee_state"));
        assertEquals("2", form.getString("employee_district"));
        assertEquals("3", form.getString("employee_city"));
        assertEquals("313001", form.getString("employee_zipcode"));
        assertEquals("B.Com", form.getString("employee_highest_education"));
        // Tapping radioExperience stores employee_is_fresher as "2"; an applicant without it is
        // stored as "1".
        assertEquals("2", form.getString("employee_is_fresher"));
        assertEquals("Mewar Traders", form.getString("employee_last_company"));
        assertEquals("1/4/2013", form.getString("employee_worked_from"));
        assertEquals("31/3/2020", form.getString("employee_worked_to"));
        // After a successful submit the saved step-one progress must be gone from the
        // save_empolyee_data preferences.
        assertTrue(App.context().getSharedPreferences("save_empolyee_data", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void eachWrongFieldOfTheFirstStepIsRefusedWithItsMessage() {
        App.start(EmployeeFormActivity.class);
        fillStepOne(Users.newMobile());
        // Each case is field id, bad value, expected error and a good value typed back afterwards,
        // so only one field is wrong at each submit.
        String[][] cases = {
                {"full_name", "", "Name is required !", "Asha Verma"},
                {"full_name", " Al ", "Name must be at least 3 characters !", "Asha Verma"},
                {"email", "", "Email is required!", "asha@example.com"},
                {"email", "asha@example", "Invalid Email!", "asha@example.com"},
                {"mobile", "", "Mobile is required !", "9876543210"},
                {"mobile", "98765", "Mobile is invalid !", "9876543210"},
                {"dob", "", "Please select date", "15/8/1990"},
                {"address", "", "Please enter address", "12 Lake Road"},
                {"zip_code", "3130", "Zip Code is invalid !", "313001"}};
        for (String[] c : cases) {
            App.type(c[0], c[1]);
            App.tap("btn_next");
            assertEquals(c[0], c[2], error(c[0]));
            // Every refusal must keep the user on step one.
            assertTrue(App.current() instanceof EmployeeFormActivity);
            App.type(c[0], c[3]);
        }
    }

    @Test
    public void onlyApplicantsOfEighteenOrMoreGoOnToTheSecondStep() {
        Calendar today = Calendar.getInstance();
        App.start(EmployeeFormActivity.class);
        fillStepOne(Users.newMobile());
        // A birth date on the first day of the year 17 years back makes the applicant 17 on any
        // day this year, and 19 years back makes them 19, so neither case sits near a birthday.
        pickDate("dob", today.get(Calendar.YEAR) - 17, 1, 1);
        App.tap("btn_next");
        assertEquals("Your age must be 18 or above 18 for this form.", App.toast());
        assertTrue(App.current() instanceof EmployeeFormActivity);

        pickDate("dob", today.get(Calendar.YEAR) - 19, 1, 1);
        App.tap("btn_next");
        assertTrue(App.current() instanceof EmployeeEducationActivity);
    }

    @Test
    public void theFirstStepIsSavedAndFilledInAgainWhenTheFormIsOpenedLater() throws Exception {
        String mobile = Users.newMobile();
        App.start(EmployeeFormActivity.class);
        fillStepOne(mobile);
        App.tap("radioFemale");
        App.tap("radioMarried");
        App.pick("state", 1);
        // Step one is passed and both screens are left before the form starts again, so the values
        // checked below can come only from saved progress.
        App.tap("btn_next");
        App.tap("back");
        App.back();

        App.start(EmployeeFormActivity.class);
        assertEquals("Asha Verma", App.text("full_name"));
        assertEquals(mobile, App.text("mobile"));
        assertEquals("15/8/1990", App.text("dob"));
        assertTrue(App.<RadioButton>view("radioFemale").isChecked());
        assertTrue(App.<RadioButton>view("radioMarried").isChecked());
        assertEquals("Gujarat", App.<Spinner>view("state").getSelectedItem());
        // The restored state also brings back its city list with the saved city selected.
        assertEquals("Ahmedabad", App.<Spinner>view("city").getSelectedItem());

        // The restored values must pass the step-one checks, since the form goes on to step two
        // with nothing retyped.
        App.tap("btn_next");
        App.type("highest_education", "M.A.");
        App.type("passing_grade", "A");
        App.type("passing_year", "2015");
        App.tap("btn_next");
        JSONObject form = submitted(mobile).get(0);
        assertEquals("2", form.getString("gender"));
        assertEquals("2", form.getString("martial_status"));
        // Married gives "2", and the state picked here leads to city code "4".
        assertEquals("4", form.getString("employee_city"));
        // No experience radio was tapped, so the applicant is stored as fresher, "1".
        assertEquals("1", form.getString("employee_is_fresher"));
    }

    @Test
    public void theSecondStepAsksForTheLastJobOnlyOfExperiencedApplicants() {
        String mobile = Users.newMobile();
        App.start(EmployeeFormActivity.class);
        fillStepOne(mobile);
        App.tap("btn_next");
        // The second tap submits step two empty, so the first step-two check fires on
        // highest_education.
        App.tap("btn_next");
        assertEquals("Please enter highest education", error("highest_education"));
        App.type("highest_education", "B.Sc.");
        App.type("passing_grade", "Second");
        App.type("passing_year", "2018");
        App.tap("radioExperience");
        App.tap("btn_next");
        assertEquals("Please enter last company name", error("last_company_name"));
        App.type("last_company_name", "Mewar Traders");
        App.type("designation", "Clerk");
        App.tap("btn_next");
        // With the experienced radio set, the from date is required as well, and nothing reaches
        // the backend until it is given.
        assertEquals("Please enter from date", error("from"));
        assertTrue(submitted(mobile).isEmpty());

        // Switching to fresher drops the last-job checks, so the same form is now sent even with
        // from still empty.
        App.tap("radioFresher");
        App.tap("btn_next");
        assertEquals(1, submitted(mobile).size());
    }

    @Test
    public void aSubmitThatFailsSaysSoAndStaysOnTheSecondStep() {
        App.start(EmployeeFormActivity.class);
        fillStepOne(Users.newMobile());
        App.tap("btn_next");
        App.type("highest_education", "B.Sc.");
        App.type("passing_grade", "Second");
        App.type("passing_year", "2018");
        // Only the submit runs inside withServerGone; the move from step one to step two before it
        // works normally.
        App.withServerGone(() -> App.tap("btn_next"));
        assertEquals("Something went wrong please try again!", App.toast());
        assertTrue(App.current() instanceof EmployeeEducationActivity);
    }

    @Test
    public void aStateWhoseDistrictsFailToLoadIsSavedWithoutTheDistrictAndCityOfTheStateBefore() {
        App.start(EmployeeFormActivity.class);
        fillStepOne(Users.newMobile());
        // Only the state pick runs inside withServerGone, so the district list for the picked
        // state never loads.
        App.withServerGone(() -> App.pick("state", 1));
        App.tap("btn_next");
        // The new state id "2" is saved while district_id is absent, rather than keeping the
        // district of the state chosen before.
        assertEquals("2", App.context().getSharedPreferences("save_empolyee_data", Context.MODE_PRIVATE).getString("state_id", null));
        assertNull(App.context().getSharedPreferences("save_empolyee_data", Context.MODE_PRIVATE).getString("district_id", null));
    }
}
