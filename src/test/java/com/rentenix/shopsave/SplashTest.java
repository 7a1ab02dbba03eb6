package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.rentenix.shopsave.activities.Buselpromo;
import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.Splash_activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Splash routing and the dashboard's two pages. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Writes the two keys these tests rely on. commit writes synchronously, so the next screen
     * started reads them.
     */
    private static void storeSession(String userId) {
        App.context().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("islogin", "1").putString("u_id", userId).commit();
    }

    @Test
    public void splashSendsANewUserToThePromoAndAStoredSessionToTheDashboard() {
        App.start(Splash_activity.class);
        // The splash does not hand over on start, so the check polls for up to 6000 ms.
        assertTrue(App.waitFor(() -> App.current() instanceof Buselpromo, 6000));

        storeSession("0");
        App.start(Splash_activity.class);
        assertTrue(App.waitFor(() -> App.current() instanceof DashboardNewActivity, 6000));
        assertNotNull("first page", App.view("todaydealid"));
        assertNotNull("second page", App.view("logout_section"));
    }

    @Test
    public void dashboardWithoutSessionShowsTheLoginSectionOnItsSecondPage() {
        App.start(DashboardNewActivity.class);

        assertTrue(App.current() instanceof DashboardNewActivity);
        assertNotNull(App.view("login_section"));
        assertNull(App.view("logout_section"));
        assertNull("no profile tile", App.view("profileid"));
    }

    @Test
    public void aNewServerVersionShowsOneUpdateDialogWhoseCloseFinishesTheScreen() throws Exception {
        storeSession("0");
        App.start(DashboardNewActivity.class);
        // A condition that is never true makes waitFor just let 1000 ms pass, which gives the
        // version check time to answer. With the version unchanged, no dialog may appear.
        App.waitFor(() -> false, 1000);
        assertNull(App.dialog());

        // The routes change the rows that first returns in place, so the put below changes what
        // AppVersion answers.
        JSONObject version = Backend.first("app_version");
        version.put("version", "2.0");
        try {
            App.start(DashboardNewActivity.class);
            assertTrue(App.waitFor(() -> App.view("update_button") != null, 5000));
            // Index 1 asks for a second view with this id; null means the update dialog was shown
            // once.
            assertNull("one dialog, not three", App.view("update_button", 1));
            App.tap("update_button");
            // App.outside holds the intents the app sent outside itself. The update button opens
            // the market page of the app's own package.
            assertEquals("market://details?id=com.rentenix.shopsave", App.outside.get(0).getDataString());
            App.tap("close_button");
            assertTrue(App.current() == null || App.current().isFinishing());
        } finally {
            version.put("version", "1.0");
        }
    }
}
