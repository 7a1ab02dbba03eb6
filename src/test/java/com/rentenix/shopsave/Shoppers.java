package com.rentenix.shopsave;

import android.content.Context;
import android.widget.TextView;

import com.rentenix.shopsave.database.CartDatabase;
import com.rentenix.shopsave.database.MyCart;

import org.json.JSONObject;

import backend.Backend;

/** Signed-in shoppers with an empty mall cart, and their saved addresses, for the mall tests. */
final class Shoppers {
    private Shoppers() {
    }

    /** A fresh user, signed in as the login screen leaves the session, with nothing in the mall cart. */
    static JSONObject signIn() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        App.context().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("islogin", "1")
                .putString("u_id", user.getString("id")).putString("name", user.getString("name"))
                .putString("mobile", user.getString("mobile")).putString("email", user.getString("email"))
                .putString("is_member", "0").commit();
        cart().deleteAllData();
        new CartDatabase(App.context()).deleteAll();
        return user;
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
