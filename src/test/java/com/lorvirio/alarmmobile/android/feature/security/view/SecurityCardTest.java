package com.lorvirio.alarmmobile.android.feature.security.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Arming and disarming from the security card, and the issues card's troubles, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCardTest {

    @Before
    public void startServer() throws Exception {
        // Frames follow the clock, so a spinning progress bar cannot keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // Presenters are kept across screens for the whole process; each test starts a new app.
        PresenterCache.getInstance().clear();
        StubServer.start(AlarmMobileSettings.getServerUrl(), Account.DEFAULT_FILE);
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    private static MainActivity signInToDashboard() throws Exception {
        return signInToDashboard("demo", "demo1234", "System");
    }

    private static MainActivity signInToDashboard(String user, String password, String partition) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_sign_in_button).performClick();
        final Intent[] main = new Intent[1];
        waitUntil(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        waitUntil(() -> find(activity.getWindow().getDecorView(), partition) != null);
        return activity;
    }

    /** The visible view that shows the text (as text or as its description). */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && text.contentEquals(shown)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the text lands on the clickable view around it. */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the view; the clock moves a frame at a time, so animations run. */
    private static void hold(View view, long ms) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        while (SystemClock.uptimeMillis() - down < ms) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void armingAndDisarmingFromTheCardShowTheNewState() throws Exception {
        MainActivity main = signInToDashboard();
        View decor = main.getWindow().getDecorView();
        assertTrue(find(decor, main.getString(R.string.disarmed)) != null);

        tap(main, "System");
        tap(main, main.getString(R.string.arming_button_arm_stay));
        waitUntil(() -> find(decor, main.getString(R.string.armed_stay)) != null);

        tap(main, "System");
        tap(main, main.getString(R.string.arming_button_disarm));
        waitUntil(() -> find(decor, main.getString(R.string.disarmed)) != null);
    }

    @Test
    public void holdingAPanicButtonCountsDownAndRaisesTheAlarm() throws Exception {
        MainActivity main = signInToDashboard();
        View label = find(main.getWindow().getDecorView(), "Police");
        View button = ((ViewGroup) label.getParent()).findViewById(R.id.icon_container);

        hold(button, 2500);

        // The countdown runs out and the panic goes out; the dashboard then shows the alarm.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Police panic sent") != null;
        });
        ShadowDialog.getLatestDialog().onBackPressed();
        View decor = main.getWindow().getDecorView();
        String holdForFalseAlarm = main.getString(R.string.cancel_verify_alarm_hold_false_alarm);
        waitUntil(() -> find(decor, "Police Panic") != null && find(decor, holdForFalseAlarm) != null);

        // Holding the false alarm button cancels it.
        hold(find(decor, holdForFalseAlarm), 3000);
        waitUntil(() -> find(decor, main.getString(R.string.cancel_verify_alarm_false_alarm_sent)) != null);
    }

    @Test
    public void anArmingCommandTheServerRefusesEndsInTheStateItHad() throws Exception {
        StubServer.stopRunning();
        StubServer.start(AlarmMobileSettings.getServerUrl(), "src/test/resources/server/two-partitions-account.json");
        MainActivity main = signInToDashboard("owner", "owner2468", "Shop");
        View decor = main.getWindow().getDecorView();
        assertTrue(find(decor, main.getString(R.string.armed_away)) != null);

        // The shop's door is open, so arming it is refused; the card shows it arming while it
        // polls, and the shop's own state again once polling gives up.
        tap(main, "Shop");
        tap(main, main.getString(R.string.arming_button_arm_away));
        waitUntil(() -> find(decor, main.getString(R.string.arming)) != null);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return find(decor, main.getString(R.string.disarmed)) != null;
        });
        assertTrue(find(decor, main.getString(R.string.armed_away)) != null);
    }

    @Test
    public void theIssuesCardShowsTheTroubles() throws Exception {
        MainActivity main = signInToDashboard();
        // Several troubles fold under a count until the header is tapped.
        tap(main, "4" + main.getString(R.string.card_issues_issues));
        assertTrue(find(main.getWindow().getDecorView(), "Back Door: low battery") != null);
        assertTrue(find(main.getWindow().getDecorView(), "Panel: AC power failure") != null);
    }
}
