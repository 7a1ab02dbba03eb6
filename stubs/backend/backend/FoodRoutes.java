package backend;

import static backend.Backend.first;
import static backend.Backend.obj;
import static backend.Backend.where;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The backend stand-in's food-ordering endpoints (see Backend): the user's status, the food sliders,
 * the food merchants of an area and type with their shifts, menus and products, the merchant's area,
 * taxes and minimum order, promo codes, food orders (kept in the shared "orders" table with
 * order_type "food") and the wallet debit of an order.
 */
final class FoodRoutes {
    private FoodRoutes() {
    }

    static void register() {
        // Whether the user may go on: users_status "2" is a blocked user.
        Backend.on("appadmin", "check_status", call -> {
            JSONObject user = first("user", "id", String.valueOf(call.param("users_id")));
            return obj("message", new JSONArray().put(user == null ? obj("msg", "No such user")
                    : obj("msg", "Login Success", "id", user.getString("id"), "users_status", user.optString("users_status", "1"))));
        });

        // ---- sliders of the food screens ----
        Backend.on("appadmin", "slidercategory_img", call -> slider(call.param("category_city"), null));
        Backend.on("appadmin", "get_category_img", call -> slider(call.param("category_city"), call.param("categories_slider_category_id")));

        // ---- merchants, shifts, menus, products ----
        // Merchants of the areas and types given (each a single id or a comma list; none narrows nothing).
        Backend.on("appadmin", "get_food_merchant", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject m : where("food_merchant")) {
                if (among(m.getString("merchant_food_area_id"), call.param("area"))
                        && among(m.getString("merchant_food_category_id"), call.param("type"))) {
                    list.put(new JSONObject(m, new String[]{"merchant_id", "merchant_name", "merchant_short_desecription", "merchant_logo"}));
                }
            }
            return obj("merchant_list", list);
        });
        // The merchant's shifts when one of them is running now; none when the shop is closed.
        Backend.on("appadmin", "get_food_merchant_shift", call -> {
            String now = new SimpleDateFormat("HH:mm").format(new Date());
            JSONArray shifts = new JSONArray();
            for (JSONObject shift : where("food_shift", "merchant_id", String.valueOf(call.param("merchant_id")))) {
                if (now.compareTo(shift.getString("shift_start")) >= 0 && now.compareTo(shift.getString("shift_end")) <= 0) {
                    shifts.put(new JSONObject(shift.toString()));
                }
            }
            return shifts.length() == 0 ? obj("message", "This shop is closed now") : obj("shift_list", shifts);
        });
        Backend.on("appadmin", "get_food_menu", call -> {
            String merchant = String.valueOf(call.param("merchant_id"));
            return obj("recommended_food_list", products(where("food_product", "products_merchant_id", merchant, "recommended", "1")),
                    "menu", Backend.rows(where("food_menu", "merchant_id", merchant), "categories_id", "categories_name", "categories_image"));
        });
        Backend.on("appadmin", "get_food_menu_products", call -> obj("products", products(where("food_product",
                "products_merchant_id", String.valueOf(call.param("merchant_id")), "products_category_id", String.valueOf(call.param("categories_id"))))));

        // ---- the merchant's area, taxes and minimum order ----
        Backend.on("appadmin", "get_merchant_area", call -> {
            JSONObject m = first("food_merchant", "merchant_id", String.valueOf(call.param("merchant_id")));
            if (m == null) {
                return obj("message", "No such merchant");
            }
            JSONObject area = first("food_area", "merchant_food_area_id", m.getString("merchant_food_area_id"));
            return obj("area_code", obj("merchant_sgst", m.getString("merchant_sgst"), "merchant_cgst", m.getString("merchant_cgst"),
                    "merchant_food_area_zipcode", area.getString("merchant_food_area_zipcode")));
        });
        Backend.on("appadmin", "merchant_minordevalue", call -> {
            JSONObject m = first("food_merchant", "merchant_id", String.valueOf(call.param("merchant_id")));
            return m == null ? obj("message", "No such merchant")
                    : obj("ordervalue", obj("minimamorde_value", new BigDecimal(m.getString("minimamorde_value"))));
        });

        // ---- promo codes ----
        // A code that exists and runs today; status "1" with a message otherwise. The app checks the minimum.
        Backend.on("appadmin", "apply_promocodeV_1_9_6", call -> {
            JSONObject coupon = CommonRoutes.coupon(call.param("code"));
            if (coupon == null) {
                return obj("status", "1", "msg", "Invalid or expired promo code");
            }
            return obj("status", "0", "coupan", obj("coupans_id", coupon.getString("id"), "coupans_min_amount", coupon.getString("min_amount"),
                    "max_odervalue_use", coupon.getString("max_odervalue_use"),
                    "coupans_discount_percent", coupon.getString("coupans_discount_percent"),
                    "coupans_discount_amount", coupon.getString("discount")));
        });

        // ---- orders and the wallet ----
        Backend.on("appadmin", "placeorderV_1_3_6", FoodRoutes::placeOrder);
        Backend.on("appadmin", "placeorder", FoodRoutes::placeOrder);
        // The user's wallet balance as it stands.
        Backend.on("appadmin", "get_updatebalance", call -> {
            String user = String.valueOf(call.param("users_id"));
            return first("user", "id", user) == null ? obj("error", "No such user")
                    : obj("users_id", user, "available_amount_balance", CommonRoutes.balance(user).toPlainString());
        });
        // Pays part of an order from the wallet.
        Backend.on("appadmin", "add_to_debitentry", call -> {
            String user = String.valueOf(call.param("passbook_user_id"));
            BigDecimal amount = CommonRoutes.amount(call.param("passbook_debit"));
            if (first("user", "id", user) == null) {
                return obj("error", "No such user");
            }
            if (amount == null || amount.signum() <= 0) {
                return obj("error", "Please enter a valid amount");
            }
            if (amount.compareTo(CommonRoutes.balance(user)) > 0) {
                return obj("error", "Your wallet balance is not enough");
            }
            CommonRoutes.debit(user, amount, "Food order");
            return obj("msg", "₹" + amount.toPlainString() + " paid from your wallet",
                    "available_amount_balance", CommonRoutes.balance(user).toPlainString());
        });
    }

    /**
     * Keeps a food order: the user's own address, products of the one merchant, the amounts as
     * sent. The lists come as the app's "[a, b]" text.
     */
    private static Object placeOrder(Backend.Call call) throws Exception {
        String user = String.valueOf(call.param("order_user_id"));
        String merchant = String.valueOf(call.param("order_merchant_id"));
        if (first("user", "id", user) == null) {
            return obj("error", "Please log in again");
        }
        if (first("address", "id", String.valueOf(call.param("addressid")), "user_id", user) == null) {
            return obj("error", "Please choose your delivery address");
        }
        if (first("food_merchant", "merchant_id", merchant) == null) {
            return obj("error", "No such merchant");
        }
        List<String> ids = list(call.param("productsid"));
        List<String> names = list(call.param("productsname"));
        List<String> prices = list(call.param("productsprice"));
        List<String> quantities = list(call.param("productsquantity"));
        if (ids.isEmpty() || names.size() != ids.size() || prices.size() != ids.size() || quantities.size() != ids.size()) {
            return obj("error", "Your cart is empty");
        }
        JSONArray products = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            if (first("food_product", "products_id", ids.get(i), "products_merchant_id", merchant) == null) {
                return obj("error", names.get(i) + " is not on this merchant's menu");
            }
            products.put(obj("products_id", ids.get(i), "products_name", names.get(i), "products_price", prices.get(i),
                    "products_quantity", quantities.get(i)));
        }
        JSONObject order = Backend.insert("orders", obj("order_type", "food", "order_user_id", user, "order_merchant_id", merchant,
                "addressid", call.param("addressid"), "products", products,
                "order_total_amount", call.param("order_total_amount"), "order_total_redeem_amount", call.param("order_total_redeem_amount"),
                "wallet_use", call.param("wallet_use"), "cgst", call.param("cgst"), "sgst", call.param("sgst"),
                "delivery_charge", call.param("delivery_charge"), "promocode", call.param("promocode"),
                "payment_method", call.param("payment_method"), "order_date", CommonRoutes.today(), "order_status", "Pending"));
        return obj("msg", "Order placed", "order_id", order.getString("id"));
    }

    /** The slider pictures of an area, and of one food type when it is given. */
    private static JSONObject slider(String area, String type) throws Exception {
        JSONArray slider = new JSONArray();
        for (JSONObject s : where("food_slider", "area_id", String.valueOf(area))) {
            if (type == null || type.equals(s.getString("type"))) {
                slider.put(obj("categories_slider_image", CommonRoutes.image(s.getString("image"))));
            }
        }
        return obj("slider", slider);
    }

    private static JSONArray products(List<JSONObject> found) throws Exception {
        return Backend.rows(found, "products_id", "products_name", "products_offer_price", "products_image1",
                "products_merchant_id", "products_vej_non_vej");
    }

    /** True when wanted is empty or its comma list holds the value. */
    private static boolean among(String value, String wanted) {
        return wanted == null || wanted.trim().isEmpty() || Arrays.asList(wanted.split("\\s*,\\s*")).contains(value);
    }

    /** The items of the app's "[a, b]" list text. */
    private static List<String> list(String text) {
        List<String> items = new ArrayList<>();
        String inner = String.valueOf(text).trim().replaceAll("^\\[|\\]$", "");
        for (String item : inner.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
