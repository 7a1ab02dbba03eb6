/*
 * Helpers for the wallet and membership tests. becomeMember fills and submits the membership form
 * through App. passbook writes a wallet entry straight into the Backend store, and balance sums
 * the user's entries back out of it. The other methods find a fragment page's view on the current
 * screen, then read its RecyclerView, its empty panel and the texts of its rows. page throws an
 * AssertionError with the screen dump when no fragment of that class has a view.
 */
package com.rentenix.shopsave;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentenix.shopsave.activities.Memebrshi_formActivity;

import org.json.JSONObject;

import java.math.BigDecimal;

import backend.Backend;

/** Test helpers of the wallet and membership tests: a logged-in fresh user, membership, pages of tabbed screens. */
final class Session {
    private Session() {
    }

    /** Sends the membership request form for the user, which the stand-in grants. */
    static void becomeMember(JSONObject user) throws Exception {
        App.start(Memebrshi_formActivity.class);
        App.type("name", user.getString("name"));
        App.type("mobile", user.getString("mobile"));
        App.type("email", "ravi@example.com");
        App.type("city1", "Jaipur");
        App.tap("submit");
    }

    /** A passbook entry as the stand-in's wallet keeps it. */
    static void passbook(JSONObject user, String credit, String debit, String type) throws Exception {
        Backend.insert("passbook", Backend.obj("user_id", user.getString("id"), "passbook_credit", credit, "passbook_debit", debit,
                "passbook_credit_type", type, "passbook_date", "2026-12-01", "passbook_status", "1"));
    }

    /**
     * The balance is credits minus debits over all of the user's passbook rows. For example, rows
     * (500, 0) and (0, 120) give 380. BigDecimal keeps decimal amounts exact, and a user with no
     * rows gets zero.
     */
    static BigDecimal balance(JSONObject user) throws Exception {
        BigDecimal balance = BigDecimal.ZERO;
        for (JSONObject entry : Backend.where("passbook", "user_id", user.getString("id"))) {
            balance = balance.add(new BigDecimal(entry.getString("passbook_credit"))).subtract(new BigDecimal(entry.getString("passbook_debit")));
        }
        return balance;
    }

    /**
     * Gives the error text set on the TextView with this id, or null when none is set.
     */
    static String error(String id) {
        CharSequence error = ((TextView) App.view(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The view of the current screen's page that this fragment class shows. */
    static View page(Class<? extends Fragment> page) {
        for (Fragment f : ((AppCompatActivity) App.current()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName() + " on\n" + App.screen());
    }

    static RecyclerView list(Class<? extends Fragment> page) {
        return (RecyclerView) page(page).findViewById(R.id.my_recycler_view);
    }

    static int count(Class<? extends Fragment> page) {
        RecyclerView list = list(page);
        // A list whose adapter is not set yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static boolean empty(Class<? extends Fragment> page) {
        return page(page).findViewById(R.id.empty_section).getVisibility() == View.VISIBLE;
    }

    /** The text of a view in a row of a page's list. */
    static String text(Class<? extends Fragment> page, int position, String id) {
        RecyclerView list = list(page);
        // The list is measured 1080 px wide and at most 20000 px tall, then laid out so that its
        // rows are bound. Without a layout, findViewHolderForAdapterPosition finds no holder for
        // the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The id is a view id name such as "name", looked up in the app's resources at run time.
        return ((TextView) row.findViewById(App.context().getResources().getIdentifier(id, "id", App.context().getPackageName()))).getText().toString();
    }
}
