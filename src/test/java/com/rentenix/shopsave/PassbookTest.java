/*
 * Checks the wallet's passbook tabs by seeding entries through Session.passbook and reading the
 * rows each fragment shows. The first entry belongs to a different logged-in user, so the counts
 * prove the lists hold only the current user's entries. Viewpager pages 2 and 3 hold the received
 * and sent lists.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentenix.shopsave.activities.WalletActivity;
import com.rentenix.shopsave.fragment.AllFragment;
import com.rentenix.shopsave.fragment.ReceivedFragment;
import com.rentenix.shopsave.fragment.TransferFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The passbook pages of the wallet: all entries, the money received and the money sent. */
@RunWith(RobolectricTestRunner.class)
public class PassbookTest {
    @Test
    public void allReceivedAndSentListTheUsersOwnEntriesLatestFirst() throws Exception {
        // Users.loggedIn runs twice; this first user's entry must not show once the second user is
        // logged in, which is why AllFragment counts three, not four.
        Session.passbook(Users.loggedIn(), "999", "0", "Cashback from Rangoli Fashions");
        JSONObject user = Users.loggedIn();
        Session.passbook(user, "200.00", "0", "Cashback from Urban Threads");
        Session.passbook(user, "0", "120", "Bank transfer");
        Session.passbook(user, "45.50", "0", "Cashback from Chai Adda");
        App.start(WalletActivity.class);

        // Latest first: the last entry added is row 0, and the transfer, added just before it, is
        // row 1.
        assertEquals(3, Session.count(AllFragment.class));
        assertEquals("Cashback from Chai Adda", Session.text(AllFragment.class, 0, "passbook_credit_type"));
        assertEquals("- RS. 120", Session.text(AllFragment.class, 1, "passbook_debit"));
        App.pick("viewpager", 2);
        // Received keeps the two credits and drops the debit, with the older credit at row 1.
        assertEquals(2, Session.count(ReceivedFragment.class));
        assertEquals("+ RS. 200.00", Session.text(ReceivedFragment.class, 1, "passbook_credit"));
        App.pick("viewpager", 3);
        // Sent keeps only the debit, and its empty view stays hidden while it has a row.
        assertEquals(1, Session.count(TransferFragment.class));
        assertEquals("- RS. 120", Session.text(TransferFragment.class, 0, "passbook_debit"));
        assertFalse(Session.empty(TransferFragment.class));
    }

    @Test
    public void anEmptyPassbookShowsTheEmptyViewOnEachPage() throws Exception {
        Users.loggedIn();
        App.start(WalletActivity.class);
        assertTrue(Session.empty(AllFragment.class));
        App.pick("viewpager", 2);
        assertTrue(Session.empty(ReceivedFragment.class));
        App.pick("viewpager", 3);
        assertTrue(Session.empty(TransferFragment.class));
        // The row count is checked as well as the empty view, so the list itself holds nothing.
        assertEquals(0, Session.count(TransferFragment.class));
    }
}
