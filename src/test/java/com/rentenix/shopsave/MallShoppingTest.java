/*
 * Robolectric tests that add mall products to the local cart from the home grid, a category list,
 * a product's detail page and its sizes sheet. The cart table is then read directly through
 * `inCart` and `Shoppers.cart()`. They check stock limits, removal when minus is pressed at
 * quantity 1, and sold-out and empty states. One test also checks that the home fragment reloads
 * its lists when its view is rebuilt.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenix.shopsave.activities.CartActivity;
import com.rentenix.shopsave.activities.DashboardNewActivity;
import com.rentenix.shopsave.activities.HomeDelivery;
import com.rentenix.shopsave.activities.NewHomeActivity;
import com.rentenix.shopsave.activities.ProductsDetailsActivity;
import com.rentenix.shopsave.apdapter.MallCategoriesAdapter;
import com.rentenix.shopsave.pojo.MallCategoryPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mall shopping: the home grid, a category, a product's details and its sizes, all into the mall cart. */
@RunWith(RobolectricTestRunner.class)
public class MallShoppingTest {
    private static String inCart(String productId) {
        // Returns the stored quantity of the product as a string.
        return Shoppers.cart().getSingleproductQuantity(productId);
    }

    private static void openMensClothing() throws Exception {
        Shoppers.signIn();
        App.start(HomeDelivery.class);
        // Tapping the first category tile opens that category's product list, titled Men's
        // Clothing.
        App.tapIn("offer_recycle_view", 0, "product_image");
    }

    /** Taps plus on the quantity view of a size row of the sizes sheet. */
    private static void morePlease(int size) {
        // The index picks which size row's qty_view to use. Its third child is the plus control,
        // and its second child shows the count.
        View quantityView = App.view("qty_view", size);
        ((ViewGroup) quantityView).getChildAt(2).performClick();
        // Lets pending UI work finish, so the next read sees the new count.
        App.settle();
    }

    @Test
    public void mallHomeListsCategoriesAndProductsWhoseRowsAddRaiseAndLowerTheCartUpToTheStock() throws Exception {
        Shoppers.signIn();
        App.start(DashboardNewActivity.class);
        App.tap("home_delivery_id");

        assertTrue(App.current() instanceof HomeDelivery);
        // There are four category tiles and five products; the third product is the sandals at
        // 899.
        assertEquals(4, App.count("offer_recycle_view"));
        assertEquals(5, App.count("my_recycler_view"));
        assertEquals("899", Shoppers.texts("my_recycler_view", "ourprice").get(2));
        App.tapIn("my_recycler_view", 0, "addtocart");
        App.tapIn("my_recycler_view", 0, "product_quantity_inc");
        App.tapIn("my_recycler_view", 0, "product_quantity_inc");
        // Adding puts 1 in the cart and each plus adds one, so two pluses make 3 of product 2.
        assertEquals("3", inCart("2"));
        App.tapIn("my_recycler_view", 0, "product_quantity_inc");
        // 3 is the limit for product 2, so a fourth press is refused with a toast and the quantity
        // stays at 3.
        assertEquals("Sorry we have limited products!", App.toast());
        assertEquals("3", inCart("2"));
        App.tapIn("my_recycler_view", 0, "product_quantity_dec");
        assertEquals("2", inCart("2"));
        App.tapIn("my_recycler_view", 3, "addtocart");
        App.tapIn("my_recycler_view", 3, "product_quantity_dec");
        // Minus on a row at quantity 1 takes product 6 out of the cart rather than leaving 0.
        assertEquals(0, Shoppers.cart().checkAvailable("6"));
    }

    @Test
    public void mallHomeListsAgainWhenItsViewIsRebuiltAndTellsItsListenerOfACategoryTap() throws Exception {
        Shoppers.signIn();
        FragmentManager fragments = ((AppCompatActivity) App.start(HomeDelivery.class)).getSupportFragmentManager();
        Fragment mall = fragments.findFragmentById(R.id.fragment_container);
        // Detaching and then attaching the fragment rebuilds its view in the same activity. The
        // counts below show both lists are loaded again for the new view.
        fragments.beginTransaction().detach(mall).commitNow();
        fragments.beginTransaction().attach(mall).commitNow();
        App.settle();

        assertEquals(4, App.count("offer_recycle_view"));
        assertEquals(5, App.count("my_recycler_view"));
        MallCategoryPojo[] tapped = new MallCategoryPojo[1];
        ((MallCategoriesAdapter) ((RecyclerView) App.view("offer_recycle_view")).getAdapter()).setListener(category -> tapped[0] = category);
        App.tapIn("offer_recycle_view", 1, "product_image");
        // Row 1 of the category strip is Footwear.
        assertEquals("Footwear", tapped[0].getName());
    }

