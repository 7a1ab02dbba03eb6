/*
 * Checks the delivery-address screens against Backend records that the Food helpers insert. It
 * covers listing, adding with name validation, deleting by row, and choosing an address. On the
 * details screen, the cart's product and the address's pincode decide whether shipping options
 * appear or the pay button becomes a request. Row positions shift as addresses are added and
 * deleted, so each index used depends on the steps before it.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rentenix.shopsave.activities.AddressAdd;
import com.rentenix.shopsave.activities.FoodAddressActivity;
import com.rentenix.shopsave.activities.FoodAddressDetailsActivity;
import com.rentenix.shopsave.activities.FoodPaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The delivery addresses (list, add, delete, choose) and the address details: served areas, shipping options, "Request Us". */
@RunWith(RobolectricTestRunner.class)
public class FoodAddressTest {
    @Test
    public void addressesAreListedAddedDeletedAndChosen() throws Exception {
        JSONObject user = Users.loggedIn();
        Food.address(user, "Home", "302017");
        JSONObject office = Food.address(user, "Office", "302001");
        Food.cart("1", "1");
        App.start(FoodAddressActivity.class);
        assertEquals(2, App.count("addresslist"));

        App.tap("addnewaddress");
        assertTrue(App.current() instanceof AddressAdd);
        // A two-letter name fails the three-character minimum and stays on the add screen.
        App.type("chk_fullname", "Al");
        App.tap("btnadd");
        assertEquals("Name must be at least 3 characters !", String.valueOf(((EditText) App.view("chk_fullname")).getError()));
        App.type("chk_fullname", "Parents");
        App.type("chk_mobile", "9829012345");
        App.type("chk_address", "7 Station Road");
        App.type("chk_pincode", "302017");
        App.tap("btnadd");
        assertTrue(App.current() instanceof FoodAddressActivity);
        assertEquals(3, App.count("addresslist"));
        // The new address is the user's third record, index 2, after Home and Office.
        assertEquals("Parents", Backend.where("address", "user_id", user.getString("id")).get(2).getString("name"));

        // Row 1 is Office, the second address inserted; its delete button removes it from Backend,
        // and the list drops back to two rows.
        App.tapIn("addresslist", 1, "deleteAddress");
        assertEquals("Address Deleted Successfully", App.toast());
        assertTrue(App.current() instanceof FoodAddressActivity);
        assertEquals(2, App.count("addresslist"));
        assertNull(Backend.first("address", "id", office.getString("id")));

        // With Office gone, row 1 is now Parents, so the details screen shows that name and
        // pincode.
        App.pick("addresslist", 1);
        assertTrue(App.current() instanceof FoodAddressDetailsActivity);
        assertEquals("Parents", App.text("name"));
        assertEquals("302017", App.text("zipcode"));
    }

    @Test
    public void aServedAddressOffersItsShippingOptionsAndGoesOnToPayment() throws Exception {
        JSONObject user = Users.loggedIn();
        Food.cart("1", "2");
        Food.details(Food.address(user, "Home", "302017"));
        // Pincode 302017 with product 1 in the cart offers two options; index 1 is Express
        // delivery, whose text shows once promoapplybtn is tapped.
        assertEquals(2, App.count("spinneravailableshippingmethod"));
        App.pick("spinneravailableshippingmethod", 1);
        App.tap("promoapplybtn");
        assertEquals("Express delivery", App.text("shipingtext"));
        assertEquals("Hurry up,delivery is available.", App.text("freedeleverimsg"));

        App.touch("payment");
        assertTrue(App.current() instanceof FoodPaymentActivity);
        // The chosen option's charge, 60, reaches the payment screen.
        assertEquals(" ₹ 60.0", App.text("shipping_price"));
    }

    @Test
    public void anAddressOutsideTheMerchantsAreaOrWithNoShippingOffersRequestUs() throws Exception {
        JSONObject user = Users.loggedIn();
        Food.cart("1", "1");
        Food.details(Food.address(user, "Office", "302001"));
        // Pincode 302001 lies outside the area of product 1's merchant, so the pay button reads
        // Request Us.
        assertEquals("we are sorry, This merchant not serving in your area! ", App.text("merchant_area_message"));
        assertEquals("Request Us", App.text("layoutpaymenttext"));

        // Food.cart empties the cart first, so only product 16 is in it for the second address.
        Food.cart("16", "1");
        Food.details(Food.address(user, "Friend", "302021"));
        assertEquals(0, App.count("spinneravailableshippingmethod"));
        assertEquals("Ohh, Sorry we are not proving service in your area.", App.text("deliverymessagetext"));
        // With no shipping option, touching the pay button records a request instead of opening
        // payment, and the details screen stays.
        App.touch("payment");
        assertEquals("We have taken your request, Thanks", App.toast());
        assertTrue(App.current() instanceof FoodAddressDetailsActivity);
    }
}
