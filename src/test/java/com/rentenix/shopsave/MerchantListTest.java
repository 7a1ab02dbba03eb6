/*
 * Robolectric tests of a category's merchant list and its location filter. `filter` picks state,
 * district and city by spinner index and searches. The chosen place is then shown as the toolbar
 * subtitle and survives reopening the category until it is cleared. The tests also cover how the
 * district and city spinners follow the state, an empty result, and a state whose districts fail
 * to load.
 */
package com.rentenix.shopsave;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;

import com.rentenix.shopsave.activities.MerchantNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A category's merchants: highest commission first, narrowed by state, district and city until cleared. */
@RunWith(RobolectricTestRunner.class)
public class MerchantListTest {
    private static void openFashion() {
        App.start(Shoppers.screen(MerchantNewActivity.class, "id", "1", "Name", "Fashion"));
    }

    private static void filter(int state, int district, int city) {
        // Each argument is an index into its spinner. Picking a state refills the districts, and
        // picking a district refills the cities.
        App.menu("search");
        App.pick("state", state);
        App.pick("district", district);
        App.pick("city", city);
        App.tap("search");
    }

    @Test
    public void theMerchantsShowByCommissionAndTheFilterNarrowsThemUntilCleared() {
        openFashion();
        assertEquals("Fashion", App.current().getTitle());
        // The highest commission comes first: 15, 12, 9 and 8 percent.
        assertEquals(asList("Mewar Menswear", "Rangoli Fashions", "Lake City Tailors", "Urban Threads"), Shoppers.texts("vertical_recycler_view", "name"));
        assertEquals(asList("15%", "12%", "9%", "8%"), Shoppers.texts("vertical_recycler_view", "user_commission"));

        filter(0, 0, 0);
        assertEquals(asList("Rangoli Fashions", "Urban Threads"), Shoppers.texts("vertical_recycler_view", "name"));
        // The subtitle joins state, district and city with commas.
        assertEquals("Rajasthan,Jaipur,Jaipur", String.valueOf(MerchantNewActivity.toolbar.getSubtitle()));

        // Reopening the category keeps the last filter, read here from the activity's static
        // toolbar.
        openFashion();
        assertEquals(asList("Rangoli Fashions", "Urban Threads"), Shoppers.texts("vertical_recycler_view", "name"));
        assertEquals("Rajasthan,Jaipur,Jaipur", String.valueOf(MerchantNewActivity.toolbar.getSubtitle()));

        App.menu("search");
        // Clear restores all four merchants and empties the subtitle.
        App.tap("clear");
        assertEquals(4, App.count("vertical_recycler_view"));
        assertEquals("", String.valueOf(MerchantNewActivity.toolbar.getSubtitle()));
    }

    @Test
    public void theCascadeFollowsTheStateAndAPlaceWithoutMerchantsShowsTheEmptySection() {
        openFashion();
        App.menu("search");
        App.pick("state", 0);
        App.pick("district", 1);
        // The city follows the district chosen: district 1 of state 0 has Udaipur as its first
        // city.
        assertEquals("Udaipur", ((Spinner) App.view("city")).getSelectedItem());
        // Changing the state resets district and city to the first entries of the new state.
        App.pick("state", 1);
        assertEquals("Ahmedabad", ((Spinner) App.view("district")).getSelectedItem());
        assertEquals("Ahmedabad", ((Spinner) App.view("city")).getSelectedItem());
        App.tap("search");

        // No Ahmedabad merchants exist, so the empty section replaces the list.
        assertNotNull(App.view("empty_section"));
        assertNull(App.view("vertical_recycler_view"));
        assertEquals("Gujarat,Ahmedabad,Ahmedabad", String.valueOf(MerchantNewActivity.toolbar.getSubtitle()));
    }

    @Test
    public void aStateWhoseDistrictsFailToLoadIsSearchedWithoutTheDistrictAndCityOfTheStateBefore() {
        openFashion();
        App.menu("search");
        App.pick("district", 1);
        // With the server gone, Gujarat's districts do not load. The search then sends only the
        // state, dropping the district and city picked under Rajasthan.
        App.withServerGone(() -> App.pick("state", 1));
        App.tap("search");
        assertEquals("Gujarat,,", String.valueOf(MerchantNewActivity.toolbar.getSubtitle()));
    }
}
