package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.rentenix.shopsave.Todaydeal.Delivery_City;
import com.rentenix.shopsave.Todaydeal.Payment_Activity;
import com.rentenix.shopsave.Todaydeal.Personlizes;
import com.rentenix.shopsave.Todaydeal.Placeorder_Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The today-deal checkout: its cart, the delivery city and store, the summary and the final screen. */
@RunWith(RobolectricTestRunner.class)
public class TodaydealTest {
    /**
     * The singleton is opened before deleteAllData, and the returned cart is left open for the
     * insertData calls that follow.
     */
    private static Todaydeal_databse emptyCart() {
        Todaydeal_databse cart = Todaydeal_databse.getSingletonTodaydealCart(App.context());
        cart.open();
        cart.deleteAllData();
        return cart;
    }

    @Test
    public void theCartGoesThroughTheCityAndStoreAndTheSummaryToTheFinalScreen() {
        Todaydeal_databse cart = emptyCart();
        cart.insertData("11", "Festive Kurta", "kurta.png", "0", "M", "Maroon", "1", "799");
        cart.insertData("12", "Silk Dupatta", "dupatta.png", "0", "Free", "Gold", "2", "349");
        cart.insertData("13", "Juttis", "juttis.png", "0", "7", "Tan", "1", "599");
        App.start(Placeorder_Activity.class);
        assertEquals(3, App.count("cartlist"));
        // The first total is 799×1 + 349×2 + 599×1 = 2096.
        assertEquals("₹ 2096.0", App.text("finaltotoal"));
        App.tapIn("cartlist", 0, "product_quantity_inc");
        App.tapIn("cartlist", 2, "product_quantity_dec");
        // 2096 + 799 − 349 = 2546, so row 0 is the kurta and row 2 the dupatta, whose quantity
        // falls from 2 to 1.
        assertEquals("₹ 2546.0", App.text("finaltotoal"));
        App.tapIn("cartlist", 1, "deletedcount");
        assertEquals(2, App.count("cartlist"));
        // Deleting row 1 removes the juttis: 2546 − 599 = 1947, which leaves kurta ×2 (1598) and
        // dupatta ×1 (349).
        assertEquals("₹ 1947.0", App.text("finaltotoal"));

        App.tap("line22");
        assertTrue(App.current() instanceof Delivery_City);
        assertEquals(2, ((Spinner) App.view("cityspinner")).getCount());
        assertEquals(2, ((Spinner) App.view("storespinner")).getCount());
        assertEquals("12 MI Road, Jaipur 302001", App.text("adress"));
        App.pick("storespinner", 1);
        assertEquals("4 Gaurav Tower, Malviya Nagar, Jaipur 302017", App.text("adress"));
        App.pick("cityspinner", 1);
        assertEquals("City Palace Road, Udaipur 313001", App.text("adress"));
        App.tap("setpersonalization");

        assertTrue(App.current() instanceof Personlizes);
        // 3 is the summed quantity of the remaining rows (kurta 2 + dupatta 1), not the number of
        // rows.
        assertEquals("3ITEMS", App.text("total_quntity"));
        assertEquals("1947.0", App.text("total"));
        App.tap("lin_vity_srotr");
        assertTrue(App.current() instanceof Payment_Activity);
        assertEquals("1947.0", App.text("cart_cahrg"));
        assertEquals("1947.0", App.text("total_payble"));
    }

    @Test
    public void aFailedCityListSaysSoAndDoesNotGoOn() throws Exception {
        Backend.start();
        JSONObject unreadable = new JSONObject(); // a city without its id fails get_city on the server
        Backend.table("city").add(unreadable);
        try {
            App.start(new Intent(App.context(), Delivery_City.class).putExtra("product_total", 799.0).putExtra("product_quntity", 1));
            assertEquals("Something went wrong please try again!", App.toast());
            App.tap("setpersonalization");
            // When the city list fails, tapping on leaves the screen where it is.
            assertTrue(App.current() instanceof Delivery_City);
        } finally {
            Backend.table("city").remove(unreadable);
        }
    }

    @Test
    public void anEmptyCartShowsItsEmptyPanelAndNoCheckout() {
        emptyCart();
        App.start(Placeorder_Activity.class);
        // With no rows, the empty panel line23 shows, and App.view finds neither the checkout view
        // line22 nor the list.
        assertEquals(View.VISIBLE, App.view("line23").getVisibility());
        assertNull(App.view("line22"));
        assertNull(App.view("cartlist"));
    }
}
