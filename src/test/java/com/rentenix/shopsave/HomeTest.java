/*
 * Drives the dashboard's home page with a signed-in or guest user. It checks that the slider shows
 * the images stored on the backend and that each home tile opens its screen, then covers the city
 * dialog for a user without a city, which saves state, district and city ids to the user record.
 * It also covers the login form on the account page, which has to refuse a wrong password and then
 * sign in and store the session. Server work happens off the main thread, so results are polled
 * with App.waitFor.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import com.daimajia.slider.library.SliderLayout;
import com.rentenix.shopsave.activities.AboutUsActivity;
import com.rentenix.shopsave.activities.BuySellActivity;
import com.rentenix.shopsave.activities.ContactUsActivity;
import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.FoodLocationActivity;
import com.rentenix.shopsave.activities.HolidayActivity;
import com.rentenix.shopsave.activities.HomeDelivery;
import com.rentenix.shopsave.activities.LocalListing;
import com.rentenix.shopsave.activities.MerchantOffer;
import com.rentenix.shopsave.activities.Upcoming;
import com.rentenix.shopsave.activities.WalletActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import backend.Backend;

/** The dashboard's home page (tiles, slider, home city) and the account page's own login. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Reads the dashboard pager's current page: 0 is home and 1 is the account page.
     */
    private static int page() {
        return ((ViewPager) App.view("viewpager")).getCurrentItem();
    }

    @Test
    public void eachTileOpensItsScreenTheSliderShowsTheServersImagesAndProfileTurnsThePage() throws Exception {
        Users.logIn(Users.add(Users.newMobile(), "secret12"));
        App.start(DashboardNewActivity.class);
        assertNull("a user with a city is not asked for one", App.dialog());

        SliderLayout slider = App.view("slider");
        Set<String> shown = new HashSet<>();
        Set<String> stored = new HashSet<>();
        // Takes one slider image per stored row while advancing the slider, then compares the two
        // as sets, so order does not matter and duplicate images count once.
        for (JSONObject row : Backend.where("slider")) {
            stored.add(row.getString("image"));
            shown.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(stored, shown);

        // Tiles and screens are parallel arrays: the tile at index i must open the screen class at
        // index i.
        String[] tiles = {"todaydealid", "holidaypkageid", "contactusid", "merchantofferid", "locallistingid",
                "home_delivery_id", "notificationid", "shopavelogoid", "fooddeliverid", "booking_section"};
        Class<?>[] screens = {Upcoming.class, HolidayActivity.class, ContactUsActivity.class, MerchantOffer.class,
                LocalListing.class, HomeDelivery.class, WalletActivity.class, AboutUsActivity.class,
                FoodLocationActivity.class, BuySellActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            App.tap(tiles[i]);
            assertEquals(tiles[i], screens[i], App.current().getClass());
            // Going back returns to the dashboard so that the next tile can be tapped.
            App.back();
        }
        assertEquals(0, page());
        App.tap("profileid");
        assertEquals(1, page());
        assertNotNull(App.view("logout_section"));
    }

    @Test
    public void aUserWithNoCityChoosesStateDistrictAndCityAndSaveStoresThem() throws Exception {
        // Clearing the city on the user record is what makes the dashboard ask for one.
        JSONObject user = Users.add(Users.newMobile(), "secret12").put("users_city_id", JSONObject.NULL);
        Users.logIn(user);
        App.start(DashboardNewActivity.class);
        // Before any pick, the city spinner shows the default state's first city.
        assertEquals("Jaipur", ((Spinner) App.view("city")).getSelectedItem());

        // Picking another state reloads the city spinner with that state's cities.
        App.pick("state", 1);
        assertEquals("Ahmedabad", ((Spinner) App.view("city")).getSelectedItem());
        App.tap("save");

        // The save goes to the server asynchronously, so the test polls the user record for up to
        // 5 s before checking the district and state ids.
        assertTrue(App.waitFor(() -> "4".equals(user.optString("users_city_id")), 5000));
        assertEquals("3", user.optString("user_district"));
        assertEquals("2", user.optString("user_state"));
        assertEquals("Updated City ", App.text("snackbar_text"));
        assertNull(App.dialog());
    }

    @Test
    public void theAccountPagesLoginSignsInWithWhatIsTypedThereAndShowsTheSignedInRows() throws Exception {
        String mobile = Users.newMobile();
        JSONObject user = Users.add(mobile, "secret12");
        App.start(DashboardNewActivity.class);
        // No user is logged in here; the test turns to the account page and uses its own login
        // fields, not LoginActivity.
        App.pick("viewpager", 1);
        App.type("mobile_no", mobile);
        App.type("password", "secret99");
        App.tap("login");
        // A wrong password must leave the login rows in place.
        assertTrue(App.waitFor(() -> "Invalid mobile number or password".equals(App.toast()), 5000));
        assertNotNull(App.view("login_section"));

        App.type("password", "secret12");
        App.tap("login");
        // After the right password the page swaps the login rows for the signed-in rows without
        // leaving the account page.
        assertTrue(App.waitFor(() -> App.view("logout_section") != null, 5000));
        assertNull(App.view("login_section"));
        assertNotNull(App.view("profile"));
        assertEquals(1, page());
        Activity screen = App.current();
        // The stored session id must be the id of the user who signed in.
        assertEquals(user.getString("id"), screen.getSharedPreferences("login", Context.MODE_PRIVATE).getString("u_id", null));
    }
}
