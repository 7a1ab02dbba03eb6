package com.rentenix.shopsave;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentenix.shopsave.database.CartDatabase;
import com.rentenix.shopsave.database.MyCart;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Helpers for the merchant, offer and mall tests: a fresh signed-in user, a screen's intent, a
 * list's texts, the mall cart and saved addresses.
 */
final class Shoppers {
    private Shoppers() {
    }

    /** A fresh user, signed in as the login screen leaves the session, with nothing in the mall cart. */
    static JSONObject signIn() throws Exception {
        JSONObject user = Users.loggedIn();
        cart().deleteAllData();
        new CartDatabase(App.context()).deleteAll();
        return user;
    }

    /** An intent for the screen with String extras given as key, value pairs. */
    static Intent screen(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(App.context(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The text of the view with this id in each row of the list. */
    static List<String> texts(String list, String id) {
        List<String> texts = new ArrayList<>();
        int res = App.context().getResources().getIdentifier(id, "id", App.context().getPackageName());
        for (int i = 0; i < App.count(list); i++) {
            View row = App.row(list, i);
            texts.add(String.valueOf(((TextView) row.findViewById(res)).getText()));
        }
        return texts;
    }

    /** The cart screen's total, below its rows (which hold views of the same id). */
    static String total() {
        TextView total = null;
        for (int i = 0; App.view("totalprice", i) != null; i++) {
            total = App.view("totalprice", i);
        }
        return String.valueOf(total.getText());
    }

    static MyCart cart() {
        return MyCart.getSingletonMyCart(App.context());
    }

    /** A saved address of the user in a food area (1 Malviya Nagar 302017, 3 Vaishali Nagar 302021), as addaddress keeps it. */
    static JSONObject address(JSONObject user, String area) throws Exception {
        JSONObject row = Backend.first("food_area", "merchant_food_area_id", area);
        return Backend.insert("address", Backend.obj("user_id", user.getString("id"), "name", "Ravi Kumar", "mobile", user.getString("mobile"),
                "city_id", area, "city", row.getString("merchant_food_area_name"), "state", row.getString("state"), "address", "21 Lal Kothi",
                "pincode", row.getString("merchant_food_area_zipcode"), "landmark", "", "billing", "0", "shipping", "0"));
    }
}
