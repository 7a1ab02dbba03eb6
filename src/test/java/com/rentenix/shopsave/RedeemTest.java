/*
 * Tests the redeem form on the wallet's first page, FragmentRedeem. It has city and merchant
 * spinners and a bill number and amount. A send leaves an OTP in the Backend's bill table, and a
 * confirm with that OTP credits cashback. The helpers find the OTP by bill number and build a
 * per-user bill number from the mobile. The balance and the passbook's first row are read back
 * through Session.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.rentenix.shopsave.activities.RedeemActivity;
import com.rentenix.shopsave.activities.WalletActivity;
import com.rentenix.shopsave.customview.url.URL;
import com.rentenix.shopsave.fragment.AllFragment;
import com.rentenix.shopsave.fragment.FragmentRedeem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.HashMap;

import backend.Backend;

/** Redeeming a shop bill on the wallet's first page: the merchant's OTP, then the cashback by its commission. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    /** The OTP the stand-in sent for this bill. */
    private static String otp(String bill) {
        // Backend.first returns null when no bill matches, so this must only be called after a
        // send for that bill number.
        return Backend.first("bill", "bill_no", bill).optString("otp");
    }

    private static String bill(JSONObject user) throws Exception {
        // Builds the bill number from the user's mobile, so it is the same on every call for a
        // user and the OTP lookup finds the bill again.
        return "B" + user.getString("mobile");
    }

    @Test
    public void aBillConfirmedWithTheMerchantsOtpCreditsTheMerchantsCommissionAsCashback() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(WalletActivity.class);
        // Picking city 1 and then 0 changes the selection back to the first city, which loads its
        // merchants; the merchant spinner then holds three entries.
        App.pick("city", 1);
        App.pick("city", 0);
        assertEquals(3, ((Spinner) App.view("merchant")).getCount());
        App.pick("merchant", 1);
        App.type("bill_no", bill(user));
        App.type("bill_amount", "2500");
        App.tap("send");
        App.type("otp_view", otp(bill(user)));
        App.tap("confirm");

        // Cashback follows the merchant's commission: 200.00 on a 2500 bill, so 8 percent for this
        // merchant.
        assertEquals("₹200.00 cashback credited to your wallet", App.toast());
        assertEquals(new BigDecimal("200.00"), Session.balance(user));
        assertTrue(App.current() instanceof WalletActivity);
        // A confirmed redemption clears the bill field and puts the cashback first in the
        // passbook.
        assertEquals("", App.text("bill_no"));
        assertEquals("Cashback from Urban Threads", Session.text(AllFragment.class, 0, "passbook_credit_type"));
        assertEquals("+ RS. 200.00", Session.text(AllFragment.class, 0, "passbook_credit"));
    }

    @Test
    public void anEmptyBillNumberOrAmountAndAWrongOtpAreRefused() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(WalletActivity.class);
        App.tap("send");
        assertEquals("Enter a valid bill no.", Session.error("bill_no"));
        App.type("bill_no", bill(user));
        App.tap("send");
        assertEquals("Enter a valid bill amount.", Session.error("bill_amount"));
        App.type("bill_amount", "1200");
        App.tap("send");
        // The wrong OTP is the right one plus one, kept to four digits: 0123 becomes 0124, and
        // 9999 wraps to 0000.
        App.type("otp_view", String.format("%04d", (Integer.parseInt(otp(bill(user))) + 1) % 10000));
        App.tap("confirm");

        // A wrong OTP leaves the OTP view open and the balance at zero.
        assertEquals("Error", App.toast());
        assertNotNull(App.view("otp_view"));
        assertEquals(BigDecimal.ZERO, Session.balance(user));
    }

    @Test
    public void theOtpOfAnEarlierBillDoesNotRedeemABillWhoseOtpWasNotSent() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(WalletActivity.class);
        // The first pass redeems a 2500 bill; the second uses a new bill number with amount 0 and
        // retypes the first bill's OTP, and the balance must stay at the first cashback.
        for (String[] redemption : new String[][]{{bill(user), "2500"}, {bill(user) + "-2", "0"}}) {
            App.pick("city", 1);
            App.pick("city", 0);
            App.pick("merchant", 1);
            App.type("bill_no", redemption[0]);
            App.type("bill_amount", redemption[1]);
            App.tap("send");
            App.type("otp_view", otp(bill(user)));
            App.tap("confirm");
        }

        assertEquals("Error", App.toast());
        assertNotNull(App.view("otp_view"));
        assertEquals(new BigDecimal("200.00"), Session.balance(user));
    }

    @Test
    public void leavingTheWalletBeforeItsStatesArriveDoesNotCrash() throws Exception {
        Users.loggedIn();
        // setup runs the wallet to resumed; a states request is then started by hand on the first
        // fragment, and the activity is destroyed before its reply is handled.
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        ((FragmentRedeem) wallet.get().getSupportFragmentManager().getFragments().get(0))
                .jsonObjectRequestState(URL.MAIN_URL + URL.STATE, new HashMap<String, String>());
        wallet.pause().stop().destroy();
        // App.settle lets the pending reply arrive after destruction; the test passes if nothing
        // is thrown.
        App.settle();
    }

    @Test
    public void aSubCategoryListsItsMerchants() throws Exception {
        Users.loggedIn();
        App.start(WalletActivity.class);
        // Main category 1 selects the Mobiles sub-category and leaves a single merchant.
        App.pick("main_category", 1);
        assertEquals("Mobiles", ((Spinner) App.view("sub_category")).getSelectedItem());
        Spinner merchant = App.view("merchant");
        assertEquals(1, merchant.getCount());
        assertEquals("Mobile Point", merchant.getSelectedItem());
    }

    @Test
    public void theOldRedeemScreenOpensAndLoadsItsStatesCitiesAndMerchants() throws Exception {
        Users.loggedIn();
        App.start(RedeemActivity.class);
        // The older RedeemActivity loads two states, selects the first city and lists three
        // merchants, like the wallet's form.
        assertEquals(2, ((Spinner) App.view("state")).getCount());
        assertEquals("Jaipur", ((Spinner) App.view("city")).getSelectedItem());
        assertEquals(3, ((Spinner) App.view("merchant")).getCount());
    }
}
