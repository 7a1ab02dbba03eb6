package backend;

import static backend.Backend.first;
import static backend.Backend.obj;
import static backend.Backend.where;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's merchant and offer endpoints (see Backend): a category's merchants, with
 * or without a place filter, a merchant's details and gallery, the latest offers, and the redeem
 * requests a user sends to a merchant (Json_qr_code). The "id" the category screens send is a
 * category id (all_categories), matched against the merchants' category_id.
 */
final class MerchantRoutes {
    private MerchantRoutes() {
    }

    static void register() {
        // ---- merchants of a category ----
        Backend.on("appadmin", "get_merchant_sub_category", call -> obj("products", new JSONArray(merchants(call.arg(0), null, null, null))));
        Backend.on("appadmin", "new_get_merchant_sub_category", call -> obj("products",
                new JSONArray(merchants(call.param("id"), call.param("state"), call.param("district"), call.param("city")))));
        // The older list: the logo as a stored path, which the screen puts after the image folder.
        Backend.on("appadmin", "get_merchat_category", call -> {
            List<JSONObject> found = merchants(call.arg(0), null, null, null);
            for (JSONObject m : found) {
                m.put("merchant_logo", first("merchant", "id", m.getString("id")).getString("merchant_logo"));
            }
            return found.isEmpty() ? obj("message", "No merchant found") : obj("merchant", new JSONArray(found));
        });

        // ---- one merchant ----
        Backend.on("appadmin", "getmerchantdetails", call -> {
            JSONArray details = new JSONArray();
            JSONObject m = first("merchant", "id", String.valueOf(call.arg(0)));
            if (m != null) {
                details.put(CommonRoutes.merchant(m).put("email", m.getString("email"))
                        .put("merchant_wokring_day", m.getString("merchant_wokring_day")).put("time", m.getString("time"))
                        .put("merchant_address", m.getString("merchant_address")));
            }
            return obj("merchant_details", details);
        });
        // Image paths relative to the image folder; no key at all when the merchant has none.
        Backend.on("appadmin", "get_merchant_gallery", call -> {
            List<JSONObject> images = where("merchant_gallery", "merchant_id", String.valueOf(call.arg(0)));
            return images.isEmpty() ? obj("message", "No image found") : obj("total_image", Backend.rows(images, "merchant_gallery_id", "merchant_gallery_image"));
        });

        // ---- latest offers, newest first ----
        Backend.on("appadmin", "latest_offer", call -> {
            List<JSONObject> offers = new ArrayList<>(where("offer"));
            Collections.sort(offers, (a, b) -> b.optString("date").compareTo(a.optString("date")));
            JSONArray offer = new JSONArray();
            for (JSONObject o : offers) {
                JSONObject m = first("merchant", "id", o.getString("merchant_id"));
                JSONObject city = first("city", "id", m.getString("city_id"));
                offer.put(obj("id", o.getString("id"), "name", m.getString("name"), "city", city == null ? "" : city.getString("name"),
                        "text", o.getString("text"), "date", o.getString("date"), "image", CommonRoutes.image(o.getString("image"))));
            }
            return obj("offer", offer);
        });
        Backend.on("appadmin", "latest_offer_details", call -> {
            JSONObject o = first("offer", "id", String.valueOf(call.arg(0)));
            if (o == null) {
                return obj("message", "No such offer");
            }
            JSONObject m = first("merchant", "id", o.getString("merchant_id"));
            return obj("offer", new JSONArray().put(obj("image", CommonRoutes.image(o.getString("image")), "name", m.getString("name"),
                    "email", m.getString("email"), "mobile", m.getString("mobile"), "address", m.getString("merchant_address"))));
        });

        // ---- redeem requests (Json_qr_code) ----
        // A user's bill at a merchant, waiting for the merchant to accept it (accept_status "1").
        Backend.on("appadmin", "send_merchant_request", call -> {
            String user = call.param("user_id");
            String merchant = call.param("merchant_id");
            if (first("user", "id", String.valueOf(user)) == null || first("merchant", "id", String.valueOf(merchant)) == null) {
                return obj("error", "1", "message", "Please log in again");
            }
            if (CommonRoutes.amount(call.param("amount")) == null || CommonRoutes.amount(call.param("amount")).signum() <= 0
                    || String.valueOf(call.param("bill_no")).trim().isEmpty()) {
                return obj("error", "1", "message", "Please enter the bill amount and bill number");
            }
            JSONObject request = Backend.insert("merchant_request", obj("user_id", user, "merchant_id", merchant,
                    "amount", call.param("amount"), "bill_no", call.param("bill_no"), "accept_status", "1", "date", CommonRoutes.today()));
            return obj("error", "0", "message", "Your request has been sent to the merchant", "qr_request_id", request.getString("id"));
        });
        // The user's latest request at the merchant; error "1" when there is none.
        Backend.on("appadmin", "check_user_request_status", call -> {
            List<JSONObject> requests = where("merchant_request", "user_id", String.valueOf(call.param("user_id")),
                    "merchant_id", String.valueOf(call.param("merchant_id")));
            if (requests.isEmpty()) {
                return obj("error", "1", "message", "No request yet");
            }
            JSONObject request = requests.get(requests.size() - 1);
            String status = request.getString("accept_status");
            String bill = "Your bill no. " + request.getString("bill_no") + " of Rs. " + request.getString("amount");
            return obj("error", "0", "accept_status", status, "qr_request_id", request.getString("id"), "message",
                    bill + (status.equals("1") ? " is waiting for the merchant's approval"
                            : status.equals("2") ? " was accepted by the merchant" : " was not accepted by the merchant"));
        });
    }

    /** A category's merchants in the list shape, narrowed to the state, district and city sent. */
    private static List<JSONObject> merchants(String category, String state, String district, String city) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : where("merchant", "category_id", String.valueOf(category))) {
            if (matches(m, "state_id", state) && matches(m, "district_id", district) && matches(m, "city_id", city)) {
                found.add(CommonRoutes.merchant(m));
            }
        }
        return found;
    }

    private static boolean matches(JSONObject row, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(row.optString(key));
    }
}
