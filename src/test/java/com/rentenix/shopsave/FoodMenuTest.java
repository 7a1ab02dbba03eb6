/*
 * Opens a merchant's menu and checks what it shows, depending on the shop's shift. Covers the
 * recommended products, the category search, and a category's product list. Add, plus and minus
 * buttons on either list change the shared cart database and the badge in txt_count. openMenu sets
 * the merchant preferences and the back stack that the menu screens rely on. A product from
 * another merchant asks before replacing the cart.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.rentenix.shopsave.activities.FoodCartActivity;
import com.rentenix.shopsave.activities.FoodCategoryActivity;
import com.rentenix.shopsave.activities.FoodMerchantMenu;
import com.rentenix.shopsave.activities.FoodMerchantMenuProduct;
import com.rentenix.shopsave.database.FoodCartDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A merchant's menu (shift check, recommended products, categories with search, category products) and the cart changes made from it. */
@RunWith(RobolectricTestRunner.class)
public class FoodMenuTest {
    /**
     * Saves the merchant id and name in the merchnat preferences before the menu starts.
     */
    private static void openMenu(String merchantId, String name) {
        App.context().getSharedPreferences("merchnat", Context.MODE_PRIVATE).edit()
                .putString("merchantid", merchantId).putString("merchantname", name).commit();
        App.start(new Intent(App.context(), FoodCategoryActivity.class));
        // The menu is started from the category screen rather than directly, so that screen sits
        // beneath it; the closed-shop dialog's button returns there.
        App.current().startActivity(new Intent(App.context(), FoodMerchantMenu.class).putExtra("id", merchantId).putExtra("Name", name));
        App.settle();
    }

    @Test
    public void anOpenShopShowsItsRecommendedProductsAndCategoriesAndACategoryItsProducts() {
        openMenu("1", "Spice Route");
        // Merchant 1 is open here, with three recommended products and three categories.
        assertEquals(3, App.count("recommended_product"));
        assertEquals(3, App.count("menu"));

        // Searching "main" narrows the categories to one and removes the recommended list from
        // view.
        App.type("edt_searchfood", "main");
        assertEquals(1, App.count("menu"));
        assertNull(App.view("recommended_product"));
        App.pick("menu", 0);
        assertTrue(App.current() instanceof FoodMerchantMenuProduct);
        // The picked category's name becomes the product screen's title.
        assertEquals("Main Course", App.current().getTitle().toString());
        assertEquals(2, App.count("product_list"));
        assertEquals("Dal Makhani", App.text("product_name"));
    }

    @Test
    public void aClosedShopShowsItsDialogWhoseButtonLeavesTheMenu() {
        openMenu("5", "Night Owl Kitchen");
        // Merchant 5 is closed: its menu opens under a dialog and lists no recommended products.
        assertNotNull(App.dialog());
        assertEquals(0, App.count("recommended_product"));
        App.tap("close_button");
        assertTrue(App.current() instanceof FoodCategoryActivity);
    }

    @Test
    public void theSearchOfAClosedShopWhoseDialogWasDismissedFindsNothing() {
        openMenu("5", "Night Owl Kitchen");
        App.dialog().cancel(); // the back key
        App.type("edt_searchfood", "main");
        // Cancelling the dialog keeps the menu open, but the search then lists no category.
        assertTrue(App.current() instanceof FoodMerchantMenu);
        assertEquals(0, App.count("menu"));
    }

    @Test
    public void addPlusAndMinusChangeTheCartFromBothListsAndTheBadgeCountsItsProducts() throws Exception {
        // Called with no pairs, Food.cart only empties the cart.
        FoodCartDatabase cart = Food.cart();
        openMenu("1", "Spice Route");
        App.tapIn("recommended_product", 0, "button_food_add");
        App.tapIn("recommended_product", 1, "button_food_add");
        // Product 1 goes add 1, plus 2, plus 3, minus 2, plus 3; product 2 stays at 1 from its
        // add.
        App.tapIn("recommended_product", 0, "product_quantity_inc");
        App.tapIn("recommended_product", 0, "product_quantity_inc");
        App.tapIn("recommended_product", 0, "product_quantity_dec");
        App.tapIn("recommended_product", 0, "product_quantity_inc");
        // The badge counts distinct products (2), not units: product 1 alone holds 3.
        assertEquals("2", App.text("txt_count"));
        cart.open();
        assertEquals("3", cart.getSingleproductQuantity("1"));
        assertEquals("1", cart.getSingleproductQuantity("2"));

        App.pick("menu", 2);
        // The first product of category 2 is a third product, so adding it raises the badge to 3,
        // and plus leaves the badge unchanged.
        App.tapIn("product_list", 0, "button_food_add");
        App.tapIn("product_list", 0, "product_quantity_inc");
        assertEquals("3", App.text("txt_count"));
        // Two minuses take it from 2 to 0, removing it, so the badge returns to 2 and the cart
        // screen lists two rows.
        App.tapIn("product_list", 0, "product_quantity_dec");
        App.tapIn("product_list", 0, "product_quantity_dec");
        assertEquals("2", App.text("txt_count"));
        App.tap("rel_cart");
        assertTrue(App.current() instanceof FoodCartActivity);
        assertEquals(2, App.count("cartlist"));
    }

    @Test
    public void aProductOfAnotherMerchantAsksToEmptyTheCartFirst() throws Exception {
        FoodCartDatabase cart = Food.cart("1", "2");
        openMenu("3", "Pizza Corner");
        // The cart holds product 1 from merchant 1, so adding merchant 3's product first shows
        // this question.
        App.tapIn("recommended_product", 0, "button_food_add");
        assertEquals("You have some other merchant items in cart , You want to remove?",
                ((TextView) App.dialog().findViewById(android.R.id.message)).getText().toString());
        // button2 is the dialog's negative button; the cart keeps its one product.
        App.tap("button2");
        cart.open();
        assertEquals(1, cart.countproduct());

        App.tapIn("recommended_product", 0, "button_food_add");
        // button1, the positive button, empties the cart and sets the badge to 0 without adding
        // the product. A further add then puts in product 11 alone.
        App.tap("button1");
        assertEquals("0", App.text("txt_count"));
        cart.open();
        assertEquals(0, cart.countproduct());
        App.tapIn("recommended_product", 0, "button_food_add");
        cart.open();
        assertEquals("1", cart.getSingleproductQuantity("11"));
        assertEquals(1, cart.countproduct());
    }

    @Test
    public void emptyingTheCartFromACategorysProductsShowsItsCountAsNone() throws Exception {
        Food.cart("1", "2");
        openMenu("3", "Pizza Corner");
        App.pick("menu", 0);
        // The badge on the category product screen counts the product already in the cart.
        assertEquals("1", App.text("txt_count"));
        App.tapIn("product_list", 0, "button_food_add");
        // Confirming the removal from this screen also sets its badge to 0.
        App.tap("button1");
        assertEquals("0", App.text("txt_count"));
    }
}
