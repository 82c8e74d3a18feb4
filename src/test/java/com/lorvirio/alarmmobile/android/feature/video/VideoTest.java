package com.lorvirio.alarmmobile.android.feature.video;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The video card and the live video screens against the stand-in server, whose cameras send
 * still frames as their live stream.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Video");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private void tapInDialog(String text) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** The first view with the id that is shown. */
    private View shown(int id) {
        return findId(mMain.getWindow().getDecorView(), id);
    }

    private static View findId(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findId(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the live video screen from the card and plays the first camera until its controls show. */
    private void playDriveway() throws Exception {
        tap(mMain, "Video");
        waitUntil(() -> find(mMain, "Live") != null && shown(R.id.live_video_restart_glyph) != null);
        tap(shown(R.id.live_video_restart_glyph));
        // The controls come once the first frame from the server has been drawn.
        waitUntil(() -> shown(R.id.video_camera_record_now_button) != null);
        tapInDialog("OK");
    }

    @Test
    public void theVideoCardShowsTheAccountsCamerasWithTheirFrames() throws Exception {
        waitUntil(() -> find(mMain, "Driveway") != null);
        View card = shown(R.id.live_camera_fragment);
        waitUntil(() -> ((android.widget.ImageView) findId(card, R.id.image_view_16x9)).getDrawable() != null);
    }

    @Test
    public void theLiveViewPlaysMovesToAPresetAndRecordsAClip() throws Exception {
        playDriveway();
        tap(shown(R.id.video_camera_presets_button));
        tapInDialog("Front Porch");
        tapInDialog("OK");

        tap(shown(R.id.video_camera_record_now_button));
        tapInDialog("OK");
        waitUntil(() -> ShadowToast.showedToast(mMain.getString(R.string.live_video_recording_toast)));
        waitUntil(() -> savedClips().size() == 4);
    }

    /** The clips the stand-in holds for the account. */
    private static java.util.List<?> savedClips() throws Exception {
        Account account = StubServer.start(StubServer.defaultUrl(), Account.DEFAULT_FILE).getAccount();
        java.lang.reflect.Field clips = Account.class.getDeclaredField("savedClips");
        clips.setAccessible(true);
        synchronized (account) {
            return new java.util.ArrayList<>((java.util.List<?>) clips.get(account));
        }
    }
}
