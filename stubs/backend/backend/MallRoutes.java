/*
 * Registers handlers with Backend.on that answer requests by reading the call's params or
 * positional args, looking up rows with where and first, and building JSON replies with obj. The
 * catalogue handlers share product and sizes, so the grids, category lists and size sheet use the
 * same field names. The mall placeorder handler splits the cart lists with list and adds one row
 * to the shared "orders" table, marked order_type "mall". It records the shipping charge as the
 * sent total minus the price-times-quantity sum, with zero as the floor. The getorders,
 * getorder_detail and getorderdetails handlers find only those mall rows, so they have data only
 * after an order has been placed.
 */
package backend;

import static backend.Backend.first;
import static backend.Backend.obj;
import static backend.Backend.where;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's mall endpoints (see Backend): the mall catalogue (categories, home
 * products, products of a category with their sizes, product details), mall orders with their
 * history and details, the today-deal cities and stores, and the payment hash that the app's server
 * computes for PayUmoney.
 */
final class MallRoutes {
    /** The merchant salt that the app's server keeps; it signs each payment hash. */
    private static final String PAYU_SALT = "shopsave-salt";

    private MallRoutes() {
    }

    static void register() {
        // ---- catalogue ----
        Backend.on("appmall", "all_categories", call -> {
            JSONArray category = new JSONArray();
            for (JSONObject c : where("mall_category")) {
                category.put(obj("id", c.getString("id"), "name", c.getString("name"), "image", CommonRoutes.image(c.getString("image"))));
            }
            return obj("category", category);
        });
        Backend.on("appmall", "get_home_products", call -> {
            JSONArray products = new JSONArray();
            for (JSONObject p : where("mall_product", "home", "1")) {
                products.put(product(p));
            }
            return obj("products", products);
        });
        // The products of a category, each with its sizes ("size_price"); an unknown category has none.
        Backend.on("appmall", "get_products", call -> {
            JSONArray products = new JSONArray();
            for (JSONObject p : where("mall_product", "category_id", String.valueOf(call.arg(0)))) {
                products.put(product(p).put("products_type", p.getString("products_type")).put("size_price", sizes(p.getString("id"))));
            }
            return obj("products", products);
        });
        Backend.on("appmall", "getProductdetails", call -> {
            JSONObject p = first("mall_product", "id", String.valueOf(call.param("id")));
            if (p == null) {
                return obj("message", "No such product");
            }
            String second = p.getString("products_image2");
            return obj("details", new JSONArray().put(obj("id", p.getString("id"), "name", p.getString("name"),
                    "products_image1", CommonRoutes.image(p.getString("products_image1")),
                    "products_image2", second.isEmpty() || second.equals("0") ? second : CommonRoutes.image(second),
                    "offer_price", p.getString("offer_price"), "price", p.getString("price"),
                    "availableunit", p.getString("available_unit"), "desecription", p.getString("desecription"))));
        });
        // The sizes of a product (none for a product without sizes), under the key the app reads.
        Backend.on("appmall", "get_product_variant_details", call -> first("mall_product", "id", String.valueOf(call.arg(0))) == null
                ? obj("message", "No such product") : obj("ervariantror", sizes(call.arg(0))));

        // ---- orders ----
        // A mall order of the user's cart to one of the user's addresses; the lists come as "[a, b]".
        Backend.on("appmall", "placeorder", call -> {
            String user = call.param("order_user_id");
            List<String> ids = list(call.param("productsid"));
            List<String> names = list(call.param("productsname"));
            List<String> prices = list(call.param("productsprice"));
            List<String> quantities = list(call.param("productsquantity"));
            BigDecimal total = CommonRoutes.amount(call.param("order_total_amount"));
            if (first("user", "id", String.valueOf(user)) == null) {
                return obj("error", "Please log in again");
            }
            if (first("address", "id", String.valueOf(call.param("addressid")), "user_id", user) == null) {
                return obj("error", "Please choose a delivery address");
            }
            if (ids.isEmpty() || names.size() != ids.size() || prices.size() != ids.size() || quantities.size() != ids.size() || total == null) {
                return obj("error", "Your cart is empty");
            }
            JSONArray items = new JSONArray();
            BigDecimal subtotal = BigDecimal.ZERO;
            for (int i = 0; i < ids.size(); i++) {
                subtotal = subtotal.add(new BigDecimal(prices.get(i)).multiply(new BigDecimal(quantities.get(i))));
                items.put(obj("product_id", ids.get(i), "name", names.get(i), "price", prices.get(i), "quantity", quantities.get(i)));
            }
            BigDecimal redeemed = CommonRoutes.amount(call.param("order_total_redeem_amount"));
            JSONObject order = Backend.insert("orders", obj("order_type", "mall", "order_user_id", user,
                    "order_date", CommonRoutes.today(), "addressid", call.param("addressid"),
                    "order_total_amount", total.toPlainString(), "shipping_charge", total.subtract(subtotal).max(BigDecimal.ZERO).toPlainString(),
                    "wallet_use", redeemed == null ? "0" : redeemed.toPlainString(), "cgst", "0", "sgst", "0", "discount", "0",
                    "payment_method", call.param("payment_method"), "items", items));
            return obj("success", obj("order_id", order.getString("id"), "order_total_amount", order.getString("order_total_amount")));
        });
        // The user's mall orders, newest first.
        Backend.on("appadmin", "getorders", call -> {
            List<JSONObject> orders = where("orders", "order_user_id", String.valueOf(call.param("user_id")), "order_type", "mall");
            Collections.reverse(orders);
            return obj("orders", Backend.rows(orders, "id", "order_date", "order_total_amount", "payment_method", "cgst", "sgst", "shipping_charge", "discount"));
        });
        Backend.on("appadmin", "getorder_detail", call -> {
            JSONObject order = first("orders", "id", String.valueOf(call.param("order_id")), "order_type", "mall");
            return order == null ? obj("message", "No such order") : obj("orders", new JSONArray().put(obj("wallet_use", order.getString("wallet_use"))));
        });
        // The products of an order, each with the image of its product (a size stands for its product).
        Backend.on("appadmin", "getorderdetails", call -> {
            JSONObject order = first("orders", "id", String.valueOf(call.arg(0)), "order_type", "mall");
            if (order == null) {
                return obj("message", "No such order");
            }
            JSONArray lines = new JSONArray();
            JSONArray items = order.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject size = first("mall_variant", "id", item.getString("product_id"));
                JSONObject product = first("mall_product", "id", size == null ? item.getString("product_id") : size.getString("product_id"));
                lines.put(obj("id", item.getString("product_id"), "name", item.getString("name"),
                        "products_image1", product == null ? "" : CommonRoutes.image(product.getString("products_image1")),
                        "products_offer_price", item.getString("price"), "orders_products_quantity", item.getString("quantity")));
            }
            return obj("orders", lines);
        });

