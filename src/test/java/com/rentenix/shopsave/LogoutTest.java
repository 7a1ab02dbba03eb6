/*
 * Checks logout from the dashboard. The session is written straight into preferences instead of
 * going through the login screen, then the logout row is tapped. The test waits for the user's
 * device token to be cleared on the server.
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

/** Logout from the account page: the session is gone, the device token is cleared and the login shows. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutClearsTheSessionAndShowsTheLogin() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        // Gives the user a device token, so that clearing it can be seen later.
        user.put("device_id", "token-1");
        SharedPreferences session = App.context().getSharedPreferences("login", Context.MODE_PRIVATE);
        // commit writes the preferences at once, so the dashboard reads a logged-in session when
        // it starts.
        session.edit().putString("islogin", "1").putString("u_id", user.getString("id")).putString("name", "Ravi Kumar").commit();
        App.start(DashboardNewActivity.class);

        App.tap("logout_section");

        // The switch to the login screen and the clearing of the session happen straight away, so
        // they are checked without waiting.
        assertTrue(App.current() instanceof LoginActivity);
        assertNull(session.getString("islogin", null));
        assertNull(session.getString("u_id", null));
        // The device token is cleared by an asynchronous request, so the test polls for it.
        assertTrue(App.waitFor(() -> user.optString("device_id").isEmpty(), 5000));
        assertEquals("", user.optString("device_id"));
    }
}
