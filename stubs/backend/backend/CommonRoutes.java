package backend;

import static backend.Backend.first;
import static backend.Backend.obj;
import static backend.Backend.rows;
import static backend.Backend.where;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The backend stand-in's endpoints that several parts of the app share (see Backend): the merchant
 * catalogue by category, the food areas, the user's addresses and shipping options, promo codes,
 * the wallet with its passbook, and the membership counters that checkout reads.
 */
final class CommonRoutes {
    private CommonRoutes() {
    }

    static void register() {
        // ---- catalogue: categories, sub-categories, merchants ----
        Backend.on("appadmin", "all_categories", call -> {
            JSONArray category = new JSONArray();
            for (JSONObject c : where("category")) {
                category.put(obj("id", c.getString("id"), "name", c.getString("name"), "image", image(c.getString("image"))));
            }
            return obj("category", category);
        });
        Backend.on("appadmin", "list_sub_categories", call -> subcategories(call.arg(0)));
        Backend.on("appadmin", "list_sub_categories_by_main", call -> subcategories(call.arg(0)));
        // Merchants of a sub-category, narrowed to a state and city when they are sent; no key at
        // all when none matches (the app then shows its "no data" row or text).
        Backend.on("appadmin", "get_merchant_by_subcategory", call -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : where("merchant", "subcategory_id", call.param("subcategory"))) {
                if (matches(m, "state_id", call.param("state")) && matches(m, "city_id", call.param("city"))) {
                    found.add(merchant(m));
                }
            }
            return found.isEmpty() ? obj("message", "No merchant found") : obj("merchant", new JSONArray(found));
        });

        // ---- food areas and types ----
        Backend.on("appadmin", "get_food_filter", call -> obj(
                "area", rows(where("food_area"), "merchant_food_area_id", "merchant_food_area_name"),
                "type", rows(where("food_type"), "merchant_food_category_id", "merchant_food_category_name")));

        // ---- addresses ----
        Backend.on("appadmin", "addaddress_v_1_1_6", call -> {
            if (first("user", "id", String.valueOf(call.param("id"))) == null) {
                return obj("error", "Please log in again");
            }
            JSONObject area = first("food_area", "merchant_food_area_id", String.valueOf(call.param("city")));
            JSONObject address = Backend.insert("address", obj("user_id", call.param("id"), "name", call.param("name"),
                    "mobile", call.param("mobile"), "city_id", call.param("city"),
                    "city", area == null ? "" : area.getString("merchant_food_area_name"),
                    "state", area == null ? "" : area.getString("state"), "address", call.param("address"),
                    "pincode", call.param("zipcode"), "landmark", call.param("landmark"),
                    "billing", call.param("default_billing"), "shipping", call.param("default_shipping")));
            return obj("address", new JSONObject(address.toString()));
        });
        Backend.on("appadmin", "useraddress", call -> obj("address",
                rows(where("address", "user_id", call.arg(0)), "id", "name", "mobile", "pincode", "address", "state", "city", "billing", "shipping")));
        Backend.on("appadmin", "useraddress_v_1_1_6", call -> obj("address",
                rows(where("address", "user_id", call.arg(0)), "id", "name", "mobile", "pincode", "address", "city", "landmark")));
        Backend.on("appadmin", "deleteuseraddress", call -> {
            JSONObject address = first("address", "id", call.arg(0));
            if (address == null) {
                return obj("message", "No such address");
            }
            Backend.table("address").remove(address);
            return obj("address", address);
        });

        // ---- shipping, redeem limit, promo codes ----
        for (String app : new String[]{"appadmin", "appmall"}) {
            // Options for a pin code; no key at all where no option serves it.
            Backend.on(app, "getshippingoptions", call -> {
                List<JSONObject> options = where("shipping", "zipcode", call.arg(0));
                return options.isEmpty() ? obj("message", "No delivery to this pin code") : obj("shipping", rows(options));
            });
        }
        Backend.on("appadmin", "get_max_redeem", call -> obj("max_redeem", rows(where("setting", "name", "max_redeem"), "setting_value").get(0)));
        // A promo code that exists and has not expired.
        Backend.on("appmall", "apply_coupan", call -> {
            JSONObject coupon = coupon(call.arg(0));
            return coupon == null ? obj("error", "Invalid or expired promo code")
                    : obj("success", new JSONArray().put(obj("coupans_cashback", coupon.getString("discount"),
                    "coupans_min_amount", coupon.getString("min_amount"))));
        });

        // ---- wallet ----
        Backend.on("appadmin", "get_passbook", call -> obj("passbook", rows(passbook(call.param("user_id"), null)),
                "amount", new JSONArray().put(obj("available_amount_balance", balance(call.param("user_id")).toPlainString()))));
        Backend.on("appadmin", "get_passbook_received", call -> obj("passbook", rows(passbook(call.param("user_id"), "passbook_credit"))));
        Backend.on("appadmin", "get_passbook_sent", call -> obj("passbook", rows(passbook(call.param("user_id"), "passbook_debit"))));
        // Moves wallet balance to one of the user's verified bank accounts, or (bank_id "0") pays an order with it.
        Backend.on("appadmin", "transfer_amount", call -> {
            String user = call.param("user_id");
            BigDecimal amount = amount(call.param("amount"));
            if (first("user", "id", String.valueOf(user)) == null) {
                return obj("error", "Please log in again");
            }
            boolean order = "0".equals(call.param("bank_id"));
            // An order may use none of the wallet (amount 0): nothing is debited then.
            if (amount == null || amount.signum() < 0 || amount.signum() == 0 && !order) {
                return obj("error", "Please enter a valid amount");
            }
            if (amount.compareTo(balance(user)) > 0) {
                return obj("error", "Your wallet balance is not enough");
            }
            if (!order && first("bank", "id", String.valueOf(call.param("bank_id")), "user_id", user, "users_bank_status", "1") == null) {
                return obj("error", "Please choose a verified bank account");
            }
            if (amount.signum() > 0) {
                debit(user, amount, order ? "Order payment" : "Bank transfer");
            }
            return obj("msg", "₹" + amount.toPlainString() + (order ? " paid from your wallet" : " sent to your bank account"));
        });

        // ---- membership counters that checkout reads ----
        Backend.on("appadmin", "chek_memberornot", call -> obj("message", String.valueOf(membership(call.param("mobile")) != null)));
        Backend.on("appadmin", "total_delivery", call -> {
            JSONObject member = membership(call.param("mobile"));
            return obj("freedelivery", new JSONArray().put(obj("free_delivery", member == null ? "0" : member.getString("free_delivery"))));
        });
        Backend.on("appadmin", "get_userfivdeleverycount", call -> obj("orders",
                obj("total_order", String.valueOf(where("orders", "order_user_id", String.valueOf(call.param("order_user_id")), "order_type", "food").size()))));
    }

    // ---- shared rules ----

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** An absolute image URL for a stored image path. */
    static String image(String path) {
        return path.startsWith("http") ? path : "http://backend.example/appadmin/" + path;
    }

    /** A merchant in the shape the lists read: logo and banner as absolute URLs. */
    static JSONObject merchant(JSONObject m) throws Exception {
        return obj("id", m.getString("id"), "name", m.getString("name"),
                "merchant_short_desecription", m.getString("merchant_short_desecription"), "mobile", m.getString("mobile"),
                "website", m.getString("website"), "merchant_logo", image(m.getString("merchant_logo")),
                "banner", image(m.getString("banner")), "merchant_user_commision", m.getString("merchant_user_commision"));
    }

    /** The promo code if it exists and today lies within its dates. */
    static JSONObject coupon(String code) {
        JSONObject coupon = first("coupon", "code", String.valueOf(code).trim().toUpperCase());
        return coupon == null || today().compareTo(coupon.optString("start_date")) < 0
                || today().compareTo(coupon.optString("end_date")) > 0 ? null : coupon;
    }

    /** The user's running membership, or null. */
    static JSONObject membership(String mobile) {
        for (JSONObject m : where("membership", "mobile", String.valueOf(mobile))) {
            if (today().compareTo(m.optString("pack_exp_date")) <= 0) {
                return m;
            }
        }
        return null;
    }

    static BigDecimal balance(String user) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JSONObject entry : where("passbook", "user_id", String.valueOf(user))) {
            balance = balance.add(new BigDecimal(entry.optString("passbook_credit", "0")))
                    .subtract(new BigDecimal(entry.optString("passbook_debit", "0")));
        }
        return balance;
    }

    static void credit(String user, BigDecimal amount, String type) throws Exception {
        Backend.insert("passbook", obj("user_id", user, "passbook_credit", amount.toPlainString(), "passbook_debit", "0",
                "passbook_credit_type", type, "passbook_date", today(), "passbook_status", "1"));
    }

    static void debit(String user, BigDecimal amount, String type) throws Exception {
        Backend.insert("passbook", obj("user_id", user, "passbook_credit", "0", "passbook_debit", amount.toPlainString(),
                "passbook_credit_type", type, "passbook_date", today(), "passbook_status", "1"));
    }

    /** A positive or negative number, or null when the text is none. */
    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<JSONObject> passbook(String user, String nonZero) {
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject entry : where("passbook", "user_id", String.valueOf(user))) {
            if (nonZero == null || new BigDecimal(entry.optString(nonZero, "0")).signum() > 0) {
                entries.add(entry);
            }
        }
        Collections.reverse(entries);
        return entries;
    }

    private static JSONObject subcategories(String category) throws Exception {
        List<JSONObject> found = where("subcategory", "category_id", category);
        return found.isEmpty() ? obj("message", "No sub category") : obj("subcategory", rows(found, "id", "name"));
    }

    private static boolean matches(JSONObject row, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(row.optString(key));
    }
}
