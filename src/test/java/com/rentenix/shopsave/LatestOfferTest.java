/*
 * Checks the offer lists and the offer details screen. The dashboard's merchant-offer tile,
 * LatestOfferActivity and the offers page of MainActivity each list the same three offers in the
 * same order. Tapping an offer opens the details screen, and tapping the offer image there opens
 * the pinch-zoom viewer with that one image URL.
 */
package com.rentenix.shopsave;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.LatestOfferActivity;
import com.rentenix.shopsave.activities.LatestOfferDetailsActivity;
import com.rentenix.shopsave.activities.MainActivity;
import com.rentenix.shopsave.activities.MerchantOffer;
import com.rentenix.shopsave.activities.PinchZoomProductDetailsActivity;
import com.rentenix.shopsave.fragment.FragmentTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Latest offers: the lists, newest first, and an offer's details whose image opens the viewer. */
@RunWith(RobolectricTestRunner.class)
public class LatestOfferTest {
    @Test
    public void theMerchantOfferTileListsTheOffersAndOneOpensWithItsImage() throws Exception {
        Users.loggedIn();
        App.start(DashboardNewActivity.class);
        App.tap("merchantofferid");

        assertTrue(App.current() instanceof MerchantOffer);
        // Shoppers.texts reads one text view from each row, so these lists give both the order of
        // the rows and their content.
        assertEquals(asList("Mobile Point", "Rangoli Fashions", "Chai Adda"), Shoppers.texts("card_recycler_view", "txtname"));
        assertEquals(asList("(Jaipur)", "(Jaipur)", "(Ahmedabad)"), Shoppers.texts("card_recycler_view", "txtshopname"));
        assertEquals("2026-03-05", Shoppers.texts("card_recycler_view", "txtdate").get(0));

        App.pick("card_recycler_view", 0);
        assertTrue(App.current() instanceof LatestOfferDetailsActivity);
        assertEquals("Mobile Point", App.text("txtmerchantname"));
        assertEquals("Email- mobilepoint@shops.example", App.text("txtemail"));
        assertEquals("Address- Raja Park, Jaipur", App.text("citytxt"));
        // The viewer is handed a list holding just this offer's single image URL.
        App.tap("offer_image");
        assertTrue(App.current() instanceof PinchZoomProductDetailsActivity);
        assertEquals(asList("http://backend.example/appadmin/uploads/offer/mobilepoint_cover.png"),
                App.current().getIntent().getStringArrayListExtra("images"));
    }

    @Test
    public void latestOfferActivityAndTheOffersPageListTheOffersToo() {
        App.start(LatestOfferActivity.class);
        assertEquals(asList("Mobile Point", "Rangoli Fashions", "Chai Adda"), Shoppers.texts("card_recycler_view", "txtname"));
        assertEquals(asList("(Jaipur)", "(Jaipur)", "(Ahmedabad)"), Shoppers.texts("card_recycler_view", "txtshopname"));

        App.start(MainActivity.class);
        App.pick("viewpager", 1);
        // The offers page is found by fragment type, because the fragment manager may hold other
        // pages too.
        for (Fragment page : ((AppCompatActivity) App.current()).getSupportFragmentManager().getFragments()) {
            if (page instanceof FragmentTwo) {
                RecyclerView offers = page.getView().findViewById(R.id.card_recycler_view);
                assertEquals(3, offers.getAdapter().getItemCount());
                // The RecyclerView is measured and laid out by hand so it builds holders for all
                // three rows; without that, findViewHolderForAdapterPosition(2) could be null. The
                // height limit of 20000 leaves room for every row.
                offers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
                offers.layout(0, 0, offers.getMeasuredWidth(), offers.getMeasuredHeight());
                offers.findViewHolderForAdapterPosition(2).itemView.performClick();
                // Lets the details screen started by the click come up before the assertions.
                App.settle();
            }
        }
        assertTrue(App.current() instanceof LatestOfferDetailsActivity);
        // The third row opens the third offer's details.
        assertEquals("Chai Adda", App.text("txtmerchantname"));
    }
}
