/*
 * Exercises the food cart screen over the cart database that Food.cart fills. It covers row count,
 * total price, quantity buttons that remove a row at zero, and checkout. Checkout goes straight to
 * the addresses when a session exists; otherwise a login dialog checks its fields and, on success,
 * saves the session.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentenix.shopsave.activities.FoodAddressActivity;
import com.rentenix.shopsave.activities.FoodCartActivity;
import com.rentenix.shopsave.activities.RegisterActivity;
import com.rentenix.shopsave.database.FoodCartDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The food cart: rows and total, quantity changes, checkout signed in, and the login dialog when not. */
@RunWith(RobolectricTestRunner.class)
public class FoodCartTest {
    /**
     * The login preferences hold u_id and mobile, which the tests read to see whether a login
     * saved a session.
     */
    private static SharedPreferences session() {
        return App.context().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    @Test
    public void theCartShowsItsRowsAndTotalAndCheckoutGoesToTheAddresses() throws Exception {
        Users.loggedIn();
        // The asserted totals only add up with row 0 holding three of product 5 at 40 and row 1
        // two of product 1 at 180: 120 + 360 = 480. One more in row 0 gives 520, and taking row 1
        // from 2 to 0 leaves 4 × 40 = 160.
        Food.cart("1", "2", "5", "3");
        App.start(FoodCartActivity.class);
        assertEquals(2, App.count("cartlist"));
        assertEquals("₹ 480.0", App.text("totalprice"));

        App.tapIn("cartlist", 0, "product_quantity_inc");
        assertEquals("₹ 520.0", App.text("totalprice"));
        App.tapIn("cartlist", 1, "product_quantity_dec");
        App.tapIn("cartlist", 1, "product_quantity_dec");
        // Row 1 reaches zero and leaves the list, so one row remains.
        assertEquals(1, App.count("cartlist"));
        assertEquals("₹ 160.0", App.text("totalprice"));
        App.tap("checkout");
        assertTrue(App.current() instanceof FoodAddressActivity);
    }

    @Test
    public void anEmptyCartShowsSoAndCheckoutStays() throws Exception {
        Users.loggedIn();
        FoodCartDatabase cart = Food.cart("6", "1");
        App.start(FoodCartActivity.class);
        // Taking the only product from 1 to 0 empties the cart, which brings up the empty view and
        // a zero total.
        App.tapIn("cartlist", 0, "product_quantity_dec");
        assertTrue(App.view("tv_empty") != null);
        assertEquals("₹ 0.0", App.text("totalprice"));
        // The database the screen changed is opened again and read directly, showing the row is
        // gone from storage and not only hidden.
        cart.open();
        assertEquals(0, cart.countproduct());
        // Checkout on an empty cart does not leave the cart screen.
        App.tap("checkout");
        assertTrue(App.current() instanceof FoodCartActivity);
    }

    @Test
    public void withoutASessionCheckoutAsksToLogInChecksTheFieldsAndShowsTheServersMessage() throws Exception {
        String mobile = Users.newMobile();
        // A user with this mobile and password exists, but no session is saved, so checkout opens
        // the login dialog.
        JSONObject user = Users.add(mobile, "secret12");
        Food.cart("1", "1");
        App.start(FoodCartActivity.class);
        App.tap("checkout");
        // A five-digit mobile is refused with an inline message in the dialog.
        App.type("mobile", "98765");
        App.tap("login_button");
        assertEquals("Mobile number is wrong", App.text("error_msg"));
        App.type("mobile", mobile);
        App.tap("login_button");
        assertEquals("Password can't empty!", App.text("error_msg"));
        // A wrong password gets the server's refusal as a toast, and no session is saved.
        App.type("password", "wrong12");
        App.tap("login_button");
        assertEquals("Invalid mobile number or password", App.toast());
        assertNull(session().getString("u_id", null));

        // The right password goes on to the addresses and saves the user's id and mobile.
        App.type("password", "secret12");
        App.tap("login_button");
        assertTrue(App.current() instanceof FoodAddressActivity);
        assertEquals(user.getString("id"), session().getString("u_id", null));
        assertEquals(mobile, session().getString("mobile", null));
    }

    @Test
    public void theLoginDialogsSignUpLinkOpensTheRegistration() throws Exception {
        Food.cart("1", "1");
        App.start(FoodCartActivity.class);
        App.tap("checkout");
        App.tap("signup");
        assertTrue(App.current() instanceof RegisterActivity);
    }
}
