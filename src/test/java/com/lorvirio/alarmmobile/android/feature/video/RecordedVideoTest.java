/*
 * Robolectric tests that sign in as the demo user against a running StubServer and drive the
 * dashboard's video screens: the saved clips list (delete, play, rename, refresh, share), the SVR
 * timeline, cloud recording playback and the daily summary scrubber. Each test gets a fresh server
 * and a signed-in MainActivity from the @Before method, and the @After method stops the server.
 * The tests move through the UI with the SignedInApp find, tap and waitUntil helpers, and they
 * poll for each asynchronous change rather than sleeping. Menu actions go through the overflow
 * popup, and confirmations go through the latest dialog.
 */
package com.lorvirio.alarmmobile.android.feature.video;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.phone.PhoneSession;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;
import com.lorvirio.module.dsplayer.view.DSProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Recorded video from the dashboard against the stand-in server: saved clips, SVR, cloud
 * recording and the daily summary card.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordedVideoTest {

    private MainActivity mMain;

    /**
     * Starts the server from the default account file before signing in, so the dashboard loads
     * that account's data.
     */
    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    /**
     * Polls until the newest dialog is showing and holds a view matched by the text, then looks
     * that view up again and returns it, because waitUntil reports only that the condition became
     * true.
     */
    private View dialogView(String text) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The menu's entry behind More options, which the phone scrolls to when below the screen. */
    private void tapMenu(int id) throws Exception {
        // The item must exist and be visible first, because the options menu is filled after the
        // screen's data loads. Its title is read so that the entry can be found by text in the
        // overflow popup, which does not carry the menu id.
        waitUntil(() -> shadowOf(mMain).getOptionsMenu().findItem(id) != null
                && shadowOf(mMain).getOptionsMenu().findItem(id).isVisible());
        String title = shadowOf(mMain).getOptionsMenu().findItem(id).getTitle().toString();
        tap(mMain, "More options");
        // The popup is drawn after the tap, so its entry is awaited before it is tapped.
        waitUntil(() -> PhoneSession.findInPopups(title) != null);
        PhoneSession.tap(PhoneSession.findInPopups(title));
    }

    /**
     * The tab labels appear only after the video screen opens, so the tap waits for the label to
     * be found.
     */
    private void openTab(String tab) throws Exception {
        tap(mMain, mMain.getString(R.string.menu_video));
        waitUntil(() -> find(mMain, tab) != null);
        tap(mMain, tab);
    }

    @Test
    public void aSavedClipIsDeletedAnotherPlaysAndIsRenamed() throws Exception {
        openTab(mMain.getString(R.string.video_saved_clips));
        waitUntil(() -> find(mMain, "Doorbell press") != null);
        // The checkbox sits in the row two parents above the description text, so the test climbs
        // there before searching by id.
        View row = (View) find(mMain, "Doorbell press").getParent().getParent();
        tap(row.findViewById(R.id.saved_clip_item_checkbox));
        tapMenu(R.id.delete_menu_item);
        tap(dialogView(mMain.getString(R.string.saved_video_context_menu_delete)));
        // Both conditions are awaited so that the list has reloaded from the server and has not
        // just been emptied.
        waitUntil(() -> find(mMain, "Doorbell press") == null && find(mMain, "Mail carrier") != null);

        tap(mMain, "Mail carrier");
        // The progress shows until the player has read the clip file that came from the server.
        waitUntil(() -> mMain.findViewById(R.id.saved_clip_playback_progress) != null);
        waitUntil(() -> mMain.findViewById(R.id.saved_clip_playback_progress).getVisibility() == View.GONE);
        tap(mMain.findViewById(R.id.saved_clip_desc_edit_button));
        ((EditText) dialogView("Mail carrier")).setText("Package at door");
        tap(dialogView("OK"));
        // Back returns to the list, which then shows the new name.
        mMain.onBackPressed();
        waitUntil(() -> find(mMain, "Package at door") != null);
        // A pull fetches the list again from the server.
        SwipeRefreshLayout pull = mMain.findViewById(R.id.saved_clips_swipe_refresh);
        // The private mListener field of SwipeRefreshLayout is read by reflection so that
        // onRefresh can be called the way a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The name must still show after the refresh ends, which shows that the server kept the
        // rename.
        waitUntil(() -> !pull.isRefreshing() && find(mMain, "Package at door") != null);
    }

    @Test
    public void aShareTappedWhileAClipLoadsIsNotRepeatedForTheNextClip() throws Exception {
        openTab(mMain.getString(R.string.video_saved_clips));
        waitUntil(() -> find(mMain, "Delivery") != null && find(mMain, "Mail carrier") != null);
        // Both clips are checked so that Play has a next clip to move on to.
        tap(((View) find(mMain, "Delivery").getParent().getParent()).findViewById(R.id.saved_clip_item_checkbox));
        tap(((View) find(mMain, "Mail carrier").getParent().getParent()).findViewById(R.id.saved_clip_item_checkbox));
        // The stand-in holds the first clip's bytes back until Share has been tapped.
        Account account = StubServer.start(StubServer.defaultUrl(), Account.DEFAULT_FILE).getAccount();
        // Holding the account's monitor keeps the server from answering until both menu taps are
        // done, so Share arrives while the first clip is still loading.
        synchronized (account) {
            tapMenu(R.id.play_menu_item);
            tapMenu(R.id.share_menu_item);
        }
        // The bytes come: the clip plays and the chooser opens for it.
        waitUntil(() -> mMain.findViewById(R.id.saved_clip_playback_progress).getVisibility() == View.GONE);
        // The first activity started is the share chooser, which opens once for the loaded clip.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(mMain).getNextStartedActivity().getAction());

        // The player's bar: previous, play/pause, next. The next clip loads and is not shared.
        ViewGroup player = mMain.findViewById(R.id.saved_clip_playback_view);
        // Child 1 of the player is the bar, its child 0 is the button row, and index 2 in that row
        // is the next button.
        tap(((ViewGroup) ((ViewGroup) player.getChildAt(1)).getChildAt(0)).getChildAt(2));
        waitUntil(() -> mMain.findViewById(R.id.saved_clip_playback_progress).getVisibility() == View.GONE);
        // No further activity is started, so the earlier Share is not applied to the next clip.
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    @Test
    public void aClipThatPlayedToItsEndPlaysAgainWhenPlayIsTapped() throws Exception {
        openTab(mMain.getString(R.string.video_saved_clips));
        waitUntil(() -> find(mMain, "Mail carrier") != null);
        tap(mMain, "Mail carrier");
        // Playback is ready when the progress view exists and has gone.
        waitUntil(() -> mMain.findViewById(R.id.saved_clip_playback_progress) != null
                && mMain.findViewById(R.id.saved_clip_playback_progress).getVisibility() == View.GONE);

        // The clip file runs ten seconds; then the player's bar offers Play again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        ViewGroup player = mMain.findViewById(R.id.saved_clip_playback_view);
        // Index 1 in the button row is play/pause, which sits between previous and next.
        View playPause = ((ViewGroup) ((ViewGroup) player.getChildAt(1)).getChildAt(0)).getChildAt(1);
        // After the clip ends, the button's content description switches to "Play".
        waitUntil(() -> "Play".equals(playPause.getContentDescription()));
        tap(playPause);
        // The check runs right after the tap with no wait, so the description must change
        // synchronously.
        assertEquals("Pause", playPause.getContentDescription());
    }

    @Test
    public void aRecordingOfThePickedDayAndTimePlaysFromTheRecorder() throws Exception {
        // The times are those of the customer's zone (New York), which is not this device's.
        TimeZone deviceZone = TimeZone.getDefault();
        // The default zone is set to UTC and put back in the finally block, so the device zone
        // differs from the account's zone only while this test runs.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AlarmMobile.getApplicationInstance().getSessionInfoAdapter().setTimeZoneSetting(1);
        try {
            pickAndPlayARecording();
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    private void pickAndPlayARecording() throws Exception {
        openTab(mMain.getString(R.string.video_svr));
        // The timeline text and the "1x" speed label are both awaited so that the SVR view has
        // finished loading.
        waitUntil(() -> mMain.findViewById(R.id.svr_timeline_current_text) != null
                && find(mMain, "1x") != null);
        // Goes one day back from now in the default zone, which the caller has set to UTC.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        tap(mMain.findViewById(R.id.svr_calendar_button));
        ((DatePicker) mMain.findViewById(R.id.svr_calendar_date_picker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) mMain.findViewById(R.id.svr_calendar_time_picker)).setCurrentHour(10);
        ((TimePicker) mMain.findViewById(R.id.svr_calendar_time_picker)).setCurrentMinute(0);
        // Done applies the picked date and time to the timeline.
        tap(mMain.findViewById(R.id.svr_calendar_done_button));
        TextView current = mMain.findViewById(R.id.svr_timeline_current_text);
        // The label shows the picked hour in 12-hour form with AM/PM.
        assertEquals("10:00 AM", current.getText().toString());

        tap(mMain.findViewById(R.id.svr_play_button));
        // Playing: the start glyph goes once the recorder's frames come, and the time runs on.
        waitUntil(() -> mMain.findViewById(R.id.svr_camera_start_glyph).getVisibility() == View.GONE
                && mMain.findViewById(R.id.svr_frame_progress_bar).getVisibility() == View.GONE);
        // The prefix check lets playback run ahead by up to nine minutes, for example "10:03 AM".
        assertTrue(current.getText().toString().startsWith("10:0"));
    }

    @Test
    public void theCloudRecordingPlaysFromAnHourAgo() throws Exception {
        openTab(mMain.getString(R.string.cloud_recording));
        // An enabled play button shows that the cloud timeline has loaded.
        waitUntil(() -> mMain.findViewById(R.id.timeline_scrubber_play_pause_button) != null
                && mMain.findViewById(R.id.timeline_scrubber_play_pause_button).isEnabled());
        TextView position = mMain.findViewById(R.id.timeline_scrubber_playback_date);
        // The position text is saved so the test can later see that it moved on.
        String start = position.getText().toString();

        tap(mMain.findViewById(R.id.timeline_scrubber_play_pause_button));
        // The recorded frames come and the position runs on from where it stood.
        waitUntil(() -> mMain.findViewById(R.id.svr_frame_progress_bar).getVisibility() != View.VISIBLE
                && !start.equals(position.getText().toString()));
    }

    /** The progress of each clip of the daily summary's scrubber, in percent. */
    private float[] scrubberProgress() {
        // There is one entry per row the RecyclerView has attached, so the array is empty before
        // any rows are laid out.
        RecyclerView scrubber = mMain.findViewById(R.id.scrubber_recycler_view);
        float[] progress = new float[scrubber.getChildCount()];
        for (int i = 0; i < progress.length; i++) {
            progress[i] = ((DSProgressBar) scrubber.getChildAt(i).findViewById(R.id.progressBar)).getProgress();
        }
        return progress;
    }

    @Test
    public void theDailySummaryPlaysTheDaysClipsAndTheScrubberMovesThroughThem() throws Exception {
        // The day of the latest saved clips has two: the card downloads both.
        waitUntil(() -> find(mMain, mMain.getString(R.string.daily_summary)) != null
                && scrubberProgress().length == 2
                && mMain.findViewById(R.id.ds_progress_bar).getVisibility() != View.VISIBLE);
        tap(mMain, mMain.getString(R.string.daily_summary));
        // The first clip playing shows as its progress rising above zero.
        waitUntil(() -> scrubberProgress()[0] > 0);

        // A tap on the second clip plays it; the first counts as seen.
        RecyclerView scrubber = mMain.findViewById(R.id.scrubber_recycler_view);
        // Index 1 is the second clip's row in the scrubber.
        tap(scrubber.getChildAt(1));
        // The first clip at 100 percent counts as seen, and progress above zero on the second
        // shows that it is playing.
        waitUntil(() -> scrubberProgress()[0] == 100 && scrubberProgress()[1] > 0);
    }
}
