package com.rentenix.shopsave;

import org.json.JSONObject;

import backend.Backend;

/** Ads in the stand-in's store, for the buy-and-sell tests. */
final class Sellers {
    private Sellers() {
    }

    /** An ad of this user in the store, as post_ads keeps it, in the given status. */
    static JSONObject ad(JSONObject user, String title, String status) throws Exception {
        return Backend.insert("ads", Backend.obj("user_id", user.getString("id"), "title", title, "description", "As good as new",
                "price", "700", "image", "uploads/ads/no_image.png", "image2", "", "image3", "", "buy_sell_category_id", "4",
                "buy_sell_city_id", "2", "status", status, "user_name", user.getString("name"),
                "user_email", user.getString("email"), "user_mobile", user.getString("mobile")));
    }
}
