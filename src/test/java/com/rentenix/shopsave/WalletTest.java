/*
 * Logs in a fresh user and opens the wallet from the dashboard's notificationid tile, then checks
 * the wallet's four tabs. It follows both menu items to their bank screens, backs out to the
 * dashboard and opens the wallet again from the dashboard's second page.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.TransferBalanceToBankActivity;
import com.rentenix.shopsave.activities.VerificationActivity;
import com.rentenix.shopsave.activities.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet: opened from the home tile and the account page, its pages, and its menu to the bank screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void theHomeTileAndTheAccountPageOpenTheWalletWhoseMenuLeadsToTheBankScreens() throws Exception {
        Users.loggedIn();
        App.start(DashboardNewActivity.class);
        App.tap("notificationid");
        assertTrue(App.current() instanceof WalletActivity);
        TabLayout tabs = App.view("tabs");
        assertEquals(4, tabs.getTabCount());
        // The four tab titles are joined with spaces so that one assertion checks both their text
        // and their order.
        assertEquals("Redeem All Received Sent", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " "
                + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());

        App.menu("transfer_to_bank");
        assertTrue(App.current() instanceof TransferBalanceToBankActivity);
        App.back();
        App.menu("bank_accounts");
        assertTrue(App.current() instanceof VerificationActivity);
        App.back();
        // The second back leaves the wallet itself and returns to the dashboard.
        App.back();
        assertTrue(App.current() instanceof DashboardNewActivity);

        // Position 1 of the viewpager is the account page, whose wallet view opens the wallet too.
        App.pick("viewpager", 1);
        App.tap("wallet");
        assertTrue(App.current() instanceof WalletActivity);
    }
}
