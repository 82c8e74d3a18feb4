package com.lorvirio.alarmmobile.android.feature.video;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Push to talk on the live view of the stand-in's two-way audio camera (Backyard), which streams
 * through the service's relay and takes the phone's microphone audio.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoWayAudioTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        // Granted before sign-in, so any check of RECORD_AUDIO already finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Video");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void holdingTheTalkButtonSendsTheMicrophoneToTheCamera() throws Exception {
        // The dashboard's video card has push to talk (the Video screen's Live tab does not).
        waitUntil(() -> shown(card(), R.id.live_video_restart_glyph) != null);
        // Backyard is picked from the camera list; its page replaces the grid of all cameras.
        android.widget.Spinner spinner = (android.widget.Spinner) shown(card(), R.id.video_camera_spinner);
        tap(spinner);
        // Entry 0 is the all-cameras group. Entry 2 must stay the camera that audioBytes reads at
        // list index 1.
        spinner.setSelection(2);
        // The single camera's page replaces the grid's glyph, so this waits for the new page to
        // show.
        waitUntil(() -> shown(card(), R.id.live_video_restart_glyph) != null);
        tap(shown(card(), R.id.live_video_restart_glyph));

        // The camera asks for the microphone; the system answers at once, as it is granted.
        waitUntil(() -> shadowOf(mMain).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(mMain).getLastRequestedPermission();
        // Robolectric only records the request, so the grant is passed back by hand with the
        // recorded request code.
        mMain.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        waitUntil(() -> shown(card(), R.id.external_twa_ptt_button_wrapper) != null);
        View talk = shown(card(), R.id.external_twa_ptt_button_wrapper);
        // Both touch events share this down time, so the release ends the same press.
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A quarter second of 8 kHz 16-bit audio reaches the camera.
        waitUntil(() -> audioBytes() >= 4000);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the release's main-thread work before the test ends and the server stops.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The audio bytes the stand-in's Backyard camera took. */
    private static long audioBytes() throws Exception {
        Account account = StubServer.start(StubServer.defaultUrl(), Account.DEFAULT_FILE).getAccount();
        // The private field is read by name, so renaming it in Account fails here only at run
        // time.
        java.lang.reflect.Field cameras = Account.class.getDeclaredField("cameras");
        cameras.setAccessible(true);
        // Read while holding the account's monitor, so a writer that locks it cannot change the
        // list midway.
        synchronized (account) {
            Object backyard = ((java.util.List<?>) cameras.get(account)).get(1);
            java.lang.reflect.Field bytes = backyard.getClass().getDeclaredField("audioBytes");
            bytes.setAccessible(true);
            return bytes.getLong(backyard);
        }
    }

    private View card() {
        return shown(mMain.getWindow().getDecorView(), R.id.live_camera_fragment);
    }

    /** The first view with the id that is shown. */
    private static View shown(View view, int id) {
        // A hidden view hides its whole subtree. The first visible match in depth-first child
        // order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
