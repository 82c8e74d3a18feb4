package com.lorvirio.alarmmobile.android.feature.video;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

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

import java.lang.reflect.Field;

/**
 * Recorded video from the dashboard against the stand-in server: saved clips, SVR, cloud
 * recording and the daily summary card.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordedVideoTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private View dialogView(String text) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The menu's button, in the bar or behind More options. */
    private void tapMenu(int id) throws Exception {
        waitUntil(() -> shadowOf(mMain).getOptionsMenu().findItem(id) != null
                && shadowOf(mMain).getOptionsMenu().findItem(id).isVisible());
        tap(shadowOf(mMain).getOptionsMenu().findItem(id).getActionView());
    }

    private void openTab(String tab) throws Exception {
        tap(mMain, mMain.getString(R.string.menu_video));
        waitUntil(() -> find(mMain, tab) != null);
        tap(mMain, tab);
    }

    @Test
    public void aSavedClipIsDeletedAnotherPlaysAndIsRenamed() throws Exception {
        openTab(mMain.getString(R.string.video_saved_clips));
        waitUntil(() -> find(mMain, "Doorbell press") != null);
        View row = (View) find(mMain, "Doorbell press").getParent().getParent();
        tap(row.findViewById(R.id.saved_clip_item_checkbox));
        tapMenu(R.id.delete_menu_item);
        tap(dialogView(mMain.getString(R.string.saved_video_context_menu_delete)));
        waitUntil(() -> find(mMain, "Doorbell press") == null && find(mMain, "Delivery") != null);

        tap(mMain, "Delivery");
        // The progress shows until the player has read the clip file that came from the server.
        waitUntil(() -> mMain.findViewById(R.id.saved_clip_playback_progress) != null);
        waitUntil(() -> mMain.findViewById(R.id.saved_clip_playback_progress).getVisibility() == View.GONE);
        tap(mMain.findViewById(R.id.saved_clip_desc_edit_button));
        ((EditText) dialogView("Delivery")).setText("Package at door");
        tap(dialogView("OK"));
        mMain.onBackPressed();
        waitUntil(() -> find(mMain, "Package at door") != null);
        // A pull fetches the list again from the server.
        SwipeRefreshLayout pull = mMain.findViewById(R.id.saved_clips_swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitUntil(() -> !pull.isRefreshing() && find(mMain, "Package at door") != null);
    }
}
