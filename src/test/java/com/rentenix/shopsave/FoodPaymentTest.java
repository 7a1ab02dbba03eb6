/*
 * Checks the food payment screen end to end: each test builds a signed-in user, a food cart and a
 * delivery address through shared helpers, opens the payment screen, and then reads the bill's
 * text views, taps its buttons and inspects the rows the backend stored. Placing an order should
 * store exactly one food order, empty the local cart and open the dashboard, while a timed-out
 * request should leave the screen and the cart as they were. Other tests cover wallet redemption,
 * promo codes and the merchant's minimum order.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.FoodPaymentActivity;
import com.rentenix.shopsave.database.FoodCartDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.Backend;

/** The bill (totals, minimum order, wallet balance, promo codes) and placing the food order. */
@RunWith(RobolectricTestRunner.class)
public class FoodPaymentTest {
    /** A signed-in user with Paneer Tikka x2 and Chicken Tikka x1 (580) for an address in Malviya Nagar, express delivery. */
    private static JSONObject billOf580(String wallet) throws Exception {
        JSONObject user = Users.loggedIn();
        // The wallet balance is seeded as one passbook credit row, so "0" gives an empty wallet
        // and "500" gives the balance the wallet test redeems.
        Backend.insert("passbook", Backend.obj("user_id", user.getString("id"), "passbook_credit", wallet, "passbook_debit", "0",
                "passbook_credit_type", "Cashback", "passbook_date", "2026-12-01", "passbook_status", "1"));
        // The cart is filled before the payment screen is reached, because the bill the tests read
        // is taken from these cart rows.
        Food.cart("1", "2", "2", "1");
        Food.payment(Food.address(user, "Home", "302017"), 1);
        return user;
    }

    private static JSONObject order(JSONObject user) throws Exception {
        // Yields null unless exactly one food order exists for the user, so an order stored twice
        // makes the caller's getString throw and fails the test instead of passing quietly.
        List<JSONObject> orders = Backend.where("orders", "order_user_id", user.getString("id"), "order_type", "food");
        return orders.size() == 1 ? orders.get(0) : null;
    }

    @Test
    public void placingTheOrderKeepsItEmptiesTheCartAndOpensTheDashboard() throws Exception {
        JSONObject user = billOf580("0");
        // The expected bill: 580 of items plus 60 shipping plus 15 SGST plus 15 CGST gives the 670
        // payable.
        assertEquals(" ₹ 580.0", App.text("total_price"));
        assertEquals(" ₹ 60.0", App.text("shipping_price"));
        assertEquals(" ₹ 15", App.text("sgst_price"));
        assertEquals(" ₹ 670", App.text("payable_amount_txt"));

        App.tap("complete_order_btn");
        assertTrue(App.current() instanceof DashboardNewActivity);
        assertEquals("Congrats, Your Order Placed Successfully!", App.toast());
        JSONObject order = order(user);
        assertEquals("1", order.getString("order_merchant_id"));
        // The stored total includes shipping and both taxes, not just the 580 of items.
        assertEquals("670.0", order.getString("order_total_amount"));
        assertEquals(2, order.getJSONArray("products").length());
        assertEquals("2", order.getJSONArray("products").getJSONObject(1).getString("products_quantity"));
        // After a successful order the local cart table must hold no rows.
        FoodCartDatabase cart = FoodCartDatabase.getSingletonFoodMyCart(App.context());
        cart.open();
        assertEquals(0, cart.countproduct());
    }

    @Test
    public void theCashOnDeliveryButtonSendsTheBillsTotal() throws Exception {
        JSONObject user = billOf580("0");
        App.tap("codpaymentbutton");
        assertTrue(App.current() instanceof DashboardNewActivity);
        assertEquals("580 + 60 shipping + 15 SGST + 15 CGST", "670.0", order(user).getString("order_total_amount"));
    }

