/*
 * Robolectric tests of the merchant details screen, reached either from a category list or
 * directly with intent extras, and of its gallery image viewer. Whether the redeem card is shown
 * is tested for a non-member, for a current member, and for a merchant with zero commission. The
 * last case uses a temporary merchant row that is removed in `finally`.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.rentenix.shopsave.activities.MerchantDetailsNewActivity;
import com.rentenix.shopsave.activities.MerchantNewActivity;
import com.rentenix.shopsave.activities.PinchZoomProductDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Merchant details: details, gallery and image viewer; the membership and the commission decide the redeem card. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDetailsTest {
    private static void openDetails(String id) {
        // Opens the details screen directly. The name and title shown come from the server by id,
        // not from the Name extra.
        App.start(Shoppers.screen(MerchantDetailsNewActivity.class, "Name", "Merchant", "id", id, "banner", "http://backend.example/appadmin/b.png"));
    }

    @Test
    public void aMerchantsDetailsShowWithItsGalleryAndTheRedeemCardForANonMember() throws Exception {
        Users.loggedIn();
        App.start(Shoppers.screen(MerchantNewActivity.class, "id", "1", "Name", "Fashion"));
        // Merchants are listed by commission, so row 1 is Rangoli Fashions.
        App.pick("vertical_recycler_view", 1);

        assertTrue(App.current() instanceof MerchantDetailsNewActivity);
        assertEquals("Rangoli Fashions", App.current().getTitle());
        assertEquals("Sarees, suits and kurtis", App.text("description"));
        assertEquals("rangoli@shops.example", App.text("email"));
        assertEquals("MI Road, Jaipur", App.text("address"));
        assertEquals(3, App.count("gallery_recycleview"));
        // A non-member sees the redeem card with its bill amount field.
        assertNotNull(App.view("rediem_view"));
        assertNotNull(App.view("bill_amount"));

        // Picking the third photo opens the viewer on page 2 of three, with image URLs built as
        // https under uploads/gallery.
        App.pick("gallery_recycleview", 2);
        assertTrue(App.current() instanceof PinchZoomProductDetailsActivity);
        ViewPager pager = App.view("pager");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("https://backend.example/appadmin/uploads/gallery/rangoli_store.png",
                App.current().getIntent().getStringArrayListExtra("images").get(2));
    }

    @Test
    public void aMemberAndAMerchantWithoutCommissionGetNoRedeemCard() throws Exception {
        JSONObject member = Users.loggedIn();
        // An expiry date far ahead makes this user a current member.
        Backend.insert("membership", Backend.obj("mobile", member.getString("mobile"), "pack_exp_date", "2099-12-31", "free_delivery", "0"));
        openDetails("1");
        assertEquals("Rangoli Fashions", App.text("nametotextmervhnt"));
        assertNull(App.view("rediem_view"));

        // A fresh non-member signs in, so only the commission decides the card below.
        Users.loggedIn();
        // Copying through toString leaves the stored merchant 3 untouched. The copy gets an id
        // built from the member's mobile and a commission of 0.
        JSONObject noCommission = new JSONObject(Backend.first("merchant", "id", "3").toString())
                .put("id", "9" + member.getString("mobile")).put("category_id", "0").put("subcategory_id", "0").put("merchant_user_commision", "0");
        Backend.insert("merchant", noCommission);
        try {
            openDetails(noCommission.getString("id"));
            assertEquals("Mewar Menswear", App.text("nametotextmervhnt"));
            assertNull(App.view("rediem_view"));
        } finally {
            // The copy is removed even if an assertion fails, so later tests see the usual
            // merchants.
            Backend.table("merchant").remove(noCommission);
        }
    }

    @Test
    public void aMerchantWithoutPhotosSaysSo() throws Exception {
        Users.loggedIn();
        openDetails("3");
        // There are no gallery rows, yet a non-member still gets the redeem card; only membership
        // or zero commission removes it.
        assertEquals("No photos yet", App.text("gallery_no"));
        assertEquals(0, App.count("gallery_recycleview"));
        assertNotNull(App.view("rediem_view"));
    }
}
