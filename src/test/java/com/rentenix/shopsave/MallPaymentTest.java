/*
 * Robolectric tests that drive the mall checkout end to end and then read what it left behind.
 * Each test signs in, fills the local cart, and opens the payment screen through `pay` with 40
 * shipping. It then chooses cash on delivery, the wallet redeem, a promo code or the PayUmoney
 * flow. The results are checked in the screen's text, the `orders` and `passbook` tables, and the
 * cart. `PayUmoneyFlowManager.answerPaidForTests` is static state shared with the app; tests that
 * set it reset it in `finally`, so every other test sees the default unpaid answer.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.MainActivity;
import com.rentenix.shopsave.activities.OrderDetailsActivity;
import com.rentenix.shopsave.activities.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import backend.Backend;

/** Paying for the mall cart (cash, wallet cashback, promo codes, PayUmoney) and the order history it leaves. */
@RunWith(RobolectricTestRunner.class)
public class MallPaymentTest {
    /** Jeans at 1199 and two sandals at 899: 2997, and 40 shipping. */
    private static void fillCart() {
        // The fourth and fifth arguments are the regular and selling price, and the sixth is the
        // quantity. Totals use the selling price, so the subtotal is 1199 + 2 × 899.
        Shoppers.cart().insertData("2", "Denim Jeans", "jeans.png", "1499", "1199", "1", "3");
        Shoppers.cart().insertData("5", "Leather Sandals", "sandals.png", "899", "899", "2", "5");
    }

    private static void credit(JSONObject user, String amount) throws Exception {
        // A credited Cashback row with status 1 is the wallet balance the redeem button looks for.
        // Without one, redeem is refused, as the redeem test checks first.
        Backend.insert("passbook", Backend.obj("user_id", user.getString("id"), "passbook_credit", amount, "passbook_debit", "0",
                "passbook_credit_type", "Cashback", "passbook_date", "2026-01-01", "passbook_status", "1"));
    }

    /** The payment screen as checkout opens it for the user's address in Malviya Nagar. */
    private static void pay(JSONObject user) throws Exception {
        JSONObject address = Shoppers.address(user, "1");
        // Shipping goes in as a double extra, which is why the screen prints 40.0. Calling this
        // again opens a fresh payment screen that rereads the cart and the wallet.
        App.start(new Intent(App.context(), PaymentActivity.class).putExtra("shippingcharge", 40.0).putExtra("addressid", address.getString("id")));
    }

    private static void cashOnDelivery() {
        App.tap("codradio");
        App.tap("codpaymentbutton");
    }

    private static String dialogMessage() {
        // Reads the platform's standard message view inside the dialog the app is showing, so it
        // fits plain alert dialogs.
        return String.valueOf(((TextView) App.dialog().findViewById(android.R.id.message)).getText());
    }

    /** The hash server's hash of the payment's own fields, sent form-encoded. */
    private static String hash(Map<String, String> payment) throws Exception {
        StringBuilder body = new StringBuilder();
        // Each pair maps the gateway's field name to the key the app used in its parameter map;
        // for example, productinfo is read from productInfo.
        for (String[] field : new String[][]{{"key", "key"}, {"amount", "amount"}, {"txnid", "txnid"}, {"email", "email"},
                {"productinfo", "productInfo"}, {"firstname", "firstName"}}) {
            // URLEncoder turns a plus sign in an email into %2B, so the server hashes the same
            // address the app used; a raw plus would arrive as a space.
            body.append(field[0]).append('=').append(URLEncoder.encode(payment.get(field[1]), "UTF-8")).append('&');
        }
        // setDoOutput makes this a POST. The expected hash is fetched here on its own rather than
        // taken from the app.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://hash-server.example/payuhash.php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The reply is a JSON object, and its payment_hash field is what the app's own hash is
        // compared with.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8")).getString("payment_hash");
    }

