package online.lanmevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import online.lanmevel.activities.LoginActivity;
import online.lanmevel.adapters.MenuExpandableListAdapter;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.contribution.Global_Variables;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app under Robolectric the way a user would: starts screens, waits for replies, reads what is shown. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the backend stand-in on a free local port and points the app's settings at it. */
    public static BackendStub startBackend() throws Exception {
        // AppCompat's list of live activities is a library static that Robolectric keeps between
        // tests: forget the earlier tests' screens and night mode, as a new process would.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        BackendStub server = BackendStub.start(0);
        System.setProperty("lanmevel.base_url", server.baseUrl());
        Global_Variables.BASE_URL = server.baseUrl();
        return server;
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main looper and the network threads run until the condition holds (at most 20 s). */
    public static boolean runUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits for the app to start its next screen and returns that Intent, or null. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in through the login screen's own fields and button; returns the screen the app opens next. */
    public static Intent signIn(String email, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return nextStarted();
    }

    /** A returning user: the app's start stores the server's settings, then sign-in opens the user's home screen. */
    public static Activity startSignedIn(String email, String password) throws ClassNotFoundException {
        new BMPrefs(RuntimeEnvironment.getApplication()).setOnBoardingShowed(true);
        launch(MainActivity.class, new Intent());
        nextStarted();
        return follow(signIn(email, password));
    }

    /** Starts the screen an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** The texts a user sees on the screen, one per line. */
    public static String visibleTexts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible TextView at or below the view showing exactly this text (blanks around it aside), or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible TextView on the screen showing exactly this text, or null. */
    public static TextView find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows exactly this text and returns the view showing it; fails if it never does. */
    public static TextView waitFor(Activity screen, String text) {
        final TextView[] found = new TextView[1];
        if (!runUntil(() -> (found[0] = find(screen, text)) != null)) {
            throw new AssertionError("screen never showed \"" + text + "\":\n" + visibleTexts(screen));
        }
        return found[0];
    }

    /** Clicks the view or its nearest clickable parent, as a finger on it would. */
    public static void tap(View view) {
        if (view == null) {
            throw new AssertionError("nothing there to tap");
        }
        View v = view;
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Waits until the screen shows exactly this text, then taps it (or the row holding it). */
    public static void clickText(Activity screen, String text) {
        tap(waitFor(screen, text));
    }

    /** Taps a header row of the left drawer, or with a child label that header's child row. */
    public static void tapDrawerRow(Activity screen, String header, String child) {
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        MenuExpandableListAdapter menu = (MenuExpandableListAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            if (menu.getGroup(g).menuName.equals(header)) {
                if (child == null) {
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
                    return;
                }
                list.expandGroup(g);
                for (int c = 0; c < menu.getChildrenCount(g); c++) {
                    if (menu.getChild(g, c).menuName.equals(child)) {
                        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no drawer row " + header + " > " + child);
    }

    /** Taps a row of the left drawer (a header, or with a child label that header's child) and returns the Intent it starts. */
    public static Intent drawerRow(Activity screen, String header, String child) {
        tapDrawerRow(screen, header, child);
        return nextStarted();
    }

    /** Taps the row of the right ("My Account") drawer showing this label, all rows laid out first. */
    public static void tapRightDrawerRow(Activity screen, String label) {
        RecyclerView menu = screen.findViewById(R.id.recycleRightMenu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 600, 3000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (find(row, label) != null) {
                row.findViewById(R.id.relItem).performClick();
                return;
            }
        }
        throw new AssertionError("no right drawer row " + label);
    }

    /** Taps the row of the right drawer showing this label and returns the Intent it starts. */
    public static Intent rightDrawerRow(Activity screen, String label) {
        tapRightDrawerRow(screen, label);
        return nextStarted();
    }
}
