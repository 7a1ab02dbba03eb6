/*
 * Tests LoginActivity against the backend. Each run goes through the same helper, which starts the
 * screen, types the mobile and password and taps the button. The tests then wait for the
 * asynchronous result, and check both the screen shown and the "login" shared preferences that
 * hold the session.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login: a right password stores the session and opens the dashboard; wrong ones and bad input are refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The session lives in the private "login" preferences, and each test reads it back from
     * there.
     */
    private static SharedPreferences session() {
        return App.context().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * Starts a fresh LoginActivity on every call, so each attempt begins with empty fields.
     */
    private static void logIn(String mobile, String password) {
        App.start(LoginActivity.class);
        App.type("mobile", mobile);
        App.type("password", password);
        App.tap("login_button");
    }

    @Test
    public void theRightPasswordStoresTheSessionAndOpensTheDashboard() throws Exception {
        String mobile = Users.newMobile();
        JSONObject user = Users.add(mobile, "secret12");
        logIn(mobile, "secret12");

        // The login request is asynchronous, so the test waits up to 5 s for the dashboard to
        // appear.
        assertTrue(App.waitFor(() -> App.current() instanceof DashboardNewActivity, 5000));
        assertEquals("1", session().getString("islogin", null));
        assertEquals(user.getString("id"), session().getString("u_id", null));
        assertEquals("Ravi Kumar", session().getString("name", null));
        assertEquals(mobile, session().getString("mobile", null));
        assertEquals("ravi@example.com", session().getString("email", null));
        assertEquals("1", session().getString("login_method", null));
        // Every session field is checked, not only the login flag, so a field left unwritten fails
        // the test.
        assertEquals("0", session().getString("is_member", null));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        String mobile = Users.newMobile();
        Users.add(mobile, "secret12");
        logIn(mobile, "secret13");

        assertTrue(App.waitFor(() -> "Invalid mobile number or password".equals(App.toast()), 5000));
        assertTrue(App.current() instanceof LoginActivity);
        // A refused login must write no login flag at all.
        assertNull(session().getString("islogin", null));
    }

    @Test
    public void aShortMobileOrAnEmptyPasswordIsRefusedWithTheLoginDialogsMessages() {
        // A mobile number of five digits is refused on the screen before any request is made.
        logIn("98765", "secret12");
        assertEquals("Mobile number is wrong", App.text("error_msg"));
        // The same screen is reused: the mobile is fixed and the password emptied, to reach the
        // second check.
        App.type("mobile", Users.newMobile());
        App.type("password", "");
        App.tap("login_button");
        assertEquals("Password can't empty!", App.text("error_msg"));
        assertTrue(App.current() instanceof LoginActivity);
    }
}
