/*
 * Robolectric tests for the account page's KYC, refer, info text and coupon screens. Each test
 * starts a fresh run through App, usually logging in a new user first, drives the screens by view
 * id names, and checks both the UI and the records that Backend holds. The helpers fill the KYC
 * form in field order, read a field's error and render a server text as plain text.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.rentenix.shopsave.activities.CoupansListActivity;
import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.Kyc;
import com.rentenix.shopsave.activities.ShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

/** The account page's KYC, refer, text and coupon screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * Form field id names, in the order typeKyc fills them and in the order the good values are
     * listed below.
     */
    private static final String[] KYC_FIELDS = {"full_name", "adhar_umber", "bank_name", "branch_bank_name",
            "account_number", "bank_afsc_code", "name_of_nomini", "relation_of_nomini"};

    /**
     * Fills the first values.length fields in order; passing more than eight values runs past
     * KYC_FIELDS and throws.
     */
    private static void typeKyc(String... values) {
        for (int i = 0; i < values.length; i++) {
            App.type(KYC_FIELDS[i], values[i]);
        }
    }

    /**
     * Returns null when the field shows no error, so a missing error can be told apart from an
     * empty one.
     */
    private static String error(String field) {
        CharSequence error = ((EditText) App.view(field)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Takes the first text record whose name is the page, renders its HTML and returns the plain
     * result, the same text a TextView shows once markup is stripped.
     */
    private static String text(String page) {
        return Html.fromHtml(Backend.first("text", "name", page).optString("text")).toString();
    }

    @Test
    public void kycFormIsSubmittedAndThenShowsAsCompleted() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        Users.logIn(user);
        App.start(DashboardNewActivity.class);
        // Page 1 of the dashboard pager is the account page, where the kyc, refer and cashback
        // entries are.
        App.pick("viewpager", 1);
        App.tap("kyc");
        assertNotNull(App.view("form_section"));
        typeKyc("Ravi Kumar", "123456789012", "State Bank", "Malviya Nagar", "30012345678", "SBIN0001234", "Asha Kumar", "Wife");
        App.tap("btn_update_kyc");

        assertTrue(App.waitFor(() -> App.current() instanceof DashboardNewActivity, 5000));
        assertEquals("KYC updated Thanks.", App.toast());
        // The stored record names the relation nominee_relation, not relation_of_nomini as the
        // form field is named.
        JSONObject kyc = Backend.first("kyc", "uid", user.getString("id"));
        assertEquals("30012345678", kyc.getString("account_number"));
        assertEquals("Wife", kyc.getString("nominee_relation"));
        // On a second visit the completed section replaces the form, which is no longer shown.
        App.tap("kyc");
        assertNotNull(App.view("completed_section"));
        assertNull(App.view("form_section"));
    }

    @Test
    public void aKycTheServerRefusesIsNotReportedAsUpdated() throws Exception {
        // No user is logged in here, so the submit has no user to attach to and the server refuses
        // it.
        App.start(Kyc.class);
        typeKyc("Ravi Kumar", "123456789012", "State Bank", "Malviya Nagar", "30012345678", "SBIN0001234", "Asha Kumar", "Wife");
        App.tap("btn_update_kyc");

        assertTrue(App.waitFor(() -> "Something went wrong please try again!".equals(App.toast()), 5000));
        // The screen must stay open on failure instead of returning to the dashboard.
        assertTrue(App.current() instanceof Kyc);
    }

    @Test
    public void kycChecksEachFieldWithItsMessageBeforeSending() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        Users.logIn(user);
        App.start(Kyc.class);
        String[][] cases = {
                {"full_name", "", "Name is required !"},
                {"full_name", "Ra", "Name must be at least 3 characters !"},
                {"adhar_umber", "12345678901", "Adhar Card number must be at least 12 characters !"},
                {"bank_name", "", "Bank name is required !"},
                {"bank_name", "SB", "Bank name must be at least 3 characters !"},
                {"branch_bank_name", "MN", "Bank branch name must be at least 3 characters !"},
                {"account_number", "", "Account number is required !"},
                {"account_number", "3001234", "Account number must be at least 8 characters !"},
                {"bank_afsc_code", "SBIN0", "IFSC Code must be at least 6 characters !"}};
        // Valid values for the first six fields; the two nominee fields are left empty in every
        // case.
        String[] good = {"Ravi Kumar", "123456789012", "State Bank", "Malviya Nagar", "30012345678", "SBIN0001234"};
        typeKyc(good);
        for (String[] c : cases) {
            App.type(c[0], c[1]);
            App.tap("btn_update_kyc");
            // The message joins field and value, for example "bank_name 'SB'", so a failure names
            // its case.
            assertEquals(c[0] + " '" + c[1] + "'", c[2], error(c[0]));
            // Restores the field's good value, found by its index in KYC_FIELDS (bank_name is
            // index 2, so "State Bank"), so that only one field is wrong in each case.
            App.type(c[0], good[Arrays.asList(KYC_FIELDS).indexOf(c[0])]);
        }
        // The condition never holds, so this only waits 500 ms and settles, giving any request
        // that slipped out time to arrive before the check below.
        App.waitFor(() -> false, 500);
        assertNull(Backend.first("kyc", "uid", user.getString("id")));
    }

    @Test
    public void referShowsTheReferralCountAndSharesTheReferrerLink() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        // Two users referred by the logged-in one give the expected count of 2.
        Users.add(Users.newMobile(), "secret12").put("referred_by", user.getString("id"));
        Users.add(Users.newMobile(), "secret12").put("referred_by", user.getString("id"));
        Users.logIn(user);
        App.start(DashboardNewActivity.class);
        App.pick("viewpager", 1);
        App.tap("refer");

        assertEquals("2", App.text("no_of_referral"));
        assertEquals("SHARE AND EARN CASH BACK ON YOUR EVERY REFERRAL.", App.text("share_text"));
        App.tap("share");
        // The share intent names no app screen, so App records it as leaving the app instead of
        // opening it.
        Intent share = App.outside.get(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the store link whose referrer is the user's name, with an
        // underscore for the space, followed by the user's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.rentenix.shopsave&referrer=Ravi_Kumar" + user.getString("id")));
    }

    @Test
    public void referralIncomeRelabelsTheShareButton() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        Users.logIn(user);
        App.start(ShareActivity.class);
        assertEquals("0", App.text("no_of_referral"));
        // With no referral income the button reads "Refer a friend"; after a Referral credit it
        // reads "Refer A Friend", which differs only in case.
        assertEquals("Refer a friend", App.text("share"));

        Backend.insert("passbook", Backend.obj("user_id", user.getString("id"), "passbook_credit", "25",
                "passbook_debit", "0", "passbook_credit_type", "Referral"));
        // Starting the screen again makes it read the passbook again, this time with the inserted
        // credit.
        App.start(ShareActivity.class);
        assertEquals("Refer A Friend", App.text("share"));
    }

    @Test
    public void aboutTermsContactAndPrivacyShowTheServersTexts() throws Exception {
        Users.logIn(Users.add(Users.newMobile(), "secret12"));
        App.start(DashboardNewActivity.class);
        App.tap("shopavelogoid");
        assertEquals(text("aboutus"), App.text("about_us"));
        App.tap("tc");
        // Terms is reached from the about screen and reuses its about_us view, so two Back presses
        // are needed to return to the dashboard.
        assertEquals(text("termcondition"), App.text("about_us"));
        App.back();
        App.back();
        App.tap("contactusid");
        assertEquals(text("contactus"), App.text("info_text"));
        App.back();
        App.pick("viewpager", 1);
        App.tap("cashback");
        // Contact and privacy texts share the info_text view; privacy is opened from the cashback
        // entry on the account page.
        assertEquals(text("privacypolicy"), App.text("info_text"));
    }

    @Test
    public void couponsListTheRunningPromoCodes() throws Exception {
        Users.logIn(Users.add(Users.newMobile(), "secret12"));
        App.start(CoupansListActivity.class);
        // Exactly two coupons are expected, in the order the server returns them.
        assertEquals(2, App.count("coupan_list"));
        String[][] shown = {{"SAVE50", "50", "Minimum order value : ₹500"}, {"FIRST100", "100", "Minimum order value : ₹999"}};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i][0], ((TextView) App.row("coupan_list", i).findViewById(R.id.coupan_code)).getText().toString());
            assertEquals(shown[i][1], ((TextView) App.row("coupan_list", i).findViewById(R.id.discount)).getText().toString());
            assertEquals(shown[i][2], ((TextView) App.row("coupan_list", i).findViewById(R.id.minimum_order_amount)).getText().toString());
        }
        // The expiry date is checked on the first row only, as raw text shown without
        // reformatting.
        assertEquals("2027-12-31", ((TextView) App.row("coupan_list", 0).findViewById(R.id.expiry_date)).getText().toString());
    }
}
