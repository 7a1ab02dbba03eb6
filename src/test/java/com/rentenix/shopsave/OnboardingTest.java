/*
 * Drives the three promo screens through their next and skip buttons and checks which activity
 * class is current after each tap.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;

import com.rentenix.shopsave.activities.Buselpromo;
import com.rentenix.shopsave.activities.LoginActivity;
import com.rentenix.shopsave.activities.Travelpartner;
import com.rentenix.shopsave.skiping.Holiday_splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three promo pages: Next walks through them to the login, Skip on any of them goes to the login. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    @Test
    public void nextWalksThroughThePagesToTheLogin() {
        App.start(Buselpromo.class);
        // The order is fixed: Buselpromo, Holiday_splash, Travelpartner, then the login screen,
        // one step per imgnext tap.
        App.tap("imgnext");
        assertEquals(Holiday_splash.class, App.current().getClass());
        App.tap("imgnext");
        assertEquals(Travelpartner.class, App.current().getClass());
        App.tap("imgnext");
        assertEquals(LoginActivity.class, App.current().getClass());
    }

    @Test
    public void skipOnEachPageGoesToTheLogin() {
        // Each page is started fresh, so skip is checked from every page on its own; the page's
        // simple name labels a failing assertion.
        for (Class<? extends android.app.Activity> page : new Class[]{Buselpromo.class, Holiday_splash.class, Travelpartner.class}) {
            App.start(page);
            App.tap("skipbtnutton");
            assertEquals(page.getSimpleName(), LoginActivity.class, App.current().getClass());
        }
    }
}
