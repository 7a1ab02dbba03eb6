/*
 * Registers request handlers through Backend.on, each under "appadmin" and an endpoint name, for
 * sign-up, login, device tokens, info pages, places, profile, password, KYC, referrals and promo
 * codes. Each handler reads its inputs from call.param or call.arg, looks up rows of Backend's
 * named tables with first and where, and answers with a JSONObject keyed as the app reads it.
 * Failed lookups and bad input do not throw; they return a JSON object whose "msg", "message" or
 * "error" text describes the problem. None of these endpoints exists until register has run.
 */
package backend;

import static backend.Backend.first;
import static backend.Backend.obj;
import static backend.Backend.rows;
import static backend.Backend.where;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The backend stand-in's account, profile and home endpoints (see Backend). */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register() {
        for (String page : new String[]{"aboutus", "termcondition", "contactus", "privacypolicy"}) {
            Backend.on("appadmin", page, call -> obj("info", new JSONArray().put(obj("text", first("text", "name", page).getString("text")))));
        }

        // Sign-up: a new user in the "user" table; one account per mobile number.
        Backend.on("appadmin", "createuser", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || mobile.isEmpty() || call.param("password") == null || call.param("password").isEmpty()) {
                return message(obj("msg", "Mobile number and password are required"));
            }
            if (first("user", "mobile", mobile) != null) {
                return message(obj("msg", "Mobile number already registered"));
            }
            JSONObject user = Backend.insert("user", obj("name", call.param("name"), "mobile", mobile,
                    "email", call.param("email") == null ? "" : call.param("email"), "password", call.param("password"),
                    "login_method", "1", "is_member", "0", "user_state", null, "user_district", null, "users_city_id", null,
                    "users_joind_date", new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
            return message(obj("msg", "Registration Success", "id", user.getString("id")));
        });

        // Log in by mobile number and password.
        Backend.on("appadmin", "login", call -> {
            JSONObject user = first("user", "mobile", String.valueOf(call.param("mobile")));
            if (user == null || !user.getString("password").equals(call.param("password"))) {
                return message(obj("msg", "Invalid mobile number or password"));
            }
            return message(obj("msg", "Login Success", "id", user.getString("id"), "name", user.getString("name"),
                    "mobile", user.getString("mobile"), "email", user.getString("email"),
                    "login_method", user.getString("login_method"), "is_member", user.getString("is_member")));
        });

        // The push token of a user's device; a blank token (logout) clears it.
        Backend.on("appadmin", "register_device", call -> {
            JSONObject user = first("user", "id", String.valueOf(call.param("user_id")));
            if (user == null) {
                return obj("status", "0", "message", "No such user");
            }
            user.put("device_id", call.param("device_id") == null ? "" : call.param("device_id").trim());
            return obj("status", "1", "message", "Device updated");
        });

        Backend.on("appadmin", "AppVersion", call -> obj("version", first("app_version").getString("version")));

        Backend.on("appadmin", "sliderimage", call -> obj("slider", rows(where("slider"), "image")));

        // Whether the user has set a home city: users_city_id is JSON null until upated_city.
        Backend.on("appadmin", "chek_city_update", call -> {
            JSONArray data = new JSONArray();
            JSONObject user = first("user", "id", String.valueOf(call.param("users_id")));
            if (user != null) {
                data.put(obj("users_city_id", user.opt("users_city_id")));
            }
            return obj("Data", data);
        });

        Backend.on("appadmin", "get_state", call -> places("state", where("state")));
        Backend.on("appadmin", "get_district", call -> places("district", where("district", "state_id", call.arg(0))));
        Backend.on("appadmin", "get_city", call -> places("city", where("city", "district_id", call.arg(0))));

        // Stores the user's state, district and city.
        Backend.on("appadmin", "upated_city", call -> {
            JSONArray update = new JSONArray();
            JSONObject user = first("user", "id", String.valueOf(call.param("users_id")));
            if (user != null && first("city", "id", String.valueOf(call.param("users_city_id"))) != null) {
                user.put("user_state", call.param("user_state"));
                user.put("user_district", call.param("user_district"));
                user.put("users_city_id", call.param("users_city_id"));
                update.put(obj("users_id", user.getString("id"), "users_city_id", user.getString("users_city_id")));
            }
            return obj("update", update);
        });

        // The profile page: the user's details with the city's name and the wallet balance (read
        // as info[0].users_available_amount and as available_amount[0].available_amount_balance),
        // and the merchants of the user's city.
        Backend.on("appadmin", "dashboardinfo", call -> {
            JSONObject user = first("user", "id", String.valueOf(call.arg(0)));
            if (user == null) {
                return obj("message", "No such user");
            }
            String balance = CommonRoutes.balance(user.getString("id")).toPlainString();
            JSONObject city = first("city", "id", String.valueOf(user.opt("users_city_id")));
            JSONArray merchant = new JSONArray();
            for (JSONObject m : where("merchant", "city_id", String.valueOf(user.opt("users_city_id")))) {
                merchant.put(new JSONObject(m, new String[]{"id", "name", "merchant_short_desecription", "mobile", "website", "merchant_logo"}));
            }
            return obj("info", new JSONArray().put(obj("name", user.getString("name"), "mobile", user.getString("mobile"),
                    "email", user.optString("email"), "dob", user.optString("dob"), "gender", user.optString("gender"),
                    "user_state", user.opt("user_state"), "user_district", user.opt("user_district"),
                    "users_city_id", user.opt("users_city_id"), "city_name", city == null ? "" : city.getString("name"),
                    "users_available_amount", balance, "users_joind_date", user.getString("users_joind_date"))),
                    "available_amount", new JSONArray().put(obj("available_amount_balance", balance)),
                    "merchant", merchant);
        });

        // Saves the profile form; the mobile number stays one account's.
        Backend.on("appadmin", "updateprofile", call -> {
            JSONObject user = first("user", "id", String.valueOf(call.param("uid")));
            JSONObject owner = first("user", "mobile", String.valueOf(call.param("users_mobile")));
            if (user == null) {
                return obj("error", "No such user");
            }
            if (owner != null && owner != user) {
                return obj("error", "Mobile number already registered");
            }
            user.put("name", call.param("name")).put("email", call.param("users_email")).put("gender", call.param("users_gender"))
                    .put("dob", call.param("users_dob")).put("mobile", call.param("users_mobile"));
            return obj("message", "Profile updated");
        });

        // changepassword/{user id} with old_password and new_password; the old one must match.
        Backend.on("appadmin", "changepassword", call -> {
            JSONObject user = first("user", "id", String.valueOf(call.arg(0)));
            if (user == null || call.param("new_password") == null || call.param("new_password").isEmpty()) {
                return obj("error", "Password not changed");
            }
            if (!user.getString("password").equals(call.param("old_password"))) {
                return obj("error", "Old password is wrong");
            }
            user.put("password", call.param("new_password"));
            return obj("message", "Password changed, please log in again");
        });

        // KYC: a "message" key means the user's KYC is on file.
        Backend.on("appadmin", "know_kyc", call -> first("kyc", "uid", String.valueOf(call.param("uid"))) != null
                ? obj("message", "KYC already submitted") : obj("kyc", new JSONArray()));
        Backend.on("appadmin", "update_kyc", call -> {
            if (first("user", "id", String.valueOf(call.param("uid"))) == null) {
                return obj("error", "No such user");
            }
            Backend.table("kyc").removeAll(where("kyc", "uid", call.param("uid")));
            Backend.insert("kyc", new JSONObject(call.params));
            return obj("message", "KYC updated");
        });

        // How many users the user referred (their referred_by), and the referral cashback earned (null when none).
        Backend.on("appadmin", "get_total_referral", call -> {
            String user = String.valueOf(call.param("user_id"));
            BigDecimal income = BigDecimal.ZERO;
            for (JSONObject entry : where("passbook", "user_id", user, "passbook_credit_type", "Referral")) {
                income = income.add(new BigDecimal(entry.optString("passbook_credit", "0")));
            }
            return obj("toatl_referral", obj("total_share", String.valueOf(where("user", "referred_by", user).size()),
                    "total_referral_income", income.signum() == 0 ? null : income.toPlainString()));
        });

        // The promo codes running today.
        Backend.on("appadmin", "get_promocode", call -> {
            JSONArray coupans = new JSONArray();
            for (JSONObject coupon : where("coupon")) {
                if (CommonRoutes.coupon(coupon.getString("code")) != null) {
                    coupans.put(new JSONObject(coupon, new String[]{"id", "code", "start_date", "end_date", "min_amount", "discount"}));
                }
            }
            return obj("coupans", coupans);
        });
    }

    private static JSONObject message(JSONObject entry) throws Exception {
        return obj("message", new JSONArray().put(entry));
    }

    /** {"key":[{"id","name"}...]}, or no key at all when there is none (the app then shows its "no data" row). */
    private static JSONObject places(String key, List<JSONObject> found) throws Exception {
        return found.isEmpty() ? obj("message", "No " + key + " found") : obj(key, rows(found, "id", "name"));
    }
}
