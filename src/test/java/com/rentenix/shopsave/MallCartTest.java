/*
 * Tests the mall cart and the way to payment. Products are added from the home-delivery list, or
 * rows are put straight into the cart database. Then the cart's quantity buttons, stock limit and
 * empty state are checked, along with checkout for a signed-in user and a guest. Address tests
 * cover form checks, adding, listing and deleting. Choosing an address opens the shipping options
 * of its pin code, and the chosen shipping price is carried into the payment total, or a request
 * is taken where there is no delivery.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentenix.shopsave.activities.AddressAdd;
import com.rentenix.shopsave.activities.AddressDetailsActivity;
import com.rentenix.shopsave.activities.AddressListActivity;
import com.rentenix.shopsave.activities.CartActivity;
import com.rentenix.shopsave.activities.HomeDelivery;
import com.rentenix.shopsave.activities.LoginActivity;
import com.rentenix.shopsave.activities.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The mall cart and the way to payment: saved addresses, and the shipping options of the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class MallCartTest {
    private static String error(String field) {
        // String.valueOf turns a missing error into the text "null", so a field that passed its
        // checks fails the comparison instead of throwing.
        return String.valueOf(((EditText) App.view(field)).getError());
    }

    private static void fillAddress(String name, String zip) {
        // Only the name and pin code change between calls; the mobile and street stay the same, so
        // each failure points to the field under test.
        App.type("chk_fullname", name);
        App.type("chk_mobile", "9829012345");
        App.type("chk_address", "7 Amrapali Marg");
        App.type("chk_pincode", zip);
        App.tap("btnadd");
    }

    @Test
    public void cartListsItsRowsWithTheirTotalChangesThemAndChecksOutToTheAddresses() throws Exception {
        Shoppers.signIn();
        App.start(HomeDelivery.class);
        App.tapIn("my_recycler_view", 0, "addtocart");
        App.tapIn("my_recycler_view", 2, "addtocart");
        App.menu("action_cart");

        assertTrue(App.current() instanceof CartActivity);
        assertEquals(2, App.count("cartlist"));
        // Two products sum to 2098.
        assertEquals("₹ 2098.0", Shoppers.total());
        App.tapIn("cartlist", 0, "product_quantity_inc");
        // One more of the first row adds 1199, giving 3297, so that row's price is 1199.
        assertEquals("₹ 3297.0", Shoppers.total());
        App.tapIn("cartlist", 1, "product_quantity_dec");
        // Lowering the second row from 1 to 0 removes it, which leaves two of the first product at
        // 1199, so 2398.
        assertEquals(1, App.count("cartlist"));
        assertEquals("₹ 2398.0", Shoppers.total());
        App.tap("checkout");
        assertTrue(App.current() instanceof AddressListActivity);
    }

    @Test
    public void theCartStopsAtTheStockEmptiesItsScreenAndSendsAGuestToLogIn() throws Exception {
        Shoppers.signIn();
        Shoppers.cart().insertData("6", "Steel Water Bottle", "bottle.png", "450", "399", "1", "1");
        App.start(CartActivity.class);
        App.tapIn("cartlist", 0, "product_quantity_inc");
        // The increase is refused, and the stored quantity stays at 1.
        assertEquals("Soory we have limited products!", App.toast());
        assertEquals("1", Shoppers.cart().getSingleproductQuantity("6"));

        // Clearing the login preferences turns the user into a guest, and checkout then leads to
        // the login screen.
        App.context().getSharedPreferences("login", 0).edit().clear().commit();
        App.tap("checkout");
        assertTrue(App.current() instanceof LoginActivity);

        App.start(CartActivity.class);
        App.tapIn("cartlist", 0, "product_quantity_dec");
        // Removing the last row shows the empty text, a zero total and no checkout button.
        assertEquals("Your cart is empty", App.text("tv_empty"));
        assertEquals("₹ 0.0", Shoppers.total());
        assertNull(App.view("checkout"));
    }

    @Test
    public void aRowThatMovesUpAfterARemovalShowsItsListPrice() throws Exception {
        Shoppers.signIn();
        Shoppers.cart().insertData("5", "Leather Sandals", "sandals.png", "899", "899", "1", "5");
        Shoppers.cart().insertData("7", "Non-stick Tawa", "tawa.png", "599", "499", "1", "4");
        App.start(CartActivity.class);
        // Removing the first row moves the second row up to position 0, where its price view must
        // still be visible.
        App.tapIn("cartlist", 0, "product_quantity_dec");
        assertEquals(View.VISIBLE, App.row("cartlist", 0).findViewById(R.id.price).getVisibility());
    }

    @Test
    public void addressesAreAddedAfterTheirChecksListedAndDeleted() throws Exception {
        JSONObject user = Shoppers.signIn();
        App.start(AddressListActivity.class);
        assertEquals(View.VISIBLE, App.view("data_not_found").getVisibility());
        App.tap("add_address");
        fillAddress("Al", "302017");
        // A two-letter name is refused by the form with no request sent.
        assertEquals("Name must be at least 3 characters !", error("chk_fullname"));
        fillAddress("Ravi Kumar", "3020");
        // A four-digit pin code is refused.
        assertEquals("Zip Code is invalid !", error("chk_pincode"));
        fillAddress("Ravi Kumar", "302017");
        assertEquals("Address Added!", App.toast());
        assertTrue(App.current() instanceof AddressListActivity);
        App.tap("add_address");
        // Picks a different city for the second address, which is the one the list shows in its
        // second row.
        App.pick("city", 2);
        fillAddress("Ravi Kumar", "302021");

        assertEquals(2, App.count("address_list"));
        assertEquals("Vaishali Nagar, Rajasthan", String.valueOf(((TextView) App.row("address_list", 1).findViewById(R.id.city)).getText()));
        App.tapIn("address_list", 0, "delete_address");
        assertEquals("Address Deleted Successfully", App.toast());
        assertEquals(1, App.count("address_list"));
        assertEquals(1, Backend.where("address", "user_id", user.getString("id")).size());
        // Deleting the first row leaves only the second address, with pin code 302021.
        assertEquals("302021", Backend.first("address", "user_id", user.getString("id")).getString("pincode"));
    }

    @Test
    public void anAddressTheServerRefusesIsNotReportedAddedAndTheFormStays() throws Exception {
        Shoppers.signIn();
        App.start(AddressListActivity.class);
        // The login is cleared after the list has opened, so the add request fails, the screen
        // reports an error and the form stays open.
        App.context().getSharedPreferences("login", 0).edit().clear().commit();
        App.tap("add_address");
        fillAddress("Ravi Kumar", "302017");
        assertEquals("Something went wrong please try again!", App.toast());
        assertTrue(App.current() instanceof AddressAdd);
    }

    @Test
    public void checkoutOffersTheShippingOptionsOfThePinCodeAndTakesTheChosenPriceToPayment() throws Exception {
        JSONObject user = Shoppers.signIn();
        Shoppers.address(user, "1");
        Shoppers.cart().insertData("2", "Denim Jeans", "jeans.png", "1499", "1199", "1", "3");
        App.start(AddressListActivity.class);
        App.tapIn("address_list", 0, "deliver_here");

        assertTrue(App.current() instanceof AddressDetailsActivity);
        // The address's pin code offers two shipping methods.
        assertEquals(2, ((Spinner) App.view("spinneravailableshippingmethod")).getCount());
        App.pick("spinneravailableshippingmethod", 1);
        assertEquals("Hurry up, delivery is available And Shipping charge is 80.0", App.text("deliverymessagetext"));
        App.touch("payment");
        assertTrue(App.current() instanceof PaymentActivity);
        // The payment total is the cart's 1199 plus the chosen 80 shipping, so 1279.
        assertEquals("Total payment of , ₹ 1279.0 Including Shipping charge ₹ 80.0", App.text("paymentamount"));
    }

    @Test
    public void whereThereIsNoDeliveryCheckoutOnlyTakesARequest() throws Exception {
        JSONObject user = Shoppers.signIn();
        Shoppers.address(user, "3");
        App.start(AddressListActivity.class);
        App.tapIn("address_list", 0, "deliver_here");

        assertEquals("Ohh, Sorry we are not proving service in your area.", App.text("deliverymessagetext"));
        // With no service at the pin code, the payment button turns into a request button.
        assertEquals("Request Us", App.text("layoutpaymenttext"));
        App.touch("payment");
        assertEquals("We have taken your request, Thanks", App.toast());
        // Taking the request keeps the user on the address details screen instead of going to
        // payment.
        assertTrue(App.current() instanceof AddressDetailsActivity);
    }
}