    @Test
    public void aCategoryListsItsProductsWhichAddRaiseAndLowerTheCart() throws Exception {
        openMensClothing();

        assertTrue(App.current() instanceof NewHomeActivity);
        assertEquals("Men's Clothing", String.valueOf(((AppCompatActivity) App.current()).getSupportActionBar().getTitle()));
        assertEquals(3, App.count("vertical_recycler_view"));
        // Row 1 of this category is product 2, the jeans.
        App.tapIn("vertical_recycler_view", 1, "addtocart");
        assertEquals("Added to cart successfully.", App.toast());
        App.tapIn("vertical_recycler_view", 1, "product_quantity_inc");
        assertEquals("2", inCart("2"));
        App.tapIn("vertical_recycler_view", 1, "product_quantity_dec");
        App.tapIn("vertical_recycler_view", 1, "product_quantity_dec");
        // Two minus presses from 2 remove the product from the cart.
        assertEquals(0, Shoppers.cart().checkAvailable("2"));
    }

    @Test
    public void productDetailsShowTheProductAndAddItToTheCartOnce() throws Exception {
        Shoppers.signIn();
        App.start(HomeDelivery.class);
        App.pick("my_recycler_view", 0);

        assertTrue(App.current() instanceof ProductsDetailsActivity);
        assertEquals("Denim Jeans", App.text("name"));
        assertEquals("1199", App.text("ourprice"));
        assertEquals("1499", App.text("regularprice"));
        // Sends a touch to the add section rather than a click.
        App.touch("addtocart_sec");
        assertEquals("Added to cart successfully.", App.toast());
        assertEquals(1, Shoppers.cart().getAllData().getCount());
        assertEquals("1", inCart("2"));
        // After adding, the remove control becomes visible.
        assertEquals(View.VISIBLE, App.view("removefromcart").getVisibility());
    }

    @Test
    public void sizesChosenOnTheProductGoIntoTheCartThatCheckoutReads() throws Exception {
        openMensClothing();
        App.pick("vertical_recycler_view", 0);
        App.tap("buy");
        // Two pluses on the first size and one on the second give size ids 101 at 2 and 102 at 1,
        // as checked below.
        morePlease(0);
        morePlease(0);
        morePlease(1);
        // Cancel closes the sheet but keeps the chosen quantities, so reopening shows 2 on the
        // first size.
        App.tap("cancel");
        App.tap("buy");
        assertEquals("2", String.valueOf(((TextView) ((ViewGroup) App.view("qty_view", 0)).getChildAt(1)).getText()));
        // The second view with the id buy is the sheet's own button, and it leads to the cart.
        App.view("buy", 1).performClick();
        App.settle();

        assertTrue(App.current() instanceof CartActivity);
        assertEquals(2, App.count("cartlist"));
        assertEquals("2", inCart("101"));
        assertEquals("1", inCart("102"));
        assertEquals("₹ 2397.0", Shoppers.total());
    }

    @Test
    public void aProductWithoutSizesIsSoldOutAndACategoryWithoutProductsShowsItsEmptySection() throws Exception {
        openMensClothing();
        // Row 2 has no sizes, so its buy button reads Sold Out and only shows a toast.
        App.pick("vertical_recycler_view", 2);
        assertEquals("Sold Out", App.text("buy"));
        App.tap("buy");
        assertEquals("Sorry, this product is sold out\nVisit us soon", App.toast());

        // Category 4 has no products, so the empty section is shown and the list view is absent
        // from the screen.
        App.start(new Intent(App.context(), NewHomeActivity.class).putExtra("id", "4").putExtra("Name", "Toys"));
        assertEquals(View.VISIBLE, App.view("empty_section").getVisibility());
        assertNull(App.view("vertical_recycler_view"));
    }
}
