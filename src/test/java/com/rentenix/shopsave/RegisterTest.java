/*
 * Tests sign-up through RegisterActivity, with fill typing every field, using a fixed email, and
 * tapping register. Accounts are checked in the Backend's user table by mobile. A successful
 * sign-up returns to the login screen, where the new credentials must reach the dashboard.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.LoginActivity;
import com.rentenix.shopsave.activities.RegisterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Sign-up: createuser keeps the account, which can then log in; bad input and a taken mobile are refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static void fill(String name, String mobile, String password) {
        App.type("name", name);
        App.type("mobile", mobile);
        App.type("email", "asha@example.com");
        App.type("password", password);
        App.tap("register_button");
    }

    @Test
    public void aNewAccountIsCreatedAndCanLogIn() {
        String mobile = Users.newMobile();
        App.start(LoginActivity.class);
        App.tap("signup");
        fill("Asha Verma", mobile, "secret12");
        // Registration sends a request, so the return to LoginActivity is awaited rather than
        // asserted at once.
        assertTrue(App.waitFor(() -> App.current() instanceof LoginActivity, 5000));
        JSONObject user = Backend.first("user", "mobile", mobile);
        assertEquals("Asha Verma", user.optString("name"));

        App.type("mobile", mobile);
        App.type("password", "secret12");
        App.tap("login_button");
        assertTrue(App.waitFor(() -> App.current() instanceof DashboardNewActivity, 5000));
    }

    @Test
    public void aMobileNumberThatIsTakenIsRefused() throws Exception {
        String mobile = Users.newMobile();
        Users.add(mobile, "secret12");
        App.start(RegisterActivity.class);
        fill("Asha Verma", mobile, "other123");
        assertTrue(App.waitFor(() -> "Mobile number already registered".equals(App.toast()), 5000));
        assertTrue(App.current() instanceof RegisterActivity);
        // Exactly one row for the mobile remains, so the second sign-up stored nothing.
        assertEquals(1, Backend.where("user", "mobile", mobile).size());
    }

    @Test
    public void missingNameShortMobileAndEmptyPasswordAreRefusedBeforeSending() {
        String mobile = Users.newMobile();
        App.start(RegisterActivity.class);
        // These checks show in the error_msg view before any request, in order: name, then a
        // five-digit mobile, then an empty password.
        fill("", mobile, "secret12");
        assertEquals("Name is required !", App.text("error_msg"));
        fill("Asha Verma", "98765", "secret12");
        assertEquals("Mobile number is wrong", App.text("error_msg"));
        fill("Asha Verma", mobile, "");
        assertEquals("Password can't empty!", App.text("error_msg"));
        // Half a second passes so a request sent by mistake would have had time to store the user
        // before the final check.
        App.waitFor(() -> false, 500);
        assertNull(Backend.first("user", "mobile", mobile));
    }
}
