/*
 * Robolectric tests of the membership hub and each screen its tiles open. Each test logs a user in
 * with `Users.loggedIn`, sets up membership, passbook, bill or order rows in `Backend`, and opens
 * `Membership_area`. It then taps a tile and checks the text or visibility on the screen that
 * follows. The membership rows decide what is shown: no row, one with a current expiry, or one
 * with a past expiry, which locks the tiles.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rentenix.shopsave.activities.Aboutto_membershipActivity;
import com.rentenix.shopsave.activities.MembershipActivity;
import com.rentenix.shopsave.activities.Membership_add_money;
import com.rentenix.shopsave.activities.Membership_area;
import com.rentenix.shopsave.activities.Membership_merchantlist;
import com.rentenix.shopsave.fragment.MoneyaddFragment;
import com.rentenix.shopsave.fragment.Tranjection_fragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import backend.Backend;

/** The membership hub and the screens its tiles open: card, wallet, transactions, merchants, request form, terms. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    private static boolean visible(String id) {
        // Looks the view up by its resource name at run time. A name with no view in the current
        // screen makes getVisibility throw.
        return App.current().findViewById(App.context().getResources().getIdentifier(id, "id", App.context().getPackageName()))
                .getVisibility() == View.VISIBLE;
    }

    @Test
    public void theRequestFormChecksNameAndMobileThenMakesTheUserAMember() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(Membership_area.class);
        App.tap("memberhip_inquery");
        // Each step is a field, the error expected when submitting with it still empty or wrong,
        // and the value typed next. The steps follow the order in which the form checks its
        // fields: Ra is too short, 98765 is not a valid mobile, and the user's own mobile passes.
        String[][] steps = {{"email", "Email is required !", "ravi@example.com"}, {"city1", "City is required !", "Jaipur"},
                {"name", "Name is required !", "Ra"}, {"name", "Name must be at least 3 characters !", "Ravi Kumar"},
                {"mobile", "Mobile is required !", "98765"}, {"mobile", "Mobile is invalid !", user.getString("mobile")}};
        for (String[] step : steps) {
            App.tap("submit");
            assertEquals(step[1], Session.error(step[0]));
            App.type(step[0], step[2]);
        }
        // No membership row exists until the form passes every check.
        assertNull(Backend.first("membership", "mobile", user.getString("mobile")));
        App.tap("submit");

        assertEquals("Your Request submited successfully, we will contact you soon!", App.toast());
        assertTrue(App.current() instanceof Membership_area);
        // A passing submit both stores the ShopSave Gold request and marks the user as a member.
        assertEquals("ShopSave Gold", Backend.first("membership", "mobile", user.getString("mobile")).getString("package_name"));
        assertEquals("1", Backend.first("user", "mobile", user.getString("mobile")).getString("is_member"));
    }

    @Test
    public void theHubShowsWhetherTheUserIsAMemberAndLocksTheTilesOfAnExpiredOne() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(Membership_area.class);
        // A non-member sees the expiry notice but not the member notice.
        assertTrue(visible("epireornot"));
        assertFalse(visible("memberornot"));
        Session.becomeMember(user);
        App.start(Membership_area.class);
        assertFalse(visible("epireornot"));
        assertFalse(visible("memberornot"));
        // A current member's wallet tile opens another screen.
        App.touch("wallet");
        assertFalse(App.current() instanceof Membership_area);

        JSONObject expired = Users.loggedIn();
        // A membership whose expiry date has passed shows both notices and locks the tiles, so the
        // tap stays on the hub.
        Backend.insert("membership", Backend.obj("mobile", expired.getString("mobile"), "pack_exp_date", "2025-01-31"));
        App.start(Membership_area.class);
        assertTrue(visible("epireornot"));
        assertTrue(visible("memberornot"));
        App.touch("wallet");
        assertTrue(App.current() instanceof Membership_area);
    }

    @Test
    public void theCardShowsTheMembershipNumberAndQrImage() throws Exception {
        JSONObject user = Users.loggedIn();
        Session.becomeMember(user);
        App.start(Membership_area.class);
        App.tap("profile");

        assertTrue(App.current() instanceof MembershipActivity);
        String number = Backend.first("membership", "mobile", user.getString("mobile")).getString("uniq_id");
        assertEquals(number, App.text("mshipnumber"));
        assertEquals("Ravi Kumar", App.text("name"));
        assertFalse(visible("empty_section"));
        // The QR image path is saved in the login preferences and built from the membership
        // number.
        assertEquals("uploads/qrcode/" + number + ".png",
                App.context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("qrimg", null));
        // The image loads asynchronously, so the test waits up to 5000 ms for a drawable.
        assertTrue(App.waitFor(() -> ((ImageView) App.view("qrcode")).getDrawable() != null, 5000));
    }

    @Test
    public void theWalletShowsThePackTheBalanceTheDaysAndTheDeliveriesLeft() throws Exception {
        JSONObject user = Users.loggedIn();
        Session.becomeMember(user);
        // A credit of 200 and a debit of 50 give the 150.0 balance shown.
        Session.passbook(user, "200", "0", "Cashback from Urban Threads");
        Session.passbook(user, "0", "50", "Bank transfer");
        // Two food orders count as used deliveries, so 12 free minus 2 used leaves 10.
        for (int i = 0; i < 2; i++) {
            Backend.insert("orders", Backend.obj("order_type", "food", "order_user_id", user.getString("id")));
        }
        App.start(Membership_area.class);
        App.tap("wallet");

        assertEquals("ShopSave Gold", App.text("pack_name"));
        // The pack runs 365 days from today, so all 365 days remain.
        assertEquals(LocalDate.now() + " To " + LocalDate.now().plusDays(365), App.text("joining_date"));
        assertEquals("RS. 999", App.text("pack_amount"));
        assertEquals("RS. 150.0", App.text("wallet"));
        assertEquals("365 Days Remaining", App.text("daycount"));
        assertEquals("Free Delivery :12", App.text("freedelivery"));
        assertEquals("Used Food Delivery : 2", App.text("delivery"));
        assertEquals("Remaining Food Delivery : 10", App.text("counttotal"));
    }

    @Test
    public void aUserWithNoPackSeesNoPackDetails() throws Exception {
        Users.loggedIn();
        App.start(Membership_area.class);
        App.tap("wallet");
        // With no pack, the status shows a dashed placeholder and the counts fall to zero.
        assertEquals("----", App.text("stastus"));
        assertEquals("", App.text("pack_name"));
        assertEquals("Free Delivery :0", App.text("freedelivery"));
    }

    @Test
    public void theTransactionsListTheRedeemedBillsAndTheMoneyAdded() throws Exception {
        JSONObject user = Users.loggedIn();
        // Each bill holds a number, an amount, a merchant id, the cashback credited and the
        // passbook remark.
        String[][] bills = {{"B-71", "2500", "2", "200.00", "Cashback from Urban Threads"}, {"B-72", "120", "5", "12.00", "Cashback from Chai Adda"}};
        for (String[] bill : bills) {
            Backend.insert("bill", Backend.obj("bill_no", bill[0], "amount", bill[1], "merchant_id", bill[2], "otp", "1234",
                    "status", "redeemed", "user_id", user.getString("id"), "created_at", "2026-12-01"));
            Session.passbook(user, bill[3], "0", bill[4]);
        }
        App.start(Membership_area.class);
        App.tap("cashback");

        assertEquals(2, Session.count(Tranjection_fragment.class));
        // Rows come newest first: row 0 is the second bill, from Chai Adda, and row 1 is B-71.
        assertEquals("Chai Adda", Session.text(Tranjection_fragment.class, 0, "merchant_name"));
        assertEquals("Bill no. B-71", Session.text(Tranjection_fragment.class, 1, "bill_no"));
        // The second pager page lists the money added, also with the later credit first. Amounts
        // keep the two decimals they were stored with.
        App.pick("viewpager", 1);
        assertEquals(2, Session.count(MoneyaddFragment.class));
        assertEquals("Cashback from Urban Threads", Session.text(MoneyaddFragment.class, 1, "remark"));
        assertEquals("RS. 12.00", Session.text(MoneyaddFragment.class, 0, "amount"));
    }

    @Test
    public void theMerchantListIsFilteredByTheSearchText() throws Exception {
        Users.loggedIn();
        App.start(Membership_area.class);
        App.tap("merchant_list");
        assertTrue(App.current() instanceof Membership_merchantlist);
        assertEquals(4, App.count("card_recycler_view"));
        // The search text urban matches Urban Threads despite the case difference, and an empty
        // search brings all four merchants back.
        App.type("edt_search", "urban");
        assertEquals(1, App.count("card_recycler_view"));
        App.type("edt_search", "");
        assertEquals(4, App.count("card_recycler_view"));
        App.tap("img_back");
        assertTrue(App.current() instanceof Membership_area);
    }

    @Test
    public void theTermsShowTheServersTextAndTheAddMoneyScreenOpens() throws Exception {
        Users.loggedIn();
        App.start(Membership_area.class);
        // The tile with the id orderhistory opens the membership terms, whose text comes from the
        // server.
        App.tap("orderhistory");
        assertTrue(App.current() instanceof Aboutto_membershipActivity);
        assertTrue(App.text("about_us").startsWith("ShopSave Gold membership"));
        App.start(Membership_add_money.class);
        assertTrue(App.current() instanceof Membership_add_money);
    }
}
