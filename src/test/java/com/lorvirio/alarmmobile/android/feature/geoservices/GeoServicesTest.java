package com.lorvirio.alarmmobile.android.feature.geoservices;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.Menu;
import android.widget.Switch;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.geoservices.service.GeofenceManager;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.phone.HostEvents;
import com.lorvirio.alarmmobile.stub.phone.PlayServicesLocation;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Geo-services: the phone is tracked from the geo-services screen, the hourly sync registers the
 * account's fences with Play services, and a crossing Play services reports reaches the server,
 * held back while the phone was still.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoServicesTest {

    private MainActivity mMain;
    private StubServer mServer;
    private Application mApp;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        // This handle reads the account the phone reports to: its last crossing, count and pause.
        mServer = StubServer.start(AlarmMobileSettings.getServerUrl(), Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
        mApp = RuntimeEnvironment.getApplication();
        // Granted before any test turns tracking on.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() throws Exception {
        // The geofence manager lives for the process: stopped, as the app stops it, it leaves
        // nothing scheduled or registered for the next test; dropped, the next test's process
        // starts without the last detected activity of this one.
        AlarmMobile.getApplicationInstance().stopLocationService();
        // The field is static, so it is cleared on no instance, by reflection.
        Field manager = GeofenceManager.class.getDeclaredField("sGeofenceManager");
        manager.setAccessible(true);
        manager.set(null, null);
        StubServer.stopRunning();
    }

    private void tapInDialog(String text) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private Switch geoSwitch() {
        return mMain.findViewById(R.id.geo_services_switch);
    }

    /** Turns tracking on from the settings' geo-services screen, then lets the hour to the first sync pass. */
    private void trackThisPhone() throws Exception {
        // The options menu is null until built, so it is rebuilt before the wait.
        mMain.invalidateOptionsMenu();
        waitUntil(() -> shadowOf(mMain).getOptionsMenu() != null);
        Menu menu = shadowOf(mMain).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (mMain.getString(R.string.settings).contentEquals(menu.getItem(i).getTitle())) {
                mMain.onOptionsItemSelected(menu.getItem(i));
            }
        }
        waitUntil(() -> find(mMain, mMain.getString(R.string.settings_geo_services)) != null);
        tap(mMain, mMain.getString(R.string.settings_geo_services));
        // The switch stays disabled until its state loads, and a click before then would be lost.
        waitUntil(() -> geoSwitch() != null && geoSwitch().isEnabled());
        geoSwitch().performClick();
        // Turning on asks twice, in this order; each wait also skips the dialog closed just
        // before.
        tapInDialog(mMain.getString(R.string.geo_services_turn_on));
        tapInDialog(mMain.getString(R.string.geo_services_allow));
        waitUntil(() -> geoSwitch().isChecked() && geoSwitch().isEnabled());

        // An hour of main-looper time runs the first hourly sync. The fence list then shows what
        // it registered with Play services.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        waitUntil(() -> PlayServicesLocation.fenceIds().contains("1"));
    }

    /** Whether the JobIntentService of that name still works on its thread. */
    private static boolean working(String service) {
        // Every live thread is checked by exact name, so this is also false before the service has
        // started. Callers idle the main looper first so that it has.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(service));
    }

    private String lastCrossing() {
        return mServer.getAccount().phone().lastCrossing;
    }

    @Test
    public void theHourlySyncRegistersTheAccountsFences() throws Exception {
        trackThisPhone();
        assertEquals("[1]", PlayServicesLocation.fenceIds().toString());
    }

    @Test
    public void aFenceCrossingReachesTheServer() throws Exception {
        trackThisPhone();
        // Fence 1 is exited at that point; the server records it as "left 1".
        HostEvents.fence(mApp, "1 exit 40.72 -74.01");
        waitUntil(() -> "left 1".equals(lastCrossing()));
    }

    @Test
    public void aCrossingWhileStillWaitsForMovementAndPausingStopsTracking() throws Exception {
        trackThisPhone();
        HostEvents.activity(mApp, "still");
        // Activities and crossings go to two services, each working on its own thread: the
        // crossing is sent only once the still activity has been taken in.
        shadowOf(Looper.getMainLooper()).idle();
        // The crossing must come after the still activity has been taken in, or it would not be
        // held.
        waitUntil(() -> !working("ActivityRecognitionJobIntentService"));
        // Keeps the two events from sharing a millisecond.
        Thread.sleep(5);
        HostEvents.fence(mApp, "1 enter 40.7128 -74.006");
        // A second and a half of wall time, long enough for an unheld crossing to arrive. Null
        // then shows it was held.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(lastCrossing());

        Thread.sleep(5);
        HostEvents.activity(mApp, "walking");
        waitUntil(() -> "entered 1".equals(lastCrossing()));

        // A second click pauses tracking, and the server records the pause.
        geoSwitch().performClick();
        waitUntil(() -> mServer.getAccount().phone().geoPaused);
    }

    @Test
    public void twoCrossingsHeldWhileStillBothReachTheServerOnceThePhoneMoves() throws Exception {
        trackThisPhone();
        HostEvents.activity(mApp, "still");
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> !working("ActivityRecognitionJobIntentService"));
        // Each crossing is taken in on a thread of its own: the exit is held before the enter comes.
        for (String crossing : new String[] {"1 exit 40.72 -74.01", "1 enter 40.7128 -74.006"}) {
            Thread.sleep(5);
            HostEvents.fence(mApp, crossing);
            shadowOf(Looper.getMainLooper()).idle();
            // Each crossing's thread ends before the next is sent, so both are held, in order.
            waitUntil(() -> !working("GeofenceTransitionsJobIntentService"));
        }

        // Walking sends both held crossings, each as a job of its own.
        Thread.sleep(5);
        HostEvents.activity(mApp, "walking");
        // Exactly two, one job for each held crossing.
        waitUntil(() -> mServer.getAccount().phone().crossings == 2);
    }
}
