/*
 * Tests the redeem request on a merchant's detail screen. The screen is opened directly with
 * extras from Shoppers.screen or by picking a merchant in MerchantNewActivity's list. Requests are
 * read back from the Backend's merchant_request table by user_id. A later visit to the same
 * merchant must show the request's status message instead of the form.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rentenix.shopsave.activities.MerchantDetailsNewActivity;
import com.rentenix.shopsave.activities.MerchantNewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A redeem request at a merchant: sent with the bill, its status shown on the next visit; empty fields are refused. */
@RunWith(RobolectricTestRunner.class)
public class RedeemRequestTest {
    private static void openUrbanThreads() {
        // Opens the detail screen with a name, id 2 and a banner URL as extras, skipping the
        // merchant list.
        App.start(Shoppers.screen(MerchantDetailsNewActivity.class, "Name", "Urban Threads", "id", "2", "banner", "http://backend.example/appadmin/b.png"));
    }

    private static String error(String field) {
        // String.valueOf turns a missing error into the text null, so a field without an error
        // fails the equality check instead of throwing.
        return String.valueOf(((EditText) App.view(field)).getError());
    }

    @Test
    public void theBillIsSentAndTheRequestsStatusShowsWhenTheScreenOpensAgain() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(Shoppers.screen(MerchantNewActivity.class, "id", "1", "Name", "Fashion"));
        // Row 3 of the category's list is the merchant with id 2, the one the stored request
        // names.
        App.pick("vertical_recycler_view", 3);
        App.type("bill_amount", "1450");
        App.type("bill_no", "UT-2231");
        App.tap("redeem");

        // After sending, the detail screen closes back to the list.
        assertTrue(App.current() instanceof MerchantNewActivity);
        JSONObject request = Backend.first("merchant_request", "user_id", user.getString("id"));
        assertEquals("2", request.getString("merchant_id"));
        assertEquals("1450", request.getString("amount"));
        assertEquals("UT-2231", request.getString("bill_no"));

        App.pick("vertical_recycler_view", 3);
        // Opening the same merchant again shows a waiting message built from the bill number and
        // amount, and the amount field and redeem button are gone.
        assertEquals("Your bill no. UT-2231 of Rs. 1450 is waiting for the merchant's approval", App.text("txt_messsage"));
        assertNull(App.view("redeem"));
        assertNull(App.view("bill_amount"));
    }

    @Test
    public void anEmptyAmountOrBillNumberIsRefusedWithItsMessage() throws Exception {
        JSONObject user = Users.loggedIn();
        openUrbanThreads();
        App.tap("redeem");
        // Both fields are checked on one tap, so both errors show together.
        assertEquals("Enter amount please!", error("bill_amount"));
        assertEquals("Enter a valid bill no.", error("bill_no"));

        // A bill number is typed and then cleared, to check that its error returns when only the
        // amount is filled.
        App.type("bill_no", "UT-1");
        App.tap("redeem");
        App.type("bill_no", "");
        App.type("bill_amount", "300");
        App.tap("redeem");
        assertEquals("Enter a valid bill no.", error("bill_no"));

        assertTrue(App.current() instanceof MerchantDetailsNewActivity);
        assertNull(Backend.first("merchant_request", "user_id", user.getString("id")));
    }

    @Test
    public void aFailedStatusReplyLeavesTheScreenWorking() throws Exception {
        JSONObject user = Users.loggedIn();
        // a request row without its bill makes the stand-in's status reply a server error
        Backend.insert("merchant_request", Backend.obj("user_id", user.getString("id"), "merchant_id", "2", "accept_status", "1"));
        openUrbanThreads();

        assertEquals("Urban Threads", App.text("nametotextmervhnt"));
        // Despite the failed status reply, the screen shows the merchant's name, no message area,
        // and the form.
        assertNull(App.view("rel_meesgae"));
        assertNotNull(App.view("redeem"));
    }

    @Test
    public void aRequestTheServerRefusesSaysWhyAndKeepsTheBill() {
        // No user is logged in in this test; the server's refusal comes back as a toast and the
        // screen stays open.
        openUrbanThreads();
        App.type("bill_amount", "1450");
        App.type("bill_no", "UT-2231");
        App.tap("redeem");
        assertEquals("Please log in again", App.toast());
        assertTrue(App.current() instanceof MerchantDetailsNewActivity);
    }
}
