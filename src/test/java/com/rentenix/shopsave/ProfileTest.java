/*
 * Covers the profile screen, its edit form and the password change. Each test makes a user with
 * Users.add or Users.loggedIn, logs it in, and reads results from the screens and from that same
 * user JSONObject, which the assertions treat as the stored record. Checks after a tap that sends
 * a request wait up to five seconds with App.waitFor. Form checks made before sending are asserted
 * at once.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.EditProfileActivity;
import com.rentenix.shopsave.activities.LoginActivity;
import com.rentenix.shopsave.activities.ProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The profile page, its edit form and its password change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Returns the field's error as a String, or null when the field has none.
     */
    private static String error(String field) {
        CharSequence error = ((EditText) App.view(field)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Types all three password fields and submits; callers vary one field at a time to reach one
     * check.
     */
    private static void changePassword(String old, String password, String again) {
        App.type("old_password", old);
        App.type("new_password", password);
        App.type("re_new_password", again);
        App.tap("btn_change_password");
    }

    @Test
    public void profileShowsTheUsersDetailsBalanceAndTheMerchantsOfTheirCity() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        // The balance is credits minus debits over the user's passbook rows: 150.50 minus 20 gives
        // the 130.50 shown in the amount field.
        Backend.insert("passbook", Backend.obj("user_id", user.getString("id"), "passbook_credit", "150.50", "passbook_debit", "0"));
        Backend.insert("passbook", Backend.obj("user_id", user.getString("id"), "passbook_credit", "0", "passbook_debit", "20"));
        Users.logIn(user);
        App.start(ProfileActivity.class);

        assertEquals("Ravi Kumar", App.text("user_name"));
        assertEquals(user.getString("mobile"), App.text("mobile_no"));
        assertEquals("Jaipur", App.text("city"));
        assertEquals("130.50", App.text("amount"));
        assertEquals("Member since 01/01/2026", App.text("date"));
        // The user's city has three merchants, and their order is pinned by the checks on rows 0
        // and 2.
        assertEquals(3, App.count("my_recycler_view"));
        assertEquals("Rangoli Fashions", ((TextView) App.row("my_recycler_view", 0).findViewById(R.id.name)).getText().toString());
        assertEquals("Mobile Point", ((TextView) App.row("my_recycler_view", 2).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void editProfileLoadsTheStoredValuesAndSavesTheChanges() throws Exception {
        // Gender 2 is set before login and checks the female radio; tapping male later must store
        // 1.
        JSONObject user = Users.add(Users.newMobile(), "secret12").put("gender", "2").put("dob", "5/3/1995");
        Users.logIn(user);
        App.start(ProfileActivity.class);
        App.tap("edit_profile");
        assertEquals("Ravi Kumar", App.text("full_name"));
        assertEquals("ravi@example.com", App.text("email"));
        assertEquals(user.getString("mobile"), App.text("contact"));
        assertEquals("5/3/1995", App.text("dob"));
        assertTrue(((RadioButton) App.view("radioFemale")).isChecked());

        String mobile = Users.newMobile();
        App.type("full_name", "Ravi K Sharma");
        App.type("contact", mobile);
        App.tap("radioMale");
        App.tap("update");

        // Saving returns to ProfileActivity, and the new name, mobile and gender are read back
        // from the user object itself.
        assertTrue(App.waitFor(() -> App.current() instanceof ProfileActivity, 5000));
        assertEquals("Profile Updated!", App.toast());
        assertEquals("Ravi K Sharma", user.getString("name"));
        assertEquals(mobile, user.getString("mobile"));
        assertEquals("1", user.getString("gender"));
    }

    @Test
    public void aMobileOfAnotherAccountIsRefusedWithTheServersMessage() throws Exception {
        JSONObject other = Users.add(Users.newMobile(), "secret12");
        JSONObject user = Users.loggedIn();
        App.start(EditProfileActivity.class);
        App.type("contact", other.getString("mobile"));
        App.tap("update");

        // The refusal text comes from the server reply as a toast, while the edit form stays open.
        assertTrue(App.waitFor(() -> "Mobile number already registered".equals(App.toast()), 5000));
        assertTrue(App.current() instanceof EditProfileActivity);
        // The logged-in user's mobile still maps to its own id, so the other account's number was
        // not taken.
        assertEquals(user.getString("id"), Backend.first("user", "mobile", user.getString("mobile")).getString("id"));
    }

    @Test
    public void aProfileSavedWithAnEmptyNameStillOpens() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(EditProfileActivity.class);
        App.type("full_name", "");
        App.tap("update");
        // An empty name is accepted and stored as an empty string; the null default of optString
        // makes the wait fail if the key is missing.
        assertTrue(App.waitFor(() -> "".equals(user.optString("name", null)), 5000));

        // The profile and edit screens must still open and show the mobile with that empty name.
        App.start(ProfileActivity.class);
        assertEquals(user.getString("mobile"), App.text("mobile_no"));
        App.tap("edit_profile");
        assertEquals(user.getString("mobile"), App.text("contact"));
    }

    @Test
    public void anEmptyOrWrongLengthMobileIsRefusedAndNothingIsSaved() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        Users.logIn(user);
        App.start(EditProfileActivity.class);
        App.type("full_name", "Someone Else");
        App.type("contact", "");
        App.tap("update");
        // Both mobile checks run before sending: an empty number and an eleven-digit one each get
        // their own toast at once, and the typed name is never saved.
        assertEquals("Mobile number is required!", App.toast());
        App.type("contact", "98765432101");
        App.tap("update");
        assertEquals("Mobile number is incorrect!", App.toast());
        assertTrue(App.current() instanceof EditProfileActivity);
        assertEquals("Ravi Kumar", user.getString("name"));
    }

    @Test
    public void changingThePasswordLogsOutAndTheNewPasswordLogsIn() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        Users.logIn(user);
        App.start(ProfileActivity.class);
        // The new password holds a space, a slash, a hash and a question mark, and logging in with
        // it later shows it was stored unchanged.
        changePassword("secret12", "new secret/1#?", "new secret/1#?");

        assertTrue(App.waitFor(() -> App.current() instanceof LoginActivity, 5000));
        // A successful change clears u_id from the login preferences and opens the login screen.
        assertNull(App.context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("u_id", null));
        App.type("mobile", user.getString("mobile"));
        App.type("password", "new secret/1#?");
        App.tap("login_button");
        assertTrue(App.waitFor(() -> App.current() instanceof DashboardNewActivity, 5000));
    }

    @Test
    public void aWrongOldPasswordChangesNothingAndKeepsTheSession() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(ProfileActivity.class);
        changePassword("notmine12", "newsecret1", "newsecret1");

        assertTrue(App.waitFor(() -> "Old password is wrong".equals(App.toast()), 5000));
        assertTrue(App.current() instanceof ProfileActivity);
        // A wrong old password leaves both the stored password and the u_id preference as they
        // were.
        assertEquals("secret12", user.getString("password"));
        assertEquals(user.getString("id"), App.context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("u_id", null));
    }

    @Test
    public void passwordChangeChecksItsFieldsAndIsOfferedOnlyForPasswordAccounts() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        Users.logIn(user);
        App.start(ProfileActivity.class);
        // A two-character old password is refused with the empty-field message even though it is
        // not empty.
        changePassword("se", "newsecret1", "newsecret1");
        assertEquals("Field can't be empty.", error("old_password"));
        // A new password under eight characters is refused; newsecret1 passes that check, so the
        // next call reaches the match check.
        changePassword("secret12", "short", "short");
        assertEquals("Invalid new password, password at least 8 charecter!", error("new_password"));
        changePassword("secret12", "newsecret1", "newsecret2");
        assertEquals("Confirm password, not matched.", error("re_new_password"));
        // Waiting on a condition that is never true lets half a second pass, so a request sent by
        // mistake would have had time to change the password.
        App.waitFor(() -> false, 500);
        assertEquals("secret12", user.getString("password"));
        assertTrue(App.current() instanceof ProfileActivity);

        // With login_method 2 the profile screen has no changepassword view at all.
        Users.logIn(user.put("login_method", "2"));
        App.start(ProfileActivity.class);
        assertNull(App.view("changepassword"));
    }
}
