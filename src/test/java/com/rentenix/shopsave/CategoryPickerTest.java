/*
 * Checks three category pickers: LocalListing reached from the dashboard tile, and
 * Listofcategory_Activity and Merchnat_ListActivity started directly. Each is expected to list the
 * same four categories, narrow them by the search box without regard to case, and on a tap open a
 * screen titled with the category that lists its merchants.
 */
package com.rentenix.shopsave;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daimajia.slider.library.SliderLayout;
import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.Listofcategory_Activity;
import com.rentenix.shopsave.activities.LocalListing;
import com.rentenix.shopsave.activities.MerchantNewActivity;
import com.rentenix.shopsave.activities.Merchnat_ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category pickers: slider and categories, the search box narrows them, a tap opens the category's merchants. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPickerTest {
    @Test
    public void theLocalListingTileListsTheCategoriesAndATapOpensTheCategorysMerchants() throws Exception {
        Users.loggedIn();
        App.start(DashboardNewActivity.class);
        App.tap("locallistingid");

        assertTrue(App.current() instanceof LocalListing);
        assertNotNull(((SliderLayout) App.view("slider")).getCurrentSlider());
        assertEquals(asList("Fashion", "Electronics", "Restaurants", "Grocery"), Shoppers.texts("card_recycler_view", "name"));
        // The search is a substring match that ignores case: "O" keeps the three names containing
        // an o and drops Restaurants.
        App.type("edt_search", "O");
        assertEquals(asList("Fashion", "Electronics", "Grocery"), Shoppers.texts("card_recycler_view", "name"));
        App.type("edt_search", "zz");
        assertEquals(0, App.count("card_recycler_view"));
        // Clearing the box must bring back all four, not keep the last narrowed list.
        App.type("edt_search", "");
        assertEquals(4, App.count("card_recycler_view"));

        App.type("edt_search", "elec");
        // Row 0 of the narrowed list is Electronics, so the pick index counts within the filtered
        // rows, not the full list.
        App.pick("card_recycler_view", 0);
        assertTrue(App.current() instanceof MerchantNewActivity);
        assertEquals("Electronics", App.current().getTitle());
        assertEquals(asList("Mobile Point"), Shoppers.texts("vertical_recycler_view", "name"));
    }

    @Test
    public void theOtherTwoPickersNarrowByTheSearchAndOpenTheTappedCategory() {
        // Both pickers are run with the same steps and the same expected results.
        for (Class<? extends Activity> picker : asList(Listofcategory_Activity.class, Merchnat_ListActivity.class)) {
            App.start(picker);
            assertEquals(4, App.count("card_recycler_view"));
            App.type("edt_search", "GRO");
            assertEquals(asList("Grocery"), Shoppers.texts("card_recycler_view", "name"));
            App.pick("card_recycler_view", 0);
            // The picker's class name is the assertion message, so a failure shows which of the
            // two broke.
            assertEquals(picker.getSimpleName(), "Grocery", App.current().getTitle());
            assertEquals(asList("Fresh Basket"), Shoppers.texts("vertical_recycler_view", "name"));
        }
    }
}
