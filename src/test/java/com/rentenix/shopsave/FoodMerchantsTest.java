/*
 * Checks the merchant list for the area and type stored in the filter preferences, and its name
 * search. Opening a merchant saves its id and shows its menu. The filter screen writes area as one
 * id and types as a comma list, or empty strings on reset, and the merchant count follows. Counts
 * depend on the merchants Backend holds per area and type.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentenix.shopsave.activities.FoodDelivery;
import com.rentenix.shopsave.activities.FoodMerchantFilter;
import com.rentenix.shopsave.activities.FoodMerchantMenu;
import com.rentenix.shopsave.app.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Merchants of an area and type with the name search, and the merchant filter that sets area and type. */
@RunWith(RobolectricTestRunner.class)
public class FoodMerchantsTest {
    private static SharedPreferences filter() {
        return App.context().getSharedPreferences("filter", Context.MODE_PRIVATE);
    }

    @Test
    public void theMerchantsOfTheAreaAndTypeAreSearchedByNameAndOneOpensItsMenu() {
        // screenname is written with area and type; area 1 with type 1 lists three merchants.
        filter().edit().putString("area", "1").putString("type", "1").putString("screenname", "RESTAURANT").commit();
        App.start(FoodDelivery.class);
        assertEquals(3, App.count("food_merchant_recycler_view"));

        App.tap("img_searchname");
        // The upper-case query still matches Thali House, so the name search ignores case.
        App.type("edt_search", "THALI");
        assertEquals(1, App.count("food_merchant_recycler_view"));
        assertEquals("Thali House", App.text("merchant_name"));
        App.pick("food_merchant_recycler_view", 0);
        assertTrue(App.current() instanceof FoodMerchantMenu);
        assertEquals("Thali House", App.text("txt_name"));
        // Opening a merchant saves its id, 2, in the merchnat preferences.
        assertEquals("2", App.context().getSharedPreferences("merchnat", Context.MODE_PRIVATE).getString("merchantid", null));
    }

    @Test
    public void anAreaWithNoMerchantOfTheTypeShowsTheEmptyView() {
        filter().edit().putString("area", "2").putString("type", "1").commit();
        App.start(FoodDelivery.class);
        assertTrue(App.view("empty") != null);
        // With no merchant, the empty view is found and the list view is not found at all.
        assertNull(App.view("food_merchant_recycler_view"));
    }

    @Test
    public void theFilterAppliesTheTickedAreasAndTypesAndResetClearsThem() {
        App.start(FoodMerchantFilter.class);
        // Type rows 0 and 3 are ticked and saved as the comma list 1,4.
        App.pick("frame_list_view_type", 0);
        App.pick("frame_list_view_type", 3);
        App.tap("location");
        App.pick("frame_list_view_location", 0);
        App.tap("apply");
        assertEquals("1", filter().getString("area", null));
        assertEquals("1,4", filter().getString("type", null));
        App.start(FoodDelivery.class);
        // Area 1 has three merchants of type 1 and one of type 4, so the two types together give 3
        // + 1 = 4.
        assertEquals(4, App.count("food_merchant_recycler_view"));

        App.start(FoodMerchantFilter.class);
        App.tap("reset");
        // Reset writes empty strings rather than removing the keys; with no area or type, the list
        // shows seven merchants.
        assertEquals("", filter().getString("area", null));
        assertEquals("", filter().getString("type", null));
        App.start(FoodDelivery.class);
        assertEquals(7, App.count("food_merchant_recycler_view"));
    }

    @Test
    public void applyWithoutTheFilterListsChoosesNoAreaOrType() {
        // mainURL is swapped only while the filter screen starts, so its area and type lists
        // cannot load. finally restores it even if the start throws, so later tests use the usual
        // address.
        String main = Constants.mainURL;
        Constants.mainURL = "http://offline.example/appadmin/index.php/"; // no connection: a host that nothing serves
        try {
            App.start(FoodMerchantFilter.class);
        } finally {
            Constants.mainURL = main;
        }
        // Apply with nothing ticked still writes area and type, as empty strings.
        App.tap("apply");
        assertEquals("", filter().getString("area", null));
        assertEquals("", filter().getString("type", null));
    }
}
