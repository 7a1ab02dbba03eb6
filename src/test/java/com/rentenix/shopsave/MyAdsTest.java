/*
 * Checks the seller's own-ads screen against ads made with Sellers.ad for a logged-in user. It
 * covers the row order, the one visible status label per row, and the mark-sold and cancel buttons
 * writing the new status into the same ad objects. It also covers the path from an empty list to
 * the posting screen. Each test creates its user and ads before starting BuySellMyPost, so the
 * list shows what existed when the screen opened.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.rentenix.shopsave.activities.BuySellAdsView;
import com.rentenix.shopsave.activities.BuySellMyPost;
import com.rentenix.shopsave.activities.BuySellPostActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My Ads: each ad with its status, marking one sold or cancelling it, and the empty view's way to start selling. */
@RunWith(RobolectricTestRunner.class)
public class MyAdsTest {
    /** The one status label the row shows, by its id name. */
    private static String label(int position) {
        // Ids are tried in the order status2, aproved, soldtxt, status, and the first visible one
        // wins, so a row showing two labels reports only the earlier one; null means none is
        // visible.
        View row = App.row("card_recycler_view", position);
        for (String id : new String[]{"status2", "aproved", "soldtxt", "status"}) {
            View label = row.findViewById(App.context().getResources().getIdentifier(id, "id", App.context().getPackageName()));
            if (label.getVisibility() == View.VISIBLE) {
                return id + ": " + ((TextView) label).getText();
            }
        }
        return null;
    }

    @Test
    public void markingAnAdSoldAndCancellingAnotherChangesTheirStatus() throws Exception {
        JSONObject user = Users.loggedIn();
        JSONObject lamp = Sellers.ad(user, "Table lamp", "0");
        JSONObject chair = Sellers.ad(user, "Office chair", "0");
        App.start(BuySellMyPost.class);
        // Rows are latest first: the chair, made second, is row 0, which is why tapping mark_sell
        // on row 0 changes the chair's status to 2.
        assertEquals(2, App.count("card_recycler_view"));

        App.tapIn("card_recycler_view", 0, "mark_sell");
        assertEquals("2", chair.getString("status"));
        assertEquals("soldtxt: Sold", label(0));
        assertEquals("status2: Waiting for approval", label(1));

        // Row 1 is the lamp; cancelling it writes status 3 into the same JSONObject, and the sold
        // label on row 0 must stay.
        App.tapIn("card_recycler_view", 1, "mark_cancel");
        assertEquals("3", lamp.getString("status"));
        assertEquals("soldtxt: Sold", label(0));
        assertEquals("status: Cancelled", label(1));

        App.pick("card_recycler_view", 1);
        assertTrue(App.current() instanceof BuySellAdsView);
        assertEquals("Table lamp", App.text("title"));
    }

    @Test
    public void eachStatusShowsItsOwnLabel() throws Exception {
        JSONObject user = Users.loggedIn();
        // Ads are made in status order 3, 2, 1, 0, so with latest first the rows read 0 to 3 top
        // down, pinning 0 as waiting, 1 approved, 2 sold and 3 cancelled.
        for (String status : new String[]{"3", "2", "1", "0"}) {
            Sellers.ad(user, "Ad in status " + status, status);
        }
        App.start(BuySellMyPost.class);
        assertEquals("status2: Waiting for approval", label(0));
        assertEquals("aproved: Approved", label(1));
        assertEquals("soldtxt: Sold", label(2));
        assertEquals("status: Cancelled", label(3));
    }

    @Test
    public void aUserWithoutAdsIsOfferedToStartSelling() throws Exception {
        Users.loggedIn();
        App.start(BuySellMyPost.class);
        // With no ads the recycler view is not found at all, and the start_selling button is shown
        // instead.
        assertNull(App.view("card_recycler_view"));
        App.tap("start_selling");
        assertTrue(App.current() instanceof BuySellPostActivity);
        App.back();
        // After going back from the posting screen no activity is current, so My Ads must not
        // remain beneath it.
        assertNull(App.current());
    }
}
