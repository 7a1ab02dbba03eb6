/*
 * Exercises the buy-and-sell ads list and one ad's screen through the App helper. titles reads the
 * title text of every row in the ads list, and filterVehiclesInVaishaliNagar saves one fixed
 * category and city through the filter dialog. The list tests compare title lists unfiltered,
 * after a saved filter, after the dialog is closed without saving, after coming back from an ad,
 * and after a late reply for all ads. The others open one ad to check its details, description
 * popup and picture viewer, and check that post-ad opens the form and that the home menu item
 * leaves the list.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentenix.shopsave.activities.BuySellActivity;
import com.rentenix.shopsave.activities.BuySellAdsView;
import com.rentenix.shopsave.activities.BuySellPostActivity;
import com.rentenix.shopsave.activities.PinchZoomProductDetailsActivity;
import com.rentenix.shopsave.app.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Buy and sell: the ads list with its category and city filter, and one ad with its picture and description. */
@RunWith(RobolectricTestRunner.class)
public class BuySellTest {
    /**
     * Reads only the rows the list reports through App.count, and every row must have a view with
     * id title or the cast fails.
     */
    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < App.count("card_recycler_view"); i++) {
            titles.add(((TextView) App.row("card_recycler_view", i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Vehicles (first category) in Vaishali Nagar (third city). */
    private static void filterVehiclesInVaishaliNagar() {
        App.tap("filter");
        // Category position 0 with city position 2; the first list test uses city 0 with the same
        // category and expects a different single ad.
        App.pick("cetegoryspin", 0);
        App.pick("cityspin", 2);
        App.tap("save");
    }

    @Test
    public void theListShowsTheApprovedAdsAndTheFilterNarrowsItToACategoryInACity() {
        App.start(BuySellActivity.class);
        List<String> all = titles();
        assertTrue(all.containsAll(Arrays.asList("Honda Activa 5G", "Samsung 32 inch LED TV",
                "Sheesham dining table with 6 chairs", "Hero Splendor Plus, 2019")));
        assertFalse(all.contains("Study table"));
        // The row is found by title rather than by position, since no order of ads in the list is
        // asserted.
        assertEquals("₹ 41000", ((TextView) App.row("card_recycler_view", all.indexOf("Honda Activa 5G"))
                .findViewById(R.id.rupees)).getText().toString());

        App.tap("filter");
        assertEquals(4, App.<Spinner>view("cetegoryspin").getCount());
        assertEquals(3, App.<Spinner>view("cityspin").getCount());
        App.pick("cetegoryspin", 0);
        App.pick("cityspin", 0);
        App.tap("save");
        // Category 0 with city 0 leaves one ad, while the same category with city 2 leaves
        // another, so the city narrows within a category.
        assertEquals(Arrays.asList("Hero Splendor Plus, 2019"), titles());
    }

    @Test
    public void oneAdShowsItsSellerPictureAndDescription() {
        App.start(BuySellActivity.class);
        // The index comes from the title list, so the opened ad is the one whose details are
        // checked below.
        App.pick("card_recycler_view", titles().indexOf("Honda Activa 5G"));
        assertTrue(App.current() instanceof BuySellAdsView);
        assertEquals("Honda Activa 5G", App.text("title"));
        assertEquals("Honda Activa 5G", ((AppCompatActivity) App.current()).getSupportActionBar().getTitle());
        assertEquals("₹ 41000", App.text("txtprice"));
        assertEquals("Pooja Meena", App.text("txtname"));
        assertEquals("pooja@example.com", App.text("email_id"));
        assertEquals("9460011223", App.text("mobilenumber_id"));

        App.tap("decrip_show");
        // The description shows in a popup window, not in the activity's views, so it is read from
        // the latest popup the application shadow recorded.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("2018 model, new tyres, insurance till March.", ((TextView) tooltip.getContentView()).getText().toString());

        App.tap("imagethumb");
        assertTrue(App.current() instanceof PinchZoomProductDetailsActivity);
        // The picture viewer receives the image addresses as the string array list extra "images";
        // this ad has one.
        assertEquals(Arrays.asList("http://backend.example/appadmin/uploads/ads/activa.png"),
                App.current().getIntent().getStringArrayListExtra("images"));
    }

    @Test
    public void theAppliedFilterStaysWhenTheDialogIsClosedAndWhenTheUserComesBackFromAnAd() {
        App.start(BuySellActivity.class);
        App.tap("filter");
        App.pick("cetegoryspin", 2);
        // Closing without save must not apply the picked category: the list still holds at least
        // the four ads seen unfiltered.
        App.tap("close_button");
        assertTrue(titles().size() >= 4);

        filterVehiclesInVaishaliNagar();
        assertEquals(Arrays.asList("Honda Activa 5G"), titles());
        App.tap("filter");
        App.pick("cetegoryspin", 2);
        // The same unsaved change made after a saved filter must keep the saved single-ad result.
        App.tap("close_button");
        assertEquals(Arrays.asList("Honda Activa 5G"), titles());

        // Opening the only remaining ad and going back must show the filtered list again rather
        // than all ads.
        App.pick("card_recycler_view", 0);
        App.back();
        assertTrue(App.current() instanceof BuySellActivity);
        assertEquals(Arrays.asList("Honda Activa 5G"), titles());
    }

    @Test
    public void theUpArrowLeavesTheListAndPostAdOpensTheForm() {
        App.start(BuySellActivity.class);
        App.tap("rel_postadd");
        assertTrue(App.current() instanceof BuySellPostActivity);
        App.back();
        // After leaving the form, the "home" menu item is expected to leave both the form and the
        // list.
        App.menu("home");
        assertFalse(App.current() instanceof BuySellPostActivity);
        assertFalse(App.current() instanceof BuySellActivity);
    }

    @Test
    public void anAllAdsReplyThatComesBackAfterTheFilterLeavesTheFilteredList() {
        App.start(BuySellActivity.class);
        filterVehiclesInVaishaliNagar();
        ((BuySellActivity) App.current()).jsonObjectRequeston(Constants.mainURL + "Json/get_addon", new HashMap<>());
        App.settle();
        // The late reply must not replace the filtered single-ad list.
        assertEquals(Arrays.asList("Honda Activa 5G"), titles());
    }
}
