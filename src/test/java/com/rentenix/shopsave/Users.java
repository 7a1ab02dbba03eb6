package com.rentenix.shopsave;

import android.content.Context;

import org.json.JSONObject;

import java.util.Random;

import backend.Backend;

/** Fresh users for the account tests: a random mobile number each, so tests don't meet. */
final class Users {
    private static final Random random = new Random();

    private Users() {
    }

    static String newMobile() {
        return "9" + String.format("%09d", random.nextInt(1_000_000_000));
    }

    /** A user in the stand-in's store, as createuser would keep it. */
    static JSONObject add(String mobile, String password) throws Exception {
        Backend.start();
        return Backend.insert("user", Backend.obj("name", "Ravi Kumar", "mobile", mobile, "email", "ravi@example.com",
                "password", password, "login_method", "1", "is_member", "0", "user_state", null, "user_district", null,
                "users_city_id", "1", "users_joind_date", "01/01/2026"));
    }

    /** Stores the user's session as the login screen does. */
    static void logIn(JSONObject user) throws Exception {
        App.context().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("islogin", "1")
                .putString("u_id", user.getString("id")).putString("name", user.getString("name"))
                .putString("mobile", user.getString("mobile")).putString("email", user.getString("email"))
                .putString("login_method", user.getString("login_method")).putString("is_member", user.getString("is_member")).commit();
    }

    /** A fresh user, logged in. */
    static JSONObject loggedIn() throws Exception {
        JSONObject user = add(newMobile(), "secret12");
        logIn(user);
        return user;
    }
}