    @Test
    public void anOrderWhoseRequestTimesOutIsNotShownAsPlacedAndKeepsTheCart() throws Exception {
        billOf580("0");
        // The latch makes the tap wait until the background thread holds the Backend class lock;
        // without it the order request could take the lock first and succeed.
        CountDownLatch held = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (Backend.class) { // a slow server: no reply within the request's 10 s
                held.countDown();
                try {
                    // 11000 ms outlasts the request's 10 s limit, so the app sees a timeout rather
                    // than a late reply.
                    Thread.sleep(11000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        held.await();
        App.tap("complete_order_btn");
        assertTrue(App.current() instanceof FoodPaymentActivity);
        assertEquals("Something went wrong please try again!", App.toast());
        // Besides the error toast, the progress dialog must be dismissed on the failure path.
        assertNull("the progress dialog is gone", App.dialog());
        FoodCartDatabase cart = FoodCartDatabase.getSingletonFoodMyCart(App.context());
        cart.open();
        // Both cart rows survive a failed order, so the user can try again.
        assertEquals(2, cart.countproduct());
    }

    @Test
    public void theWalletBalancePaysPartOfTheOrderAndIsDebitedOnce() throws Exception {
        JSONObject user = billOf580("500");
        assertEquals("₹500.0", App.text("wallate_balance"));
        App.tap("redeem_button");
        assertEquals("Redeem Completed!", App.toast());
        // Redeeming changes the payable amount before the wallet checkbox is ticked.
        assertEquals("567.0", App.text("payable_amount_txt"));
        App.tap("checkBox");
        assertEquals("you Are Using ₹500.0 Wallet Balance!", App.text("snackbar_text"));
        // Paying 500 from the wallet leaves 670 minus 500, that is 170, to pay in cash.
        assertEquals("₹170", App.text("cod_final_amount"));

        App.tap("complete_order_btn");
        assertTrue(App.current() instanceof DashboardNewActivity);
        // Exactly two toasts, the redeem message and the order message, show the order went out
        // once.
        assertEquals("placed once", 2, ShadowToast.shownToastCount());
        assertEquals("500.0", order(user).getString("wallet_use"));
        List<JSONObject> debits = Backend.where("passbook", "user_id", user.getString("id"), "passbook_debit", "500.0");
        // A single passbook debit of 500 proves the wallet is charged once per order.
        assertEquals(1, debits.size());
    }

    @Test
    public void promoCodesAreRefusedWhenUnknownOrBelowTheirMinimumAndAppliedOtherwise() throws Exception {
        JSONObject user = billOf580("0");
        App.type("promocode_edit_text", "NOPE");
        App.tap("promocode_apply");
        // An unknown code is refused before any minimum check.
        assertEquals("Invalid or expired promo code", App.text("snackbar_text"));
        App.type("promocode_edit_text", "FIRST100");
        App.tap("promocode_apply");
        assertTrue(App.text("snackbar_text").endsWith("Minimum order amount is 999"));
        // A refused code leaves the wallet checkbox in place.
        assertNotNull("the wallet can still be used", App.view("checkBox"));

        App.type("promocode_edit_text", "save50");
        App.tap("promocode_apply");
        assertEquals("Promocode applied successfully.", App.text("snackbar_text"));
        assertEquals("50.0", App.text("txt_promo"));
        // Once a code is applied the wallet checkbox is removed, so a promo and the wallet cannot
        // be combined.
        assertNull(App.view("checkBox"));
        App.tap("complete_order_btn");
        assertEquals("1", order(user).getString("promocode"));
        assertEquals("50.0", order(user).getString("order_total_redeem_amount"));
    }

    @Test
    public void anOrderUpToTheMerchantsMinimumCannotBePlaced() throws Exception {
        JSONObject user = Users.loggedIn();
        // This cart stays at or below the merchant's minimum, so the screen hides the order button
        // and tells the user the minimum.
        Food.cart("5", "2");
        Food.payment(Food.address(user, "Home", "302017"), 0);
        assertTrue(App.current() instanceof FoodPaymentActivity);
        assertNull(App.view("complete_order_btn"));
        assertEquals("Minimam Order Up To ₹100.0", App.text("minordercalue"));
        App.tap("checkBox");
        // The wallet checkbox is still shown, but with an empty wallet ticking it only brings up
        // this message.
        assertEquals("Wallet Balance Not Enoght", App.text("snackbar_text"));
    }
}
