/*
 * Drives the ad form from BuySellActivity, reads the stored ad back from the Backend's ads table
 * by user_id, and then checks it in My Ads. The second test taps submit with the fields filled one
 * at a time. It checks each field's error in turn and that nothing was stored.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rentenix.shopsave.activities.BuySellActivity;
import com.rentenix.shopsave.activities.BuySellMyPost;
import com.rentenix.shopsave.activities.BuySellPostActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** Posting an ad: the stand-in keeps it for its seller, waiting for approval, and it shows in My Ads. */
@RunWith(RobolectricTestRunner.class)
public class PostAdTest {
    @Test
    public void aPostedAdIsKeptForItsSellerAndShowsInMyAds() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(BuySellActivity.class);
        App.tap("rel_postadd");
        App.type("title", "Wooden bookshelf");
        App.type("description", "Five shelves, teak finish");
        App.type("price", "4500");
        // Spinner positions start at 0 while the stored ids start at 1: category position 1 is
        // saved as id 2, and city position 2 as id 3.
        App.pick("cetegoryspin", 1);
        App.pick("cityspin", 2);
        App.tap("btn_submit");

        // After submitting, the form returns to BuySellActivity with a toast.
        assertTrue(App.current() instanceof BuySellActivity);
        assertEquals("Your ad is posted!", App.toast());
        List<JSONObject> ads = Backend.where("ads", "user_id", user.getString("id"));
        assertEquals(1, ads.size());
        JSONObject ad = ads.get(0);
        assertEquals("Wooden bookshelf", ad.getString("title"));
        assertEquals("Five shelves, teak finish", ad.getString("description"));
        assertEquals("4500", ad.getString("price"));
        assertEquals("2", ad.getString("buy_sell_category_id"));
        assertEquals("3", ad.getString("buy_sell_city_id"));
        // A new ad is stored with status 0, which My Ads shows as waiting for approval.
        assertEquals("0", ad.getString("status"));
        // The seller's mobile comes from the logged-in user, not from the form.
        assertEquals(user.getString("mobile"), ad.getString("user_mobile"));

        App.start(BuySellMyPost.class);
        assertEquals(1, App.count("card_recycler_view"));
        TextView title = App.row("card_recycler_view", 0).findViewById(R.id.product_name);
        assertEquals("Wooden bookshelf", title.getText().toString());
        assertEquals("Waiting for approval", App.text("status2"));
    }

    @Test
    public void anAdWithoutTitleDescriptionOrPriceIsRefusedBeforeSending() throws Exception {
        JSONObject user = Users.loggedIn();
        App.start(BuySellPostActivity.class);
        App.tap("btn_submit");
        // Errors come one at a time in the order title, description, price, so each field is
        // filled before the next tap to reach the following check.
        assertEquals("Please enter title", String.valueOf(App.<TextView>view("title").getError()));
        App.type("title", "Wooden bookshelf");
        App.tap("btn_submit");
        assertEquals("Please enter description", String.valueOf(App.<TextView>view("description").getError()));
        App.type("description", "Five shelves");
        App.tap("btn_submit");
        assertEquals("Please enter price", String.valueOf(App.<TextView>view("price").getError()));

        assertTrue(App.current() instanceof BuySellPostActivity);
        // No row exists for the user, so validation stopped every submit before anything was sent.
        assertTrue(Backend.where("ads", "user_id", user.getString("id")).isEmpty());
    }
}
