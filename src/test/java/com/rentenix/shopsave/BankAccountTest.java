/*
 * Drives the bank-account screens as a logged-in user through the App helper. add fills and
 * submits the verification form, and shown reports whether a named child of one row in the
 * accounts list is visible. One test adds two accounts, the second with a short ifcs value, and
 * expects the first marked verified and the second pending, in the order they were added, with the
 * first account number in no log line. The other submits the empty form field by field and expects
 * no bank row for the user.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rentenix.shopsave.activities.AddBankDetailActivity;
import com.rentenix.shopsave.activities.VerificationActivity;
import com.rentenix.shopsave.activities.WalletActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

/** The user's bank accounts: the list with its verified or pending mark, and adding an account. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountTest {
    /**
     * Opens the form through the "verification" menu entry, so the caller must already be on a
     * screen whose menu has it; holder name and PAN are fixed, and only bank, account number and
     * ifcs vary.
     */
    private static void add(String bank, String account, String ifsc) {
        App.menu("verification");
        App.type("bank_name", bank);
        App.type("holder_name", "Ravi Kumar");
        App.type("account_no", account);
        App.type("ifcs", ifsc);
        App.type("pan_card", "ABCDE1234F");
        App.tap("submit");
    }

    /**
     * The child id is looked up by name at run time through getIdentifier rather than through R,
     * so callers pass plain id strings such as "warning_image".
     */
    private static boolean shown(int row, String id) {
        return App.row("my_recycler_view", row).findViewById(App.context().getResources()
                .getIdentifier(id, "id", App.context().getPackageName())).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addedAccountsShowInTheListVerifiedOrPending() throws Exception {
        Users.loggedIn();
        App.start(WalletActivity.class);
        App.menu("bank_accounts");
        assertEquals("No bank account added yet. Add one from the menu.", App.text("bank_name"));

        add("State Bank of India", "30012345678", "SBIN0001234");
        assertEquals("Bank account added and verified", App.toast());
        // This ifcs has 6 characters against the 11 of the first account's, which is the case
        // expected to leave the account pending.
        add("HDFC Bank", "50100200300", "HDFC12");
        assertEquals("Bank account added; it stays pending until its IFSC code and PAN are right", App.toast());

        assertTrue(App.current() instanceof VerificationActivity);
        assertEquals(2, App.count("my_recycler_view"));
        // Rows follow the order of adding: row 0 is the account with the full code, row 1 the one
        // with the short code.
        assertTrue(shown(0, "verification_image"));
        assertTrue(shown(1, "warning_image"));
        assertEquals("HDFC Bank", ((android.widget.TextView) App.row("my_recycler_view", 1).findViewById(R.id.bank_name)).getText().toString());
        // The full account number typed in the first add must not appear in any captured log
        // message.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("30012345678"));
        }
    }

    @Test
    public void eachEmptyFieldIsRefusedWithItsMessage() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(AddBankDetailActivity.class);
        // Each entry is field id, expected error and the value typed once that error is seen; the
        // last value is empty because no submit follows pan_card.
        String[][] fields = {{"bank_name", "Enter bank name", "Axis Bank"}, {"holder_name", "Enter bank holder name", "Ravi Kumar"},
                {"account_no", "Enter account no.", "91701"}, {"ifcs", "Enter IFSC code", "UTIB0000001"}, {"pan_card", "Enter pan card no.", ""}};
        // At step i the earlier fields are filled and the rest empty, and the error is expected on
        // field i, so the table order must match the order in which the form checks its fields.
        for (String[] field : fields) {
            App.tap("submit");
            assertEquals(field[1], Session.error(field[0]));
            App.type(field[0], field[2]);
        }
        assertTrue(App.current() instanceof AddBankDetailActivity);
        assertNull(Backend.first("bank", "user_id", user.getString("id")));
    }
}