        // ---- today deal ----
        // The cities that have a today-deal store.
        Backend.on("appmall", "get_city", call -> {
            JSONArray cities = new JSONArray();
            for (JSONObject city : where("city")) {
                if (!where("todaydeal_store", "city_id", city.getString("id")).isEmpty()) {
                    cities.put(obj("city_id", city.getString("id"), "city_name", city.getString("name")));
                }
            }
            return obj("city", cities);
        });
        Backend.on("appmall", "get_store", call -> obj("store",
                Backend.rows(where("todaydeal_store", "city_id", String.valueOf(call.param("store_city_id"))), "id", "name", "adress")));

        // ---- payment hash (http://hash-server.example/payuhash.php) ----
        // sha512 of key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt, as PayUmoney asks.
        Backend.on("", "payuhash.php", call -> {
            for (String field : new String[]{"key", "txnid", "amount", "productinfo", "firstname", "email"}) {
                if (call.param(field) == null || call.param(field).isEmpty()) {
                    return obj("error", field + " is missing");
                }
            }
            StringBuilder text = new StringBuilder();
            for (String field : new String[]{"key", "txnid", "amount", "productinfo", "firstname", "email", "udf1", "udf2", "udf3", "udf4", "udf5"}) {
                text.append(call.param(field) == null ? "" : call.param(field)).append('|');
            }
            text.append("|||||").append(PAYU_SALT);
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02x", b));
            }
            return obj("payment_hash", hash.toString());
        });
    }

    /** A product as the grids read it. */
    private static JSONObject product(JSONObject p) throws Exception {
        return obj("id", p.getString("id"), "name", p.getString("name"), "image", CommonRoutes.image(p.getString("products_image1")),
                "price", p.getString("price"), "available_unit", p.getString("available_unit"), "our_price", p.getString("offer_price"));
    }

    /** The sizes of a product, as the size sheet reads them. */
    private static JSONArray sizes(String productId) throws Exception {
        JSONArray sizes = new JSONArray();
        for (JSONObject v : where("mall_variant", "product_id", String.valueOf(productId))) {
            sizes.put(obj("products_variant_id", v.getString("id"), "products_variant_size", v.getString("size"),
                    "products_variant_price", v.getString("price"), "products_variant_offer_price", v.getString("offer_price")));
        }
        return sizes;
    }

    /** The items of a list the app sends as its text, "[a, b]". */
    private static List<String> list(String text) {
        String inner = String.valueOf(text).trim();
        if (!inner.startsWith("[") || !inner.endsWith("]") || inner.length() == 2) {
            return new ArrayList<>();
        }
        return Arrays.asList(inner.substring(1, inner.length() - 1).split(", "));
    }
}
