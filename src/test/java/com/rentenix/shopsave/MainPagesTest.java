/*
 * Tests MainActivity's pager and the notification screen. The home page's slider, categories and
 * form buttons come first, then the profile page's password change and sign-out. Notification rows
 * are seeded through NotificationDatabase before the screens start. Both notification lists should
 * show those rows, and opening NotificationActivity should bring the database count to zero; with
 * no rows stored, both lists are hidden.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.rentenix.shopsave.activities.EmployeeFormActivity;
import com.rentenix.shopsave.activities.EmployerFormActivity;
import com.rentenix.shopsave.activities.LoginActivity;
import com.rentenix.shopsave.activities.MainActivity;
import com.rentenix.shopsave.activities.MerchantNewActivity;
import com.rentenix.shopsave.activities.NotificationActivity;
import com.rentenix.shopsave.database.NotificationDatabase;
import com.rentenix.shopsave.fragment.FragmentThree;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's four pages and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {
    /**
     * Opens a new database handle on each call, so every count is read fresh after the screens
     * have run.
     */
    private static NotificationDatabase notifications() {
        NotificationDatabase db = new NotificationDatabase(App.context());
        db.open();
        return db;
    }

    /** The view of MainActivity's notification page. */
    private static View notificationPage() {
        for (Fragment page : ((AppCompatActivity) App.current()).getSupportFragmentManager().getFragments()) {
            if (page instanceof FragmentThree) {
                return page.getView();
            }
        }
        return null;
    }

    private static String title(int row) {
        // Reads the title view of the given row of the notification list.
        return ((TextView) App.row("my_recycler_view", row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void homePageOpensCategoriesAndTheFormsAndTheProfilePageChangesThePassword() throws Exception {
        JSONObject user = Users.add(Users.newMobile(), "secret12");
        Users.logIn(user);
        App.start(MainActivity.class);
        assertNotNull(((SliderLayout) App.view("slider")).getCurrentSlider());
        assertEquals(4, App.count("card_recycler_view"));
        // The second category opens the merchant list, titled after that category.
        App.pick("card_recycler_view", 1);
        assertTrue(App.current() instanceof MerchantNewActivity);
        assertEquals("Electronics", App.current().getTitle().toString());
        App.back();
        App.tap("employee");
        assertTrue(App.current() instanceof EmployeeFormActivity);
        App.back();
        App.tap("employer");
        assertTrue(App.current() instanceof EmployerFormActivity);
        App.back();

        // Page 3 is the profile page.
        App.pick("viewpager", 3);
        assertEquals("Ravi Kumar", App.text("user_name"));
        assertEquals("Member since 01/01/2026", App.text("date"));
        assertEquals("0", App.text("amount"));
        App.type("old_password", "notmine12");
        // The new password holds a space, a slash, a hash and a question mark, and the final check
        // requires it to be stored exactly as typed.
        App.type("new_password", "new secret/1#?");
        App.type("re_new_password", "new secret/1#?");
        App.tap("btn_change_password");
        assertTrue(App.waitFor(() -> "Old password is wrong".equals(App.toast()), 5000));
        // A wrong old password must leave the stored password as it was.
        assertEquals("secret12", user.getString("password"));
        App.type("old_password", "secret12");
        App.tap("btn_change_password");
        // A successful change ends at the login screen.
        assertTrue(App.waitFor(() -> App.current() instanceof LoginActivity, 5000));
        assertEquals("new secret/1#?", user.getString("password"));
    }

    @Test
    public void profilePagesSignOutEndsTheSession() throws Exception {
        Users.logIn(Users.add(Users.newMobile(), "secret12"));
        App.start(MainActivity.class);
        App.pick("viewpager", 3);
        App.tap("signout");
        assertTrue(App.current() instanceof LoginActivity);
        assertNull(App.context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("u_id", null));
    }

    @Test
    public void notificationsListTheStoredRowsAndTheScreenMarksThemRead() {
        NotificationDatabase db = notifications();
        db.insertData("Diwali offer", "uploads/notification/diwali.png", "20% off at Rangoli Fashions", "1", "2026-12-01");
        db.insertData("Cashback", "", "Rs 50 credited to your wallet", "1", "2026-12-02");
        // Closing the handle before the screens start keeps the seeded rows in place for the
        // activities to read.
        db.close();

        App.start(MainActivity.class);
        App.pick("viewpager", 2);
        RecyclerView page = notificationPage().findViewById(R.id.my_recycler_view);
        assertEquals(2, page.getAdapter().getItemCount());
        // Showing the rows on MainActivity's page leaves the count at 2.
        assertEquals(2, notifications().getCount());

        App.start(NotificationActivity.class);
        assertEquals(2, App.count("my_recycler_view"));
        assertEquals("Diwali offer", title(0));
        assertEquals("Cashback", title(1));
        // After NotificationActivity shows both rows, the count drops to 0.
        assertEquals(0, notifications().getCount());
    }

    @Test
    public void withNoNotificationsBothListsAreHidden() {
        App.start(MainActivity.class);
        App.pick("viewpager", 2);
        // With no rows stored, the page shows its no-data view and hides the list.
        assertEquals(View.VISIBLE, notificationPage().findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, notificationPage().findViewById(R.id.my_recycler_view).getVisibility());
        App.start(NotificationActivity.class);
        assertNull(App.view("my_recycler_view"));
    }
}
