/*
 * Drives the employer form by typing and tapping, then checks the result on screen and in Backend.
 * A full submit returns to the main screen and stores each field under its backend key. Each bad
 * field is refused with its own error, and nothing is stored. A failed server call leaves the form
 * open with a toast. fill puts a valid value in every field, so each test starts from a form that
 * would pass and changes only what it checks.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.widget.TextView;

import com.rentenix.shopsave.activities.EmployerFormActivity;
import com.rentenix.shopsave.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The employer form: its checks, and the submit that the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class EmployerFormTest {
    /**
     * Also types the two time fields as plain text; the submit test later sets the same times
     * through the pickers.
     */
    private static void fill(String mobile) {
        App.type("firm_name", "Lake City Caterers");
        App.type("email", "hr@lakecity.example");
        App.type("mobile", mobile);
        App.type("address", "4 Fateh Sagar Road");
        App.type("_edt_male", "3");
        App.type("_edt_female", "2");
        App.type("from", "9:30");
        App.type("to", "18:45");
        App.type("approx_salary", "12000");
        App.type("minimum_contract", "6 months");
    }

    @Test
    public void theFormIsSubmittedAndClosed() throws Exception {
        // The stored record is looked up by this mobile, which is why each test draws its own
        // number.
        String mobile = Users.newMobile();
        Users.loggedIn();
        App.start(MainActivity.class);
        App.tap("employer");
        fill(mobile);
        // Tapping a time field opens a TimePickerDialog; button1 is the dialog's positive button,
        // which confirms the time set by updateTime.
        App.tap("from");
        ((TimePickerDialog) App.dialog()).updateTime(9, 30);
        App.tap("button1");
        App.tap("to");
        ((TimePickerDialog) App.dialog()).updateTime(18, 45);
        App.tap("button1");
        App.type("term_and_condition", "Food and stay provided");
        App.tap("btn_submit");

        assertTrue(App.current() instanceof MainActivity);
        assertEquals("Form Submitted!", App.toast());
        // The backend keys differ from the field ids: for example, firm_name is kept as name and
        // approx_salary as aproxx_salary.
        JSONObject form = Backend.first("employer", "mobile", mobile);
        assertEquals("Lake City Caterers", form.getString("name"));
        assertEquals("3", form.getString("required_male"));
        assertEquals("2", form.getString("required_female"));
        assertEquals("9:30", form.getString("job_time_from"));
        assertEquals("18:45", form.getString("job_time_to"));
        assertEquals("12000", form.getString("aproxx_salary"));
        assertEquals("6 months", form.getString("contract_period"));
        assertEquals("Food and stay provided", form.getString("terms_and_condition"));
    }

    @Test
    public void eachMissingOrWrongFieldIsRefusedWithItsMessage() {
        String mobile = Users.newMobile();
        App.start(EmployerFormActivity.class);
        fill(mobile);
        // Each row holds a field id, a bad value, the error expected on that field, and the good
        // value to restore.
        String[][] cases = {
                {"firm_name", "", "Please enter firm name", "Lake City Caterers"},
                {"email", "hr@lakecity", "Invalid Email!", "hr@lakecity.example"},
                {"mobile", "94140", "Mobile is invalid !", mobile},
                {"address", "", "Please enter address", "4 Fateh Sagar Road"},
                {"_edt_male", "", "Filed cannot be empty", "3"},
                {"_edt_female", "", "Filed cannot be empty", "2"},
                {"from", "", "Please select from date", "9:30"},
                {"to", "", "Please select to date", "18:45"},
                {"approx_salary", "", "Please enter approx salary", "12000"},
                {"minimum_contract", "", "Please enter minimum contract period", "6 months"}};
        for (String[] c : cases) {
            App.type(c[0], c[1]);
            App.tap("btn_submit");
            // The field id is the assertion message, so a failure names its case; String.valueOf
            // turns the CharSequence error, or a missing one, into comparable text.
            assertEquals(c[0], c[2], String.valueOf(App.<TextView>view(c[0]).getError()));
            // Restoring the good value before the next row means exactly one field is wrong at
            // each submit.
            App.type(c[0], c[3]);
        }
        assertTrue(App.current() instanceof EmployerFormActivity);
        // No submit went through, so Backend finds no employer record for this mobile.
        assertEquals(null, Backend.first("employer", "mobile", mobile));
    }

    @Test
    public void aFormTheServerDoesNotTakeSaysSoAndStaysOpen() {
        String mobile = Users.newMobile();
        App.start(EmployerFormActivity.class);
        fill(mobile);
        // The tap runs inside withServerGone, so the submit's request fails.
        App.withServerGone(() -> App.tap("btn_submit"));
        assertEquals("Something went wrong please try again!", App.toast());
        assertTrue(App.current() instanceof EmployerFormActivity);
    }
}
