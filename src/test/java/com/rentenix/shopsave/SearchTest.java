/*
 * Tests SearchActivity's spinners, where state, district, city, main category and sub-category
 * update one another, and the result list filled by the search button. Another test counts Volley
 * NetworkDispatcher threads before and after. This checks that the screen's requests share one
 * request queue.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.rentenix.shopsave.activities.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Merchant search: the place and category lists cascade and Search lists the matching merchants. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static String selected(String spinner) {
        // String.valueOf makes an empty spinner read as the text null instead of throwing.
        return String.valueOf(((Spinner) App.view(spinner)).getSelectedItem());
    }

    private static String name(int row) {
        return ((TextView) App.row("my_recycler_view", row).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void searchListsTheMerchantsOfTheChosenCityAndSubCategory() {
        App.start(SearchActivity.class);
        // On opening, the first city and the first main category's first sub-category are
        // selected; district 1 then changes the city, and main category 1 changes the
        // sub-category.
        assertEquals("Jaipur", selected("city"));
        assertEquals("Men's Wear", selected("sub_category"));
        App.pick("district", 1);
        assertEquals("Udaipur", selected("city"));
        App.pick("main_category", 1);
        assertEquals("Mobiles", selected("sub_category"));
        // Main category goes back to 0, so the search runs on its first sub-category in the second
        // district's city.
        App.pick("main_category", 0);
        App.tap("search");

        assertEquals(2, App.count("my_recycler_view"));
        assertEquals("Mewar Menswear", name(0));
        assertEquals("Lake City Tailors", name(1));
        // After a search relative1 is not found; the search menu item brings it back.
        assertNull(App.view("relative1"));
        App.menu("search");
        assertNotNull(App.view("relative1"));
    }

    @Test
    public void aSearchWithNoMatchSaysSo() {
        App.start(SearchActivity.class);
        App.pick("state", 1);
        assertEquals("Ahmedabad", selected("city"));
        App.tap("search");
        // State 1's city has no merchants, so the not-found text replaces the list.
        assertTrue(App.view("tv_data_not_found") != null);
        assertNull(App.view("my_recycler_view"));
    }

    @Test
    public void theListRequestsGoOnTheAppsOneQueue() {
        int before = dispatchers();
        App.start(SearchActivity.class);
        App.pick("state", 1);
        App.tap("search");
        // One queue has four network dispatchers; a queue per request would start four per request.
        assertTrue(dispatchers() - before <= 4);
    }

    private static int dispatchers() {
        // Counts live threads that are Volley NetworkDispatchers; threads left from earlier queues
        // are why the test compares a difference, not an absolute count.
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.isAlive() && thread instanceof NetworkDispatcher ? 1 : 0;
        }
        return count;
    }
}
