package com.rentenix.shopsave;

import android.content.Context;
import android.content.Intent;

import com.rentenix.shopsave.activities.FoodAddressDetailsActivity;
import com.rentenix.shopsave.database.FoodCartDatabase;

import org.json.JSONObject;

import backend.Backend;

/** The food tests' starting points: a signed-in fresh user, a cart, a kept address, the address details screen. */
final class Food {
    private Food() {
    }

    /** Empties the device's food cart, then puts in each product (seed id) with its quantity. */
    static FoodCartDatabase cart(String... idQuantity) throws Exception {
        FoodCartDatabase cart = FoodCartDatabase.getSingletonFoodMyCart(App.context());
        cart.open();
        cart.deleteAllData();
        for (int i = 0; i < idQuantity.length; i += 2) {
            JSONObject p = Backend.first("food_product", "products_id", idQuantity[i]);
            cart.insertData(idQuantity[i], p.getString("products_name"), "http://backend.example/appadmin/" + p.getString("products_image1"),
                    p.getString("products_offer_price"), p.getString("products_offer_price"), idQuantity[i + 1], p.getString("products_merchant_id"));
        }
        return cart;
    }

    /** An address of the user as addaddress_v_1_1_6 keeps it. */
    static JSONObject address(JSONObject user, String name, String pincode) throws Exception {
        return Backend.insert("address", Backend.obj("user_id", user.getString("id"), "name", name, "mobile", user.getString("mobile"),
                "city_id", "1", "city", "Malviya Nagar", "state", "Rajasthan", "address", "12 Gandhi Path", "pincode", pincode,
                "landmark", "Near the park", "billing", "0", "shipping", "0"));
    }

    /** The address details screen as FoodAddressActivity opens it for this address. */
    static void details(JSONObject address) throws Exception {
        App.start(new Intent(App.context(), FoodAddressDetailsActivity.class).putExtra("id", address.getString("id"))
                .putExtra("Name", address.getString("name")).putExtra("Mobile", address.getString("mobile"))
                .putExtra("City", address.getString("city")).putExtra("Address", address.getString("address"))
                .putExtra("Zip", address.getString("pincode")).putExtra("Landmark", address.getString("landmark")));
    }

    /** With the area and type chosen on the way, from a served address's details: the shipping option at this position, then payment. */
    static void payment(JSONObject address, int shipping) throws Exception {
        App.context().getSharedPreferences("filter", Context.MODE_PRIVATE).edit().putString("area", "1").putString("type", "1").commit();
        details(address);
        App.pick("spinneravailableshippingmethod", shipping);
        App.tap("promoapplybtn");
        App.touch("payment");
    }
}
