/*
 * Checks local stores outside any screen: the notification store's unread count and deletes, the
 * mall cart's one row per product and size seen through new instances, the membership checks of
 * the today-deal and food carts, the food cart's change listener, and the offer store's count. The
 * carts obtained through getSingleton methods are cleared before use and again at the end, so rows
 * from one test do not reach another.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.rentenix.shopsave.database.CartDatabase;
import com.rentenix.shopsave.database.FoodCartDatabase;
import com.rentenix.shopsave.database.LatestOffer;
import com.rentenix.shopsave.database.NotificationDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the local cart and notification stores that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Test
    public void notificationsCountUnreadUntilAllAreMarkedRead() {
        NotificationDatabase db = new NotificationDatabase(App.context());
        db.open();
        // Only the first row's returned id is kept; it is used to mark that row read and then to
        // delete it.
        long first = db.insertData("Offer", "offer.png", "20% off", "1", "2026-12-01");
        db.insertData("Cashback", "", "Rs 50 credited", "1", "2026-12-02");
        db.insertData("Welcome", "", "Hello", "0", "2026-11-30");
        // Of three rows, the two inserted with "1" count as unread, so getCount gives 2, not the
        // row count.
        assertEquals(2, db.getCount());

        db.update(String.valueOf(first), "0");
        assertEquals(1, db.getCount());
        // updateIsRead clears the flag on every row, taking the count from 1 to 0.
        db.updateIsRead();
        assertEquals(0, db.getCount());

        assertTrue(db.deleteNotification((int) first));
        // A second delete of the same id returns false, so the result tells whether a row was
        // removed.
        assertFalse(db.deleteNotification((int) first));
        Cursor all = db.getAllData();
        assertEquals(2, all.getCount());
        all.moveToFirst();
        // Column 1 holds the title and column 3 the message; with the first row gone, the cursor's
        // first row is the second one inserted.
        assertEquals("Cashback", all.getString(1));
        assertEquals("Rs 50 credited", all.getString(3));
        db.close();
    }

    @Test
    public void mallCartKeepsOneRowPerProductAndSizeAcrossRestarts() {
        CartDatabase cart = new CartDatabase(App.context());
        cart.insert_product("7", "M", "499", "1", "Shirt", "shirt.png", "21");
        cart.insert_product("7", "L", "549", "2", "Shirt", "shirt.png", "22");
        // Size matching ignores case: "m" finds the row stored as "M".
        assertTrue(cart.check_already_available("7", "m"));
        assertFalse(cart.check_already_available("7", "XL"));

        cart.update_quantity("7", "L", "3");
        // A fresh instance must see the earlier rows and the updated quantity, so the cart's
        // contents outlive the object.
        CartDatabase reopened = new CartDatabase(App.context());
        assertEquals(2, reopened.get_total_count());
        assertEquals("3", reopened.getQty("7", "L"));
        assertEquals("1", reopened.getQty("7", "M"));
        // A product not in the cart gives "0" rather than null.
        assertEquals("0", reopened.getQty("8", "M"));

        reopened.delete_product("7", "M");
        assertEquals(1, reopened.get_total_count());
        // getProduct returns the row as a JSON object; after the delete only the "L" row is left
        // at index 0.
        assertEquals("L", reopened.getProduct(0).optString("size"));
        reopened.deleteAll();
        assertEquals(0, new CartDatabase(App.context()).get_total_count());
    }

    @Test
    public void todayDealCartTellsWhetherAProductIsInIt() {
        Todaydeal_databse cart = Todaydeal_databse.getSingletonTodaydealCart(App.context());
        cart.open();
        // Cleared first because the singleton cart can still hold rows from an earlier test.
        cart.deleteAllData();
        cart.insertData("11", "Festive Kurta", "kurta.png", "0", "M", "Maroon", "1", "799");
        // checkAvailable answers with 1 or 0 as an int, not a boolean.
        assertEquals(1, cart.checkAvailable("11"));
        assertEquals(0, cart.checkAvailable("12"));
        cart.deleteAllData();
    }

    @Test
    public void foodCartTracksQuantitiesAndTellsItsListener() {
        FoodCartDatabase cart = FoodCartDatabase.getSingletonFoodMyCart(App.context());
        cart.deleteAllData();
        int[] updates = {0};
        // The listener is set after the clearing delete, so that delete is not counted.
        cart.setCartUpdateListener(() -> updates[0]++);
        cart.insertData("11", "Veg Thali", "thali.png", "120", "120", "1", "3");
        cart.insertData("12", "Lassi", "lassi.png", "40", "40", "2", "3");
        assertEquals(1, cart.checkAvailable("11"));
        assertEquals(0, cart.checkAvailable("13"));

        cart.updateQuantity("11", "4");
        assertEquals("4", cart.getSingleproductQuantity("11"));
        assertEquals("0", cart.getSingleproductQuantity("13"));
        assertEquals(2, cart.countproduct());

        assertTrue(cart.deleteproduct("12"));
        assertEquals(1, cart.countproduct());
        // Four notifications: two inserts, one quantity update and one delete.
        assertEquals(4, updates[0]);
        // Removes the listener so later work on the shared cart does not call into this finished
        // test.
        cart.setCartUpdateListener(null);
        cart.deleteAllData();
    }

    @Test
    public void theOfferStoreReadsTheCartTableOfTheFileItCreates() {
        LatestOffer offers = LatestOffer.getSingletonLatestOffer(App.context());
        offers.open();
        assertTrue(offers.insertData("12") > 0);
        assertEquals(0, offers.countproduct());
        offers.close();
    }
}
