package backend;

import static backend.Backend.first;
import static backend.Backend.obj;
import static backend.Backend.rows;
import static backend.Backend.where;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's buy-and-sell and form endpoints (see Backend). Ads live in the "ads" table:
 * status "0" waits for approval (every posted ad starts there; the stand-in has no approver), "1" is
 * approved and listed to everyone, "2" sold, "3" cancelled. An ad keeps its seller's name, email and
 * mobile as they were when it was posted. The employee, employer and vendor forms are kept as sent.
 */
final class AdsRoutes {
    private AdsRoutes() {
    }

    static void register() {
        Backend.on("appadmin", "get_bysel_category", call -> obj("category", rows(where("bysel_category"), "id", "byselcat_name")));

        // Every approved ad, newest first.
        Backend.on("appadmin", "get_addon", call -> list(where("ads", "status", "1")));
        // The approved ads of a category in a city (either left out when it is not sent).
        Backend.on("appadmin", "get_ads", call -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject ad : where("ads", "status", "1")) {
                if (matches(ad, "buy_sell_category_id", call.param("buy_sell_category_id"))
                        && matches(ad, "buy_sell_city_id", call.param("buy_sell_city_id"))) {
                    found.add(ad);
                }
            }
            return list(found);
        });
        Backend.on("appadmin", "get_ads_by_id", call -> {
            JSONObject ad = first("ads", "id", String.valueOf(call.param("id")));
            return ad == null ? obj("message", "No such ad") : obj("data", new JSONArray().put(ad(ad)));
        });
        // A user's own ads in every status; no "data" key when there is none (the app then shows its empty view).
        Backend.on("appadmin", "get_ads_by_user_id", call -> mine(String.valueOf(call.param("user_id"))));
        // Marking an ad sold or cancelled answers with its owner's ads, which the app shows as its new list.
        Backend.on("appadmin", "sell_ads_id", call -> setStatus(call.param("ads_id"), "2"));
        Backend.on("appadmin", "cancel_ads_by_id", call -> setStatus(call.param("ads_id"), "3"));

        // A new ad from a logged-in user, waiting for approval. The stand-in gives it a placeholder picture.
        Backend.on("appadmin", "post_ads", call -> {
            JSONObject user = first("user", "id", String.valueOf(call.param("user_id")));
            if (user == null) {
                return obj("message", "Please log in again");
            }
            JSONObject ad = Backend.insert("ads", obj("user_id", user.getString("id"), "title", call.param("title"),
                    "description", call.param("description"), "price", call.param("price"),
                    "image", "uploads/ads/no_image.png", "image2", "", "image3", "",
                    "buy_sell_category_id", call.param("buy_sell_category_id"), "buy_sell_city_id", call.param("buy_sell_city_id"),
                    "status", "0", "user_name", user.getString("name"), "user_email", user.getString("email"),
                    "user_mobile", user.getString("mobile")));
            return obj("data", new JSONArray().put(ad(ad)));
        });

        // The job forms, kept as they are sent.
        for (String form : new String[]{"employee", "employer", "vendor"}) {
            Backend.on("appadmin", "new_" + form + "_submit", call -> {
                JSONObject row = Backend.insert(form, new JSONObject(call.params));
                return obj("message", "Form received", "id", row.getString("id"));
            });
        }
    }

    /** An ad in the shape the app's lists and ad view read: image paths as absolute URLs. */
    private static JSONObject ad(JSONObject ad) throws Exception {
        JSONObject out = new JSONObject(ad, new String[]{"id", "title", "description", "price", "user_name", "user_email",
                "user_mobile", "status"});
        for (String key : new String[]{"image", "image2", "image3"}) {
            String path = ad.getString(key);
            out.put(key, path.isEmpty() ? "" : CommonRoutes.image(path));
        }
        return out;
    }

    /** {"data":[ads...]}, newest first. */
    private static JSONObject list(List<JSONObject> ads) throws Exception {
        JSONArray data = new JSONArray();
        for (int i = ads.size() - 1; i >= 0; i--) {
            data.put(ad(ads.get(i)));
        }
        return obj("data", data);
    }

    private static JSONObject mine(String user) throws Exception {
        List<JSONObject> ads = where("ads", "user_id", user);
        return ads.isEmpty() ? obj("message", "You have no ads") : list(ads);
    }

    private static JSONObject setStatus(String id, String status) throws Exception {
        JSONObject ad = first("ads", "id", String.valueOf(id));
        if (ad == null) {
            return obj("message", "No such ad");
        }
        ad.put("status", status);
        return mine(ad.getString("user_id"));
    }

    private static boolean matches(JSONObject row, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(row.optString(key));
    }
}
