package com.lorvirio.alarmmobile.android.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.Callable;

/**
 * The app signed in against the stand-in server, worked as a user works it: find a text, tap it,
 * hold a finger on it, wait for the answers.
 */
public final class SignedInApp {

    private SignedInApp() {
    }

    /** Starts the stand-in with the account file; call from a test's @Before. */
    public static void startServer(String accountFile) throws Exception {
        // Frames follow the clock, so a spinning progress bar cannot keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // Presenters are kept for the whole process; each test starts a new app.
        PresenterCache.getInstance().clear();
        StubServer.start(AlarmMobileSettings.getServerUrl(), accountFile);
    }

    /**
     * Polls the condition, and between tries moves the main looper on by one frame. The condition
     * is checked before any idling, so one that already holds returns at once.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 20 s limit is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep lets server and network threads run; idleFor then runs what they
            // posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** Signs in and waits for the dashboard to show the text. */
    public static MainActivity signInToDashboard(String user, String password, String shownText) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_sign_in_button).performClick();
        // A one-element array, so the lambda can hand the intent it found back out.
        final Intent[] main = new Intent[1];
        // Each call takes the next intent off the queue, so it has to be kept the first time it
        // appears.
        waitUntil(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
        // MainActivity is built by hand from the intent that the login started.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        waitUntil(() -> find(activity, shownText) != null);
        return activity;
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The visible view that shows the text (as text or as its description). */
    public static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, and INVISIBLE views are skipped as
        // well as GONE ones.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text views, buttons and edit fields included, match on their text; other views match on
        // their content description. Only a whole, exact match counts.
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && text.contentEquals(shown)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first: the first match in child order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; tapping that null throws inside tap.
        return null;
    }

    /** A tap on the text lands on the clickable view around it. */
    public static void tap(Activity activity, String text) {
        tap(find(activity, text));
    }

    public static void tap(View view) {
        // Climbs to the nearest clickable ancestor. A view with no clickable ancestor ends in an
        // exception when the climb passes the decor view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted, so the caller sees its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the view; the clock moves a frame at a time, so animations run. */
    public static void hold(View view, long ms) {
        long down = SystemClock.uptimeMillis();
        // The touch lands at (10, 10) in the view's own coordinates, so the view should be larger
        // than that.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // uptimeMillis follows the looper's clock, so this takes ms divided by the frame delay
        // steps, rounded up.
        while (SystemClock.uptimeMillis() - down < ms) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
