package com.rentenix.shopsave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the merchant and offer tests: a fresh logged-in user, a screen's intent, a list's texts. */
final class Shoppers {
    private Shoppers() {
    }

    /** A fresh user, with the session LoginActivity leaves behind. */
    static JSONObject logIn() throws Exception {
        String mobile = Users.newMobile();
        JSONObject user = Users.add(mobile, "secret12");
        App.context().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("islogin", "1")
                .putString("u_id", user.getString("id")).putString("mobile", mobile).commit();
        return user;
    }

    /** An intent for the screen with String extras given as key, value pairs. */
    static Intent screen(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(App.context(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The text of the view with this id in each row of the list. */
    static List<String> texts(String list, String id) {
        List<String> texts = new ArrayList<>();
        int res = App.context().getResources().getIdentifier(id, "id", App.context().getPackageName());
        for (int i = 0; i < App.count(list); i++) {
            View row = App.row(list, i);
            texts.add(String.valueOf(((TextView) row.findViewById(res)).getText()));
        }
        return texts;
    }
}
