/*
 * Drives the seller list and merchant detail screens under Robolectric, starting each one with an
 * intent that Shoppers.screen builds from String extras. It then reads the action bar title, the
 * texts of the list rows and the detail fields. The second test passes a category id that has no
 * merchants and expects the no-data section.
 */
package com.rentenix.shopsave;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.rentenix.shopsave.activities.MerchantDetailsActivity;
import com.rentenix.shopsave.activities.MerchantDetailsNewActivity;
import com.rentenix.shopsave.activities.SellerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SellerListActivity lists a category's merchants; MerchantDetailsActivity shows one merchant. */
@RunWith(RobolectricTestRunner.class)
public class SellerListTest {
    @Test
    public void aCategorysMerchantsListAndOneMerchantsDetailsShow() {
        App.start(Shoppers.screen(SellerListActivity.class, "id", "1", "Name", "Fashion"));
        assertEquals("Fashion", ((AppCompatActivity) App.current()).getSupportActionBar().getTitle());
        assertEquals(asList("Rangoli Fashions", "Urban Threads", "Mewar Menswear", "Lake City Tailors"), Shoppers.texts("my_recycler_view", "name"));
        assertEquals(asList("12%", "8%", "15%", "9%"), Shoppers.texts("my_recycler_view", "user_commission"));
        // Picking row 1 (the second merchant, "Urban Threads") opens MerchantDetailsNewActivity,
        // not MerchantDetailsActivity. The title check ties the opened screen to the picked row.
        App.pick("my_recycler_view", 1);
        assertTrue(App.current() instanceof MerchantDetailsNewActivity);
        assertEquals("Urban Threads", App.current().getTitle());

        // The action bar then shows "Mewar Menswear", not the "Mewar" passed as Name, so the title
        // comes from the merchant loaded for id "3" and not from the intent.
        App.start(Shoppers.screen(MerchantDetailsActivity.class, "id", "3", "Name", "Mewar"));
        assertEquals("Mewar Menswear", ((AppCompatActivity) App.current()).getSupportActionBar().getTitle());
        assertEquals("9829033333", App.text("mobile"));
        assertEquals("Monday to Saturday", App.text("openingdays"));
        assertEquals("City Palace Road, Udaipur", App.text("address"));
    }

    @Test
    public void aCategoryWithoutMerchantsShowsTheNoDataSection() {
        App.start(Shoppers.screen(SellerListActivity.class, "id", "99", "Name", "Toys"));
        assertNotNull(App.view("nodatasec"));
    }
}
