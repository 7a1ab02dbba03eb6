package backend;

import static backend.Backend.first;
import static backend.Backend.obj;
import static backend.Backend.rows;
import static backend.Backend.where;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The backend stand-in's endpoints for this part of the app (see Backend): redeeming a shop bill
 * for cashback, the user's bank accounts, and membership (request, card, wallet, transactions,
 * merchants, terms). The wallet itself (passbook, transfer) is in CommonRoutes.
 *
 * Rules: a redeemed bill earns the merchant's merchant_user_commision percent of its amount. A bank
 * account is verified (users_bank_status "1") when its IFSC code and PAN are well formed, else it
 * stays pending ("2"). A membership request is granted at once to a mobile number with no running
 * membership: the seeded package, from today for its days.
 */
final class WalletRoutes {
    /** OTPs come from a seeded sequence, so a run repeated step by step gets the same ones. */
    private static final Random random = new Random(2026);

    private WalletRoutes() {
    }

    static void register() {
        // ---- redeem a shop bill ----
        Backend.on("appadmin", "get_merchat", call -> {
            List<JSONObject> found = where("merchant", "city_id", String.valueOf(call.arg(0)));
            return found.isEmpty() ? obj("message", "No merchant found") : obj("merchant", rows(found, "id", "name"));
        });
        // The merchant confirms a bill with an OTP: kept with the bill until the cashback is claimed,
        // never sent back to the app.
        Backend.on("appadmin", "send_otp", call -> {
            JSONObject merchant = first("merchant", "id", String.valueOf(call.arg(2)));
            BigDecimal amount = CommonRoutes.amount(call.arg(1));
            if (merchant == null || amount == null || amount.signum() <= 0) {
                return obj("message", "No such merchant or bill amount");
            }
            String otp = String.format("%04d", random.nextInt(10000));
            Backend.insert("bill", obj("bill_no", call.arg(0), "amount", amount.toPlainString(), "merchant_id",
                    merchant.getString("id"), "otp", otp, "status", "pending", "user_id", null, "created_at", CommonRoutes.today()));
            return obj("otp", new JSONArray());
        });
        // Credits the cashback of the latest pending bill of this merchant and amount, if the OTP is that bill's.
        Backend.on("appadmin", "cashback", call -> {
            String user = call.arg(0);
            JSONObject merchant = first("merchant", "id", String.valueOf(call.arg(2)));
            BigDecimal amount = CommonRoutes.amount(call.arg(1));
            JSONObject bill = null;
            for (JSONObject b : where("bill", "merchant_id", String.valueOf(call.arg(2)), "status", "pending")) {
                if (amount != null && amount.compareTo(new BigDecimal(b.getString("amount"))) == 0) {
                    bill = b;
                }
            }
            if (first("user", "id", String.valueOf(user)) == null || merchant == null || bill == null
                    || !bill.getString("otp").equals(call.param("otp"))) {
                return obj("error", "No bill to redeem");
            }
            BigDecimal cashback = amount.multiply(new BigDecimal(merchant.getString("merchant_user_commision")))
                    .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            bill.put("status", "redeemed");
            bill.put("user_id", user);
            CommonRoutes.credit(user, cashback, "Cashback from " + merchant.getString("name"));
            return obj("msg", new JSONArray().put(obj("msg", "₹" + cashback.toPlainString() + " cashback credited to your wallet")));
        });

        // ---- bank accounts ----
        Backend.on("appadmin", "get_bank_list", call -> {
            List<JSONObject> banks = where("bank", "user_id", String.valueOf(call.arg(0)));
            return banks.isEmpty() ? obj("message", "No bank account added") : obj("bank", rows(banks, "id", "users_bank_name",
                    "users_bank_accountholder", "users_bank_account_no", "users_bank_ifsc", "users_bank_status"));
        });
        Backend.on("appadmin", "get_verified_bank_account", call -> obj("banklist", rows(where("bank", "user_id",
                String.valueOf(call.param("user_id")), "users_bank_status", "1"), "id", "users_bank_name", "users_bank_accountholder",
                "users_bank_account_no", "users_bank_ifsc")));
        Backend.on("appadmin", "addbankdetails", call -> {
            String user = call.param("user_id");
            String[] fields = {"bank_name", "account_holder", "account_number", "ifsc", "pan"};
            for (String field : fields) {
                if (call.param(field) == null || call.param(field).trim().isEmpty()) {
                    return obj("msg", "Please fill in every bank detail");
                }
            }
            if (first("user", "id", String.valueOf(user)) == null) {
                return obj("msg", "Please log in again");
            }
            String ifsc = call.param("ifsc").trim().toUpperCase();
            String pan = call.param("pan").trim().toUpperCase();
            if (first("bank", "user_id", user, "users_bank_account_no", call.param("account_number").trim(), "users_bank_ifsc", ifsc) != null) {
                return obj("msg", "This bank account is already added");
            }
            boolean verified = ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") && pan.matches("[A-Z]{5}[0-9]{4}[A-Z]");
            Backend.insert("bank", obj("user_id", user, "users_bank_name", call.param("bank_name").trim(),
                    "users_bank_accountholder", call.param("account_holder").trim(), "users_bank_account_no",
                    call.param("account_number").trim(), "users_bank_ifsc", ifsc, "users_bank_pan", pan,
                    "users_bank_status", verified ? "1" : "2"));
            return obj("success", verified ? "Bank account added and verified"
                    : "Bank account added; it stays pending until its IFSC code and PAN are right");
        });

        // ---- membership ----
        Backend.on("appadmin", "add_membership_request", call -> {
            String mobile = String.valueOf(call.param("mobile")).trim();
            Backend.insert("membership_request", obj("name", call.param("name"), "mobile", mobile, "email", call.param("email"),
                    "city", call.param("city"), "created_at", CommonRoutes.today()));
            if (CommonRoutes.membership(mobile) != null) {
                return obj("message", "You are a member already");
            }
            JSONObject pack = first("membership_package");
            JSONObject member = Backend.insert("membership", obj("mobile", mobile, "mem_name", call.param("name"),
                    "package_name", pack.getString("package_name"), "wallet_amount", pack.getString("wallet_amount"),
                    "free_delivery", pack.getString("free_delivery"), "start_date", CommonRoutes.today(),
                    "pack_exp_date", LocalDate.now().plusDays(pack.getLong("days")).toString()));
            String number = String.format("SSM%06d", member.getLong("id"));
            member.put("uniq_id", number);
            member.put("qrcode_id", member.getString("id"));
            member.put("qr_imqge", "uploads/qrcode/" + number + ".png");
            for (JSONObject user : where("user", "mobile", mobile)) {
                user.put("is_member", "1");
            }
            return obj("message", "Membership granted", "uniq_id", number);
        });
        // chek: no running membership; member: the mobile has had one (the hub's banners and tiles).
        Backend.on("appadmin", "check_membershipe", call -> obj("message", obj(
                "chek", String.valueOf(CommonRoutes.membership(call.param("mobile")) == null),
                "member", String.valueOf(!where("membership", "mobile", String.valueOf(call.param("mobile"))).isEmpty()))));
        Backend.on("appadmin", "getqridimg", call -> {
            JSONObject member = CommonRoutes.membership(call.param("mobile"));
            return obj("message", member == null ? new JSONArray()
                    : new JSONArray().put(new JSONObject(member, new String[]{"qrcode_id", "qr_imqge", "uniq_id"})));
        });
        // The pack and the member's wallet; start_date null when no pack runs.
        Backend.on("appadmin", "member_wallet", call -> {
            String mobile = String.valueOf(call.param("mobile"));
            JSONObject member = CommonRoutes.membership(mobile);
            JSONObject user = first("user", "mobile", mobile);
            BigDecimal credited = BigDecimal.ZERO;
            BigDecimal debited = BigDecimal.ZERO;
            for (JSONObject entry : user == null ? new ArrayList<JSONObject>() : where("passbook", "user_id", user.getString("id"))) {
                credited = credited.add(new BigDecimal(entry.optString("passbook_credit", "0")));
                debited = debited.add(new BigDecimal(entry.optString("passbook_debit", "0")));
            }
            String name = member != null ? member.getString("mem_name") : user == null ? null : user.getString("name");
            return obj("tanjection", new JSONArray().put(obj("id", member == null ? null : member.getString("id"), "mem_name", name,
                    "mobile", mobile, "start_date", member == null ? null : member.getString("start_date"),
                    "pack_exp_date", member == null ? null : member.getString("pack_exp_date"),
                    "wallet_amount", member == null ? null : member.getString("wallet_amount"),
                    "package_name", member == null ? null : member.getString("package_name"),
                    "creadited", credited.toPlainString(), "debited", debited.toPlainString())),
                    "0", obj("count", String.valueOf(member == null ? 0
                            : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(member.getString("pack_exp_date"))))));
        });
        // The bills the member redeemed, latest first.
        Backend.on("appadmin", "member_tanjection", call -> {
            JSONArray bills = new JSONArray();
            for (JSONObject bill : latestFirst(where("bill", "user_id", userId(call.param("mobile")), "status", "redeemed"))) {
                bills.put(obj("amount", bill.getString("amount"), "bill_no", bill.getString("bill_no"),
                        "created_at", bill.getString("created_at"),
                        "merchant_name", first("merchant", "id", bill.getString("merchant_id")).getString("name")));
            }
            return obj("tanjection", bills);
        });
        // The money added to the member's wallet, latest first.
        Backend.on("appadmin", "member_money_report", call -> {
            JSONArray added = new JSONArray();
            for (JSONObject entry : latestFirst(where("passbook", "user_id", userId(call.param("mobile"))))) {
                if (new BigDecimal(entry.optString("passbook_credit", "0")).signum() > 0) {
                    added.put(obj("amount", entry.getString("passbook_credit"), "remark", entry.getString("passbook_credit_type"),
                            "created_at", entry.getString("passbook_date")));
                }
            }
            return obj("tanjection", added);
        });
        Backend.on("appadmin", "list_membershipmarchant", call -> {
            JSONArray merchants = new JSONArray();
            for (JSONObject m : where("merchant", "membership", "1")) {
                merchants.put(CommonRoutes.merchant(m));
            }
            return obj("category", merchants);
        });
        Backend.on("appadmin", "membership_termcondition", call -> obj("info",
                new JSONArray().put(obj("text", first("text", "name", "membership_termcondition").getString("text")))));
    }

    /** The id of the user with this mobile number, or "" when there is none. */
    private static String userId(String mobile) {
        JSONObject user = first("user", "mobile", String.valueOf(mobile));
        return user == null ? "" : user.optString("id");
    }

    private static List<JSONObject> latestFirst(List<JSONObject> rows) {
        List<JSONObject> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }
}
