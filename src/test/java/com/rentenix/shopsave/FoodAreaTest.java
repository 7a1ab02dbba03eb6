/*
 * Follows the path from the home tile to an area list, then the food category tiles, then a
 * merchant list. The chosen area and type are read back from the filter preferences. A blocked
 * user is sent to login from the area screen. Counts depend on the areas and merchants Backend
 * holds for area 1.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.FoodCategoryActivity;
import com.rentenix.shopsave.activities.FoodDelivery;
import com.rentenix.shopsave.activities.FoodLocationActivity;
import com.rentenix.shopsave.activities.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Food area (home tile, areas from the stand-in, blocked users) and the food category tiles. */
@RunWith(RobolectricTestRunner.class)
public class FoodAreaTest {
    /**
     * Area and type choices are kept in the filter preferences, which the tests read back
     * directly.
     */
    private static SharedPreferences filter() {
        return App.context().getSharedPreferences("filter", Context.MODE_PRIVATE);
    }

    @Test
    public void theHomeTileShowsTheAreasAndNextStoresTheChosenOne() throws Exception {
        Users.loggedIn();
        App.start(DashboardNewActivity.class);
        App.tap("fooddeliverid");
        assertTrue(App.current() instanceof FoodLocationActivity);
        // Three areas are listed; index 1 is the second one, whose id is 2.
        assertEquals(3, App.count("location"));

        App.pick("location", 1);
        App.tap("next");
        assertTrue(App.current() instanceof FoodCategoryActivity);
        // The chosen area is saved for later screens and also handed to the category screen as
        // city_id.
        assertEquals("2", filter().getString("area", null));
        assertEquals("2", App.current().getIntent().getStringExtra("city_id"));
    }

    @Test
    public void aBlockedUserIsLoggedOutWithItsMessage() throws Exception {
        JSONObject user = Users.loggedIn();
        // The blocked status is set on the user object that loggedIn returned, before the location
        // screen starts.
        user.put("users_status", "2");
        App.start(FoodLocationActivity.class);

        assertTrue(App.current() instanceof LoginActivity);
        assertEquals("SORRY YOU ARE BLOCKED", App.toast());
        // Logging out leaves no u_id in the login preferences.
        assertNull(App.context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("u_id", null));
    }

    @Test
    public void eachCategoryTileOpensTheMerchantsOfItsTypeInTheArea() {
        App.start(new Intent(App.context(), FoodCategoryActivity.class).putExtra("city_id", "1"));
        // The area is written before the tile is tapped, and the merchant list that opens is for
        // area 1.
        filter().edit().putString("area", "1").commit();
        App.tap("fastfood");
        assertTrue(App.current() instanceof FoodDelivery);
        assertEquals("FAST FOOD", App.text("txt_searchname"));
        // The fast food tile saves type 4, and area 1 has one merchant of that type.
        assertEquals("4", filter().getString("type", null));
        assertEquals(1, App.count("food_merchant_recycler_view"));
        assertEquals("Pizza Corner", App.text("merchant_name"));

        // Back returns to the tiles; area 1 has three restaurants.
        App.back();
        App.tap("resturent");
        assertEquals("RESTAURANT", App.text("txt_searchname"));
        assertEquals(3, App.count("food_merchant_recycler_view"));
    }
}
