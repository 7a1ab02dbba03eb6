package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentenix.shopsave.activities.VendorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Vendor registration: categories and sub-categories from the stand-in, the form's checks, and the submit. */
@RunWith(RobolectricTestRunner.class)
public class VendorTest {
    /**
     * Fills every field the tests below check. Only the website is added separately, in the first
     * test.
     */
    private static void fill(String mobile) {
        App.type("firm_name", "Rangoli Boutique");
        App.type("address", "7 MI Road");
        App.type("contact_person_name", "Meera Joshi");
        App.type("mobile", mobile);
        App.type("working_day", "Mon-Sat");
        App.type("opening_time", "10:0");
        App.type("closing_time", "20:30");
    }

    @Test
    public void aVendorRegistersInTheChosenCategoryAndSubCategory() throws Exception {
        JSONObject user = Users.loggedIn();
        String mobile = Users.newMobile();
        App.start(VendorActivity.class);
        // Before any pick, the first category's sub-categories are shown: 4 categories, 2
        // sub-categories.
        assertEquals(4, App.<Spinner>view("category").getCount());
        assertEquals(2, App.<Spinner>view("sub_Category").getCount());
        App.pick("category", 1);
        // Picking category 1 reloads the sub-categories. The test then returns to category 0, and
        // its sub-category at position 1 is "Women's Wear".
        assertEquals("Mobiles", App.<Spinner>view("sub_Category").getSelectedItem());
        App.pick("category", 0);
        App.pick("sub_Category", 1);
        assertEquals("Women's Wear", App.<Spinner>view("sub_Category").getSelectedItem());
        fill(mobile);
        // The tap opens a TimePickerDialog. updateTime(10, 30) and the dialog's positive button
        // (button1) replace the typed "10:0", and the stored opening_time shows "10:30".
        App.tap("opening_time");
        ((TimePickerDialog) App.dialog()).updateTime(10, 30);
        App.tap("button1");
        App.type("edi_website", "rangoli.example");
        App.tap("btn_submit");

        // On success the screen finishes, so no current activity remains.
        assertNull(App.current());
        assertEquals("Form Submitted!", App.toast());
        JSONObject form = Backend.first("vendor", "contact_no", mobile);
        assertEquals("Rangoli Boutique", form.getString("firm_name"));
        assertEquals("Meera Joshi", form.getString("contact_person_name"));
        assertEquals("10:30", form.getString("opening_time"));
        assertEquals("rangoli.example", form.getString("website"));
        // No email was typed, and the row keeps it as an empty string.
        assertEquals("", form.getString("email"));
        // These are the ids of the category at position 0 and its sub-category at position 1,
        // picked above.
        assertEquals("1", form.getString("category_id"));
        assertEquals("2", form.getString("sub_category_id"));
        assertEquals(user.getString("id"), form.getString("user_id"));
    }

    @Test
    public void eachMissingOrWrongFieldIsRefusedWithItsMessage() throws Exception {
        Users.loggedIn();
        String mobile = Users.newMobile();
        App.start(VendorActivity.class);
        fill(mobile);
        // Each case gives a field, a bad value, the expected error and the good value put back
        // afterwards, so that only one field is wrong per submit. "98290" has too few digits and
        // is refused as invalid.
        String[][] cases = {
                {"firm_name", "", "Please enter firm name", "Rangoli Boutique"},
                {"address", "", "Please enter address", "7 MI Road"},
                {"contact_person_name", "", "Please enter contact person name", "Meera Joshi"},
                {"mobile", "", "Mobile is required !", mobile},
                {"mobile", "98290", "Mobile is invalid !", mobile},
                {"working_day", "", "Please enter working days", "Mon-Sat"},
                {"opening_time", "", "Please enter opening time", "10:0"},
                {"closing_time", "", "Please enter closing time", "20:30"}};
        for (String[] c : cases) {
            App.type(c[0], c[1]);
            App.tap("btn_submit");
            // Passing c[0] as the assertion message names the field whose error did not match.
            assertEquals(c[0], c[2], String.valueOf(App.<TextView>view(c[0]).getError()));
            App.type(c[0], c[3]);
        }
        assertTrue(App.current() instanceof VendorActivity);
        assertNull(Backend.first("vendor", "contact_no", mobile));
    }

    @Test
    public void aCategoryWhoseSubCategoriesFailToLoadIsNotSentWithTheSubCategoryOfTheCategoryBefore() throws Exception {
        Users.loggedIn();
        String mobile = Users.newMobile();
        App.start(VendorActivity.class);
        App.withServerGone(() -> App.pick("category", 1));
        fill(mobile);
        App.tap("btn_submit");
        assertEquals("Something went wrong please try again!", App.toast());
        assertTrue(App.current() instanceof VendorActivity);
        assertNull(Backend.first("vendor", "contact_no", mobile));
    }

    @Test
    public void aVendorWhoIsNotLoggedInRegistersToo() throws Exception {
        String mobile = Users.newMobile();
        App.start(VendorActivity.class);
        fill(mobile);
        App.tap("btn_submit");
        assertEquals("Form Submitted!", App.toast());
        // With no session, the form is still stored, and its user_id is empty.
        assertEquals("", Backend.first("vendor", "contact_no", mobile).getString("user_id"));
    }
}
