package com.rentenix.shopsave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentenix.shopsave.customview.url.URL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Drives the app under Robolectric as its user would: it starts the screens that the app's intents
 * name, closes the ones that finish, and waits for the backend stand-in's replies. Views are named
 * by their id names; the latest showing dialog is searched before the screen.
 */
public final class App {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each screen started for a result, the request code its caller gave. */
    private static final Map<Activity, Integer> requests = new HashMap<>();
    /** Intents that leave the app (share, store, dial...), in the order they were sent. */
    public static final List<Intent> outside = new ArrayList<>();

    private App() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static Activity start(Class<? extends Activity> screen) {
        return start(new Intent(context(), screen));
    }

    /** Starts a new run of the app at the given screen. */
    public static Activity start(Intent intent) {
        Backend.start();
        stack.clear();
        requests.clear();
        outside.clear();
        open(intent, -1);
        settle();
        return current();
    }

    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, follows started and finished screens, and waits for the backend to go quiet. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (route()) {
                quietSince = System.currentTimeMillis();
            } else if (working()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 250 && !Backend.active(250)) {
                return;
            }
            pause(20);
        }
    }

    /** Does one step while the app's server path answers nothing, as when its requests fail. */
    public static void withServerGone(Runnable step) {
        String server = URL.MAIN_URL;
        URL.MAIN_URL = "https://backend.example/gone/Json/";
        try {
            step.run();
        } finally {
            URL.MAIN_URL = server;
        }
    }

    /** Settles until the condition holds, at most the given time. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            route();
            pause(50);
        }
        settle();
        return condition.getAsBoolean();
    }

    public static <T extends View> T view(String id) {
        return view(id, 0);
    }

    /** The index-th shown view with this id name, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(String id, int index) {
        int res = context().getResources().getIdentifier(id, "id", context().getPackageName());
        if (res == 0) {
            res = context().getResources().getIdentifier(id, "id", "android");
        }
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, res, found);
        }
        return index < found.size() ? (T) found.get(index) : null;
    }

    public static void tap(String id) {
        View v = need(id);
        v.performClick();
        settle();
    }

    /** Presses a view that acts on touch rather than on click. */
    public static void touch(String id) {
        View v = need(id);
        long now = SystemClock.uptimeMillis();
        // as on a device, the release goes only to a view that took the press
        if (v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0))) {
            v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        settle();
    }

    /** Taps the view with this id inside the row at this position of a list or recycler view. */
    public static void tapIn(String list, int position, String id) {
        View row = row(list, position);
        View v = row == null ? null : row.findViewById(context().getResources().getIdentifier(id, "id", context().getPackageName()));
        if (v == null) {
            throw new AssertionError("no " + id + " in row " + position + " of " + list + " on\n" + screen());
        }
        v.performClick();
        settle();
    }

    public static void type(String id, String text) {
        EditText field = need(id);
        field.setText(text);
        settle();
    }

    public static String text(String id) {
        return String.valueOf(((TextView) need(id)).getText());
    }

    /** Chooses the item at this position of a spinner, list or pager, or taps that row of a recycler view. */
    public static void pick(String id, int position) {
        View list = need(id);
        if (list instanceof Spinner) {
            ((Spinner) list).setSelection(position);
        } else if (list instanceof ViewPager) {
            ((ViewPager) list).setCurrentItem(position);
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View row = row(id, position);
            if (row != null && row.isClickable()) {
                row.performClick(); // a row that takes its own clicks gets the tap, as on a device
            } else {
                adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
            }
        } else {
            row(id, position).performClick();
        }
        settle();
    }

    /** The shown row view at this position of a list or recycler view. */
    public static View row(String id, int position) {
        View list = need(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }
        AdapterView<?> adapterView = (AdapterView<?>) list;
        return adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
    }

    public static int count(String id) {
        View list = need(id);
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        AdapterView<?> adapterView = (AdapterView<?>) list;
        return adapterView.getAdapter() == null ? 0 : adapterView.getAdapter().getCount();
    }

    public static void back() {
        current().onBackPressed();
        settle();
    }

    /** Taps an item of the current screen's options menu or its Up arrow ("home"). */
    public static void menu(String id) {
        int res = id.equals("home") ? android.R.id.home
                : context().getResources().getIdentifier(id, "id", context().getPackageName());
        shadowOf(current()).clickMenuItem(res);
        settle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !closed(dialog) ? dialog : null;
    }

    /** The screen as text: its class and title, then each shown text with its id name. */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("== ").append(activity == null ? "(no screen)" : activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"").append('\n');
        for (View root : roots()) {
            if (root != null && activity != null && root != activity.getWindow().getDecorView()) {
                out.append("  -- dialog --\n");
            }
            dump(root, out);
        }
        if (toast() != null) {
            out.append("  toast: ").append(toast()).append('\n');
        }
        return out.toString();
    }

    // ---- inside ----

    private static <T extends View> T need(String id) {
        T v = view(id);
        if (v == null) {
            throw new AssertionError("no shown view " + id + " on\n" + screen());
        }
        return v;
    }

    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && !closed(d)) {
                roots.add(0, d.getWindow().getDecorView());
            }
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** True when the dialog belongs to a screen that has finished (on a device it went with that screen's window). */
    private static boolean closed(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && ((Activity) c).isFinishing();
    }

    private static void collect(View v, int res, List<View> found) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == res) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), res, found);
            }
        }
    }

    private static void dump(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = v.getId() > 0 ? idName(v.getId()) : "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            String kind = v instanceof EditText ? "[field] " : v instanceof CompoundButton
                    ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : v.isClickable() ? "[button] " : "";
            if (t.length() > 0 || v instanceof EditText) {
                out.append("  ").append(kind).append(name).append(name.isEmpty() ? "" : ": ").append(t.toString().replace('\n', ' ')).append('\n');
            }
        } else if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null) {
            out.append("  [spinner] ").append(name).append(": ").append(((Spinner) v).getSelectedItem()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String idName(int id) {
        try {
            return context().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void open(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            outside.add(intent);
            return;
        }
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no screen " + intent.getComponent(), e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            for (ActivityController<? extends Activity> c : stack) {
                clear |= c.get().getClass() == screen; // CLEAR_TOP closes that screen and every screen above it
                if (clear) {
                    c.get().finish();
                }
            }
        }
        if (!stack.isEmpty() && !current().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(screen, intent).setup());
        if (requestCode >= 0) {
            requests.put(current(), requestCode);
        }
    }

    /** Opens the screens that were started and closes the ones that finished; true when anything moved. */
    private static boolean route() {
        boolean moved = false;
        for (ShadowActivity.IntentForResult next; current() != null
                && (next = shadowOf(current()).getNextStartedActivityForResult()) != null; ) {
            open(next.intent, next.requestCode);
            moved = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                c.pause().stop().destroy();
                Integer requestCode = requests.remove(c.get());
                if (requestCode != null && i > 0) {
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode,
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume();
                }
                moved = true;
            }
        }
        return moved;
    }

    /** True while a Volley dispatcher or an AsyncTask is at work on a request (a dispatcher waiting in take() is idle). */
    private static boolean working() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 0; i < stack.length; i++) {
                StackTraceElement frame = stack[i];
                if (frame.getMethodName().equals("processRequest") && frame.getClassName().startsWith("com.android.volley.")
                        && !(i > 0 && stack[i - 1].getMethodName().equals("take"))
                        || frame.getMethodName().equals("doInBackground")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