    private static JSONObject order(JSONObject user) throws Exception {
        // Looks up the user's first mall order. The unpaid-payment test expects no row here at
        // all.
        return Backend.first("orders", "order_user_id", user.getString("id"), "order_type", "mall");
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderEmptiesTheCartAndGoesHome() throws Exception {
        JSONObject user = Shoppers.signIn();
        fillCart();
        pay(user);
        // 3037.0 is the 2997 subtotal plus 40 shipping. The odd comma and spacing are the screen's
        // exact text.
        assertEquals("Total payment of , ₹ 3037.0 Including Shipping charge ₹ 40.0", App.text("paymentamount"));
        cashOnDelivery();

        assertEquals("Congrats, Your Order Placed Successfully!", App.toast());
        assertTrue(App.current() instanceof MainActivity);
        JSONObject order = order(user);
        assertEquals("3037.0", order.getString("order_total_amount"));
        assertEquals("COD", order.getString("payment_method"));
        // Both cart rows become order items, and the local cart is emptied once the order is
        // placed.
        assertEquals(2, order.getJSONArray("items").length());
        assertEquals(0, Shoppers.cart().getAllData().getCount());
    }

    @Test
    public void redeemNeedsCashbackAndThenTakesTheMaxShareWhichTheOrderPaysFromTheWallet() throws Exception {
        JSONObject user = Shoppers.signIn();
        fillCart();
        pay(user);
        App.tap("redeem_button");
        assertEquals("We are Sorry,No cashback in your wallet !", App.toast());

        credit(user, "500");
        pay(user);
        // 12.5% of the 2997 subtotal is 374.625; shipping is not part of the share. The 500
        // balance is larger, so the share, not the balance, sets the discount.
        assertEquals("MAX CASHBACK REDEEM IS  12.5%", App.text("redeem_text"));
        App.tap("redeem_button");
        assertEquals("Redeem Completed!", App.toast());
        // The screen rounds the discount to 375 and takes it from 3037, giving 2662.0. The order
        // and the passbook keep the exact 374.625.
        assertEquals(" ₹ 375", App.text("discount_price"));
        assertEquals("2662.0", App.text("payable_amount"));
        cashOnDelivery();
        assertTrue(App.current() instanceof MainActivity);
        assertEquals("374.625", order(user).getString("wallet_use"));
        // Exactly one passbook debit of the redeemed amount is written for the order.
        assertEquals(1, Backend.where("passbook", "user_id", user.getString("id"), "passbook_debit", "374.625").size());
    }

    @Test
    public void aPromoCodeCountsFromItsMinimumAndAnExpiredOneIsRefused() throws Exception {
        JSONObject user = Shoppers.signIn();
        // One pair of sandals makes the subtotal 899, which is below the 999 minimum of FIRST100.
        Shoppers.cart().insertData("5", "Leather Sandals", "sandals.png", "899", "899", "1", "5");
        pay(user);
        App.tap("promocode_sec");
        App.type("promode", "DIWALI25");
        App.tap("promoapplybtn");
        // Codes are tried in turn in the same field; a refused code leaves no discount applied.
        assertEquals("Your promo code expired!", App.toast());
        App.type("promode", "FIRST100");
        App.tap("promoapplybtn");
        assertEquals("This is valid only on 999.0", App.text("promo_status_msg"));
        App.type("promode", "SAVE50");
        App.tap("promoapplybtn");
        assertEquals("Successfully applied you will get 50.0", App.text("promo_status_msg"));
        // 899 + 40 shipping − 50 = 889.0.
        assertEquals(" ₹ 889.0", App.text("payable_amount"));
        App.tap("dialogclosebtn");
        cashOnDelivery();
        assertEquals("889.0", order(user).getString("order_total_amount"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onlinePaymentChargesThePromoPriceWithTheHashOfTheUsersOwnEmail() throws Exception {
        JSONObject user = Shoppers.signIn();
        // The app reads the payment email from the login preferences. The plus sign in this
        // address is what makes the form encoding in hash matter.
        App.context().getSharedPreferences("login", 0).edit().putString("email", "ravi+shop@example.com").commit();
        Shoppers.cart().insertData("5", "Leather Sandals", "sandals.png", "899", "899", "1", "5");
        pay(user);
        App.tap("promocode_sec");
        App.type("promode", "SAVE50");
        App.tap("promoapplybtn");
        App.tap("dialogclosebtn");
        App.tap("complete_order_btn");
        // The PayUmoney screen carries the parameters the app built, as a serializable map extra.
        Map<String, String> payment = (Map<String, String>) App.current().getIntent().getSerializableExtra(PayUmoneyActivity.EXTRA_PARAMS);
        assertEquals("889.0", payment.get("amount"));
        assertEquals(hash(payment), payment.get("hash"));
        // The flag makes the gateway answer paid when the app returns from it. The finally block
        // restores the unpaid default even if back throws.
        PayUmoneyFlowManager.answerPaidForTests = true;
        try {
            App.back();
        } finally {
            PayUmoneyFlowManager.answerPaidForTests = false;
        }
        // The online path stores the total without the .0 that the cash path writes.
        assertEquals("889", order(user).getString("order_total_amount"));
    }

    @Test
    public void aRedeemOnOneOrderIsNotTakenAgainOnTheNext() throws Exception {
        JSONObject user = Shoppers.signIn();
        credit(user, "500");
        fillCart();
        pay(user);
        App.tap("redeem_button");
        cashOnDelivery();
        fillCart();
        pay(user);
        cashOnDelivery();
        assertTrue(App.current() instanceof MainActivity);
        // get(1) is the second order in insertion order. Its wallet use is 0.0 because the redeem
        // from the first order is not carried into the next payment screen.
        assertEquals("0.0", Backend.where("orders", "order_user_id", user.getString("id")).get(1).getString("wallet_use"));
        // No second debit is written, so the wallet is charged only once.
        assertEquals(1, Backend.where("passbook", "user_id", user.getString("id"), "passbook_debit", "374.625").size());
    }

    @Test
    public void onlinePaymentThatTheGatewayLeavesUnpaidShowsThePaymentFailedDialogAndPlacesNothing() throws Exception {
        JSONObject user = Shoppers.signIn();
        fillCart();
        pay(user);
        App.tap("complete_order_btn");
        assertTrue(App.current() instanceof PayUmoneyActivity);
        App.back();

        // An unpaid answer keeps the user on the payment screen, writes no order and leaves both
        // cart rows for another try.
        assertTrue(App.current() instanceof PaymentActivity);
        assertEquals("We are sorry, payment not complete try again please.", dialogMessage());
        assertNull(order(user));
        assertEquals(2, Shoppers.cart().getAllData().getCount());
    }

    @Test
    public void onlinePaymentThatTheGatewayConfirmsPlacesAPaidOrder() throws Exception {
        JSONObject user = Shoppers.signIn();
        fillCart();
        pay(user);
        PayUmoneyFlowManager.answerPaidForTests = true;
        try {
            App.tap("complete_order_btn");
            App.back();
        } finally {
            PayUmoneyFlowManager.answerPaidForTests = false;
        }
        assertTrue(App.current() instanceof MainActivity);
        assertEquals("3037", order(user).getString("order_total_amount"));
        // Only the Paid prefix is fixed; the rest of the method text is not checked.
        assertTrue(order(user).getString("payment_method").startsWith("Paid"));
        assertEquals(0, Shoppers.cart().getAllData().getCount());
    }

    @Test
    public void aProfileWithoutEmailCannotPayOnline() throws Exception {
        JSONObject user = Shoppers.signIn();
        fillCart();
        pay(user);
        // The email is blanked after the screen opened, so the check happens when the order button
        // is tapped, not when the screen starts.
        App.context().getSharedPreferences("login", 0).edit().putString("email", "").commit();
        App.tap("complete_order_btn");
        assertEquals("Email is missing\nPlease Update your Profile", dialogMessage());
        assertTrue(App.current() instanceof PaymentActivity);
    }

    @Test
    public void orderHistoryListsTheUsersOrdersAndOneShowsItsItemsAndTotals() throws Exception {
        JSONObject user = Shoppers.signIn();
        App.start(DashboardNewActivity.class);
        // The second page of the dashboard pager holds the order history tile.
        App.pick("viewpager", 1);
        App.tap("orderhistory");
        assertEquals("No orders yet", App.text("data_not_found"));

        // The first order is one bottle at 399 paid in cash. It is placed before any credit, so it
        // has no wallet use.
        Shoppers.cart().insertData("6", "Steel Water Bottle", "bottle.png", "450", "399", "1", "1");
        pay(user);
        cashOnDelivery();
        credit(user, "500");
        fillCart();
        pay(user);
        App.tap("redeem_button");
        cashOnDelivery();
        App.start(DashboardNewActivity.class);
        App.pick("viewpager", 1);
        App.tap("orderhistory");

        assertEquals(2, App.count("order_list"));
        // The first row opens the later, redeemed order with its two items.
        App.pick("order_list", 0);
        assertTrue(App.current() instanceof OrderDetailsActivity);
        assertEquals(2, App.count("orderhistoryproductslist"));
        assertEquals("2997.0", App.text("txt_total"));
        assertEquals("40.0", App.text("txt_shipingcharge"));
        assertEquals("-374.625", App.text("txt_wallate_use"));
        // 2997 + 40 − 374.625 = 2662.375, so the details screen uses the unrounded wallet use.
        assertEquals("2662.375", App.text("txt_finalamount"));
    }

    @Test
    public void orderDetailsTakeTheOrdersDiscountOffTheFinalAmount() throws Exception {
        JSONObject user = Shoppers.signIn();
        Shoppers.cart().insertData("5", "Leather Sandals", "sandals.png", "899", "899", "1", "5");
        pay(user);
        cashOnDelivery();
        // The details screen takes its charges and discount from extras, so this opens it with a
        // 50 discount directly.
        App.start(Shoppers.screen(OrderDetailsActivity.class, "id", order(user).getString("id"),
                "cgst", "0", "sgst", "0", "ordarcharge", "40", "discount", "50"));
        // 899 + 40 shipping − 50 discount = 889.0, with both taxes at zero.
        assertEquals("889.0", App.text("txt_finalamount"));
    }
}
