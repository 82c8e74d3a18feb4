package com.lorvirio.alarmmobile.android.feature.security.view;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.hold;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Arming and disarming from the security card, and the issues card's troubles, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCardTest {

    /**
     * Only the server starts here. Each test signs in itself, because one test uses another
     * account.
     */
    @Before
    public void startServer() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private static MainActivity signInToDashboard() throws Exception {
        return SignedInApp.signInToDashboard("demo", "demo1234", "System");
    }

    /** Holds the Police panic button until the panic goes out, and waits for the alarm's buttons. */
    private static void raisePolicePanic(MainActivity main) throws Exception {
        View decor = main.getWindow().getDecorView();
        // Held for 2500 ms, the same hold the panic test below uses.
        hold(((ViewGroup) find(decor, "Police").getParent()).findViewById(R.id.icon_container), 2500);
        waitUntil(() -> {
            // Each poll moves the main looper a second ahead, so the countdown ticks without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Police panic sent") != null;
        });
        // Back closes the sent dialog, uncovering the dashboard behind it.
        ShadowDialog.getLatestDialog().onBackPressed();
        waitUntil(() -> find(decor, main.getString(R.string.cancel_verify_alarm_hold_false_alarm)) != null);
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
        // Replaces the default server started in setup with the two-partition account.
        StubServer.stopRunning();
        SignedInApp.startServer("src/test/resources/server/two-partitions-account.json");
        MainActivity main = SignedInApp.signInToDashboard("owner", "owner2468", "Shop");
        View decor = main.getWindow().getDecorView();
        // One partition starts armed away. The last assert checks it still is, so only Shop's
        // state changed.
        assertTrue(find(decor, main.getString(R.string.armed_away)) != null);

        // The shop's door is open, so arming it is refused; the card shows it arming while it
        // polls, and the shop's own state again once polling gives up.
        tap(main, "Shop");
        tap(main, main.getString(R.string.arming_button_arm_away));
        waitUntil(() -> find(decor, main.getString(R.string.arming)) != null);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The looper is moved a second at a time until polling gives up and the card falls
            // back to disarmed.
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

    @Test
    public void aNewAlarmKeepsItsButtonsAfterTheLastCountdownRanOutWhileThePhoneSlept() throws Exception {
        MainActivity main = signInToDashboard();
        View decor = main.getWindow().getDecorView();
        String holdForFalseAlarm = main.getString(R.string.cancel_verify_alarm_hold_false_alarm);
        raisePolicePanic(main);

        // The countdown runs to its last seconds, then the phone sleeps past its end, so its last
        // tick was still a few seconds.
        TextView timer = decor.findViewById(R.id.timer_text);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // "0:0" on the m:ss timer means under ten seconds are left, for example "0:07".
            return timer.getText().toString().startsWith("0:0");
        });
        // A minute of sleep takes the clock past the countdown's end while its last tick still
        // showed seconds left.
        ShadowSystemClock.simulateDeepSleep(Duration.ofMinutes(1));
        // The buttons must go once the expired countdown is noticed.
        waitUntil(() -> find(decor, holdForFalseAlarm) == null);

        // A second alarm, seen on coming back to the dashboard, gets its own two minutes.
        raisePolicePanic(main);
        tap(main, "Lights");
        // Leaving the dashboard hides the alarm's buttons.
        waitUntil(() -> find(decor, holdForFalseAlarm) == null);
        main.onBackPressed();
        waitUntil(() -> find(decor, holdForFalseAlarm) != null);
        // Fifteen seconds is more than the old countdown had left. The buttons still showing means
        // the new alarm's countdown started afresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(find(decor, holdForFalseAlarm) != null);
    }
}
