/*
 * Checks the transfer-to-bank screen for a logged-in user whose passbook holds 500 and who has two
 * bank rows written straight into the backend with status "1" and "2". userWithBanks builds that
 * state and opens the screen from the wallet menu, so each test starts on the transfer form. One
 * test sends 150 from the first account and expects 350 left and a debit row on the passbook's
 * transfer page. The other walks the field checks in order, then no picked account, then an amount
 * just above the balance, and expects the balance unchanged.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.rentenix.shopsave.activities.TransferBalanceToBankActivity;
import com.rentenix.shopsave.activities.WalletActivity;
import com.rentenix.shopsave.fragment.TransferFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;

import backend.Backend;

/** Moving wallet balance to one of the user's verified bank accounts. */
@RunWith(RobolectricTestRunner.class)
public class BankTransferTest {
    private static JSONObject userWithBanks() throws Exception {
        JSONObject user = Users.loggedIn();
        // Gives the wallet 500, the starting balance both tests measure against.
        Session.passbook(user, "500", "0", "Cashback from Rangoli Fashions");
        // Each row is name, account number, ifcs and status; the tests expect spinner item 1 to
        // fill in the first row's number and code.
        for (String[] bank : new String[][]{{"State Bank of India", "30012345678", "SBIN0001234", "1"}, {"HDFC Bank", "50100200300", "HDFC12", "2"}}) {
            Backend.insert("bank", Backend.obj("user_id", user.getString("id"), "users_bank_name", bank[0],
                    "users_bank_accountholder", "Ravi Kumar", "users_bank_account_no", bank[1], "users_bank_ifsc", bank[2],
                    "users_bank_pan", "ABCDE1234F", "users_bank_status", bank[3]));
        }
        App.start(WalletActivity.class);
        App.menu("transfer_to_bank");
        return user;
    }

    @Test
    public void theAmountGoesToAVerifiedAccountAndShowsInTheSentPassbook() throws Exception {
        JSONObject user = userWithBanks();
        assertEquals(2, ((Spinner) App.view("choose_your_bank")).getCount());
        App.pick("choose_your_bank", 1);
        assertEquals("30012345678", App.text("account_no"));
        assertEquals("SBIN0001234", App.text("ifcs"));
        // Filling the fields from the picked account must not write the account number to any log.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("30012345678"));
        }
        App.type("amount", "150");
        App.tap("send");

        assertEquals("₹150 sent to your bank account", App.toast());
        assertTrue(App.current() instanceof WalletActivity);
        // 500 minus 150 leaves 350; BigDecimal.equals also compares scale, so the balance must
        // come back as "350" and not "350.00".
        assertEquals(new BigDecimal("350"), Session.balance(user));
        // Page 3 of the pager is expected to hold TransferFragment, whose row 0 shows the debit
        // just made.
        App.pick("viewpager", 3);
        assertEquals("- RS. 150", Session.text(TransferFragment.class, 0, "passbook_debit"));
    }

    @Test
    public void emptyFieldsNoBankAndTooLargeAnAmountAreRefused() throws Exception {
        JSONObject user = userWithBanks();
        // Each submit reveals one error, in the order amount, holder name, account number, ifcs,
        // and the next appears only once the previous field is filled.
        App.tap("send");
        assertEquals("Please enter a valid amount", Session.error("amount"));
        App.type("amount", "100");
        App.tap("send");
        assertEquals("Please enter a valid account name", Session.error("holder_name"));
        App.type("holder_name", "Ravi Kumar");
        App.tap("send");
        assertEquals("Please enter a valid account number.", Session.error("account_no"));
        App.type("account_no", "30012345678");
        App.tap("send");
        assertEquals("Please enter a valid IFSC Code", Session.error("ifcs"));
        App.type("ifcs", "SBIN0001234");
        App.tap("send");
        // With all four fields filled but no account picked, the refusal comes as a toast rather
        // than as a field error.
        assertEquals("Please choose a verified bank account", App.toast());
        App.pick("choose_your_bank", 1);
        // 500.01 is 0.01 above the 500 balance, the smallest amount that must be refused.
        App.type("amount", "500.01");
        App.tap("send");

        assertEquals("Your wallet balance is not enough", App.toast());
        assertTrue(App.current() instanceof TransferBalanceToBankActivity);
        assertEquals(new BigDecimal("500"), Session.balance(user));
    }
}
