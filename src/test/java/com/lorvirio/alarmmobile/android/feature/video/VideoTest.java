/*
 * Exercises video on a signed-in dashboard against the stub server: the card's grid and camera
 * picker, the live view's presets and record-now, play-all, camera grouping, per-camera resolution
 * and a recording schedule's switch. Screen steps use tap, find and waitUntil, with tapInDialog
 * for dialogs and shown for the first visible view with an id. Server-side effects are read from
 * the stub's account by reflection, while holding a lock on the account. The Before step signs in
 * on the default account file and the After step stops the server.
 */
package com.lorvirio.alarmmobile.android.feature.video;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.util.RecordingScheduleHelper;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetRecordingSchedulesRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetRecordingSchedulesResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListItem;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModelManager;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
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

    /**
     * Polls until the latest dialog is showing and holds the text before tapping it, since the
     * dialog opens after the tap that asks for it.
     */
    private void tapInDialog(String text) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** The first view with the id that is shown. */
    private View shown(int id) {
        // The search starts from the activity's decor view, so views in dialog windows are not
        // reached.
        return findId(mMain.getWindow().getDecorView(), id);
    }

    /**
     * This is a depth-first search that stops at any view that is not VISIBLE, so nothing under a
     * hidden or gone parent is returned. The first match in child order wins, and null means no
     * shown view has the id.
     */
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
        // The restart glyph and the Live text are awaited together so the tap lands on the live
        // screen rather than the card.
        tap(mMain, "Video");
        waitUntil(() -> find(mMain, "Live") != null && shown(R.id.live_video_restart_glyph) != null);
        tap(shown(R.id.live_video_restart_glyph));
        // The controls come once the first frame from the server has been drawn.
        waitUntil(() -> shown(R.id.video_camera_record_now_button) != null);
        // The dialog that follows playback is confirmed with OK so callers can go on to the live
        // controls.
        tapInDialog("OK");
    }

    @Test
    public void theVideoCardShowsTheAccountsCamerasWithTheirFrames() throws Exception {
        // The card opens on the group of all cameras, a grid of their latest frames.
        waitUntil(() -> find(mMain, "All Cameras") != null);
        // The grid's first row must hold two cells, and each cell's image_view_16x9 is polled
        // until a frame has been drawn into it.
        android.view.ViewGroup grid = (android.view.ViewGroup) shown(R.id.video_live_player);
        android.view.ViewGroup row = (android.view.ViewGroup) grid.getChildAt(0);
        assertEquals(2, row.getChildCount());
        for (int i = 0; i < 2; i++) {
            View cell = row.getChildAt(i);
            waitUntil(() -> ((android.widget.ImageView) findId(cell, R.id.image_view_16x9)).getDrawable() != null);
        }
        // A camera of its own is picked from the list.
        ((android.widget.Spinner) shown(R.id.video_camera_spinner)).setSelection(1);
        // The spinner is moved off the all-cameras entry at position 0 to the entry at position 1,
        // and the card then shows Driveway once the selection has been handled.
        waitUntil(() -> find(mMain, "Driveway") != null);
    }

    @Test
    public void theLiveViewPlaysMovesToAPresetAndRecordsAClip() throws Exception {
        playDriveway();
        tap(shown(R.id.video_camera_presets_button));
        // Choosing Front Porch from the presets dialog leads to a second dialog, closed with OK.
        tapInDialog("Front Porch");
        tapInDialog("OK");

        // The clip count is taken before recording, so the wait below needs exactly one new clip
        // whatever the account held before.
        int clips = savedClips().size();
        tap(shown(R.id.video_camera_record_now_button));
        tapInDialog("OK");
        // Both the toast and the stored clip are awaited: the toast comes from the app, and the
        // count shows the server kept the recording.
        waitUntil(() -> ShadowToast.showedToast(mMain.getString(R.string.live_video_recording_toast)));
        waitUntil(() -> savedClips().size() == clips + 1);
    }

    /** The clips the stand-in holds for the account. */
    private static java.util.List<?> savedClips() throws Exception {
        // Reads the account's private savedClips list by reflection while holding the account's
        // lock, and copies it so the caller can count it after the lock is released.
        Account account = StubServer.start(StubServer.defaultUrl(), Account.DEFAULT_FILE).getAccount();
        java.lang.reflect.Field clips = Account.class.getDeclaredField("savedClips");
        clips.setAccessible(true);
        synchronized (account) {
            return new java.util.ArrayList<>((java.util.List<?>) clips.get(account));
        }
    }

    @Test
    public void theCardPlaysAllCamerasOfTheAllCamerasGroupAtOnce() throws Exception {
        // The glyph is awaited together with the group title so the tap lands on the all-cameras
        // group.
        waitUntil(() -> find(mMain, "All Cameras") != null && shown(R.id.live_video_play_all_glyph) != null);
        tap(shown(R.id.live_video_play_all_glyph));
        tapInDialog("OK");
        // Both cells of the grid stream: neither shows its play button any more.
        View card = shown(R.id.live_camera_fragment);
        // A streaming cell shows neither its restart glyph nor its still image, so the wait passes
        // only when no cell in the card shows either.
        waitUntil(() -> findId(card, R.id.live_video_restart_glyph) == null && findId(card, R.id.image_view_16x9) == null);
    }

    @Test
    public void camerasAreGroupedSingleAndByFourWhenAnAllCamerasGroupIsAsked() {
        java.util.List<CameraListItem> cameras = new java.util.ArrayList<>();
        for (int i = 0; i < 5; i++) {
            CameraListItem camera = new CameraListItem();
            camera.setMacAddress("mac" + i);
            cameras.add(camera);
        }
        CameraGroupModelManager manager = new CameraGroupModelManager();
        // With an all-cameras group asked for, there are six groups, that group plus five single
        // ones. The grid splits the five cameras into one page of four and one page of one.
        manager.updateCameraList(cameras, true, "All Cameras");
        assertEquals("All Cameras", manager.getCameraGroupDescriptions().get(0));
        assertEquals(6, manager.getGroupCount());
        assertEquals(2, manager.getGridCameraGroups().size());
        assertEquals(4, manager.getGridCameraGroup(0).getMemberCount());
        assertEquals(1, manager.getGridCameraGroup(1).getMemberCount());

        // One camera, or a screen that pages single cameras only, gets no all-cameras group.
        manager.updateCameraList(cameras.subList(0, 1), true, "All Cameras");
        assertEquals(1, manager.getGroupCount());
        manager.updateCameraList(cameras, false, "All Cameras");
        assertEquals(5, manager.getGroupCount());
        // Without the all-cameras group there are five groups, and the grid groups equal the
        // single-camera groups.
        assertEquals(manager.getSingleCameraGroups(), manager.getGridCameraGroups());
    }

    @Test
    public void aCamerasResolutionIsChosenInTheVideoSettingsAndAskedOfTheCamera() throws Exception {
        // Only the MAC and the resolution-command flag are set. The resolution read before any
        // choice is kept as the automatic value to compare against at the end.
        CameraListItem driveway = new CameraListItem();
        driveway.setMacAddress("00:0F:7C:00:00:70");
        driveway.setSupportsMobileResolutionCommands(true);
        int automatic = VideoUtils.getResolutionForCamera(mMain, driveway);
        tap(mMain, "Video");
        // The settings entry and then the device list appear later, so the list is awaited until
        // Backyard is in it; this ensures the camera rows are loaded before Driveway is tapped.
        waitUntil(() -> find(mMain, mMain.getString(R.string.video_settings)) != null);
        find(mMain, mMain.getString(R.string.video_settings)).performClick();
        waitUntil(() -> mMain.findViewById(R.id.device_list_layout) != null
                && find(mMain.findViewById(R.id.device_list_layout), "Backyard") != null);
        View cameras = mMain.findViewById(R.id.device_list_layout);
        tap(find(cameras, "Driveway"));
        tapInDialog(mMain.getString(R.string.video_settings_resolution_high));
        tapInDialog("OK");
        // The high label showing means the choice was saved; from then the item built above reads
        // resolution 2 and gets a resolution request.
        waitUntil(() -> find(mMain, mMain.getString(R.string.video_settings_resolution_high)) != null);
        assertEquals(2, VideoUtils.getResolutionForCamera(mMain, driveway));
        assertNotNull(VideoUtils.getRtspResolutionRequestForCamera(driveway, mMain, 1));

        // Back to automatic: the connection decides again.
        tap(find(cameras, "Driveway"));
        tapInDialog(mMain.getString(R.string.video_settings_resolution_automatic));
        tapInDialog("OK");
        waitUntil(() -> find(mMain, mMain.getString(R.string.video_settings_resolution_high)) == null);
        assertEquals(automatic, VideoUtils.getResolutionForCamera(mMain, driveway));
        // A camera that takes no resolution commands is not asked.
        driveway.setSupportsMobileResolutionCommands(false);
        // With its command flag turned off, the same item gets no request.
        assertNull(VideoUtils.getRtspResolutionRequestForCamera(driveway, mMain, 1));
    }

    @Test
    public void aRecordingScheduleRowTurnsItsScheduleOnAndOff() throws Exception {
        // Fetches the recording schedules for Driveway's MAC straight through the app's request
        // processor and catches the answer with a model delegate.
        AlarmMobile app = AlarmMobile.getApplicationInstance();
        final GetRecordingSchedulesResponse[] answer = new GetRecordingSchedulesResponse[1];
        // The delegate accepts updates only for GetRecordingSchedulesRequest, matched by canonical
        // class name, and stores the answer in a one-slot array the anonymous class can write to.
        // Its other callbacks do nothing.
        app.addModelDelegate(new ModelDelegate() {
            public boolean isUpdateRelevant(String requestClassName) {
                return requestClassName.equals(GetRecordingSchedulesRequest.class.getCanonicalName());
            }
            public <T extends BaseResponse> void handleUpdate(T response, android.os.Bundle extras) {
                answer[0] = (GetRecordingSchedulesResponse) response;
            }
            public void handlePollingStarted(android.os.Bundle extras) { }
            public <T extends BaseResponse> void uberPollingSucceeded(T response, android.os.Bundle extras) { }
            public <T extends BaseResponse> void uberPollingTimedOut(T response, android.os.Bundle extras) { }
            public void doRequestFinished(android.os.Bundle extras) { }
            public <T extends BaseTokenRequest> void handleNoConnection(T request) { }
            public void onRetryDialogCanceled(String requestClassName) { }
            public void onRetryDialogConfirmed(String requestClassName) { }
        });
        GetRecordingSchedulesRequest request = new GetRecordingSchedulesRequest(app.getSelectedCustomerId(), "00:0F:7C:00:00:70", false);
        // The listener ties the request to the app that holds the delegate added above; queueing
        // is asynchronous, hence the wait.
        request.setListener(new BaseModelRequestListener<>(request, app));
        app.getRequestProcessor().queueRequest(request);
        waitUntil(() -> answer[0] != null);
        // Only the Driveway's schedule, with its camera.
        assertEquals(1, answer[0].getRecordingsList().size());
        RecordingsListItem schedule = answer[0].getRecordingsList().get(0);
        assertEquals("Driveway", schedule.getCameraList().get(0).getCameraDescription());

        // A bare layout with a child carrying the recording_schedules_layout id gives the helper a
        // place for its rows; the first row there is the Driveway schedule.
        android.widget.LinearLayout screen = new android.widget.LinearLayout(mMain);
        android.widget.LinearLayout rows = new android.widget.LinearLayout(mMain);
        rows.setId(R.id.recording_schedules_layout);
        screen.addView(rows);
        RecordingScheduleHelper.getRecordingScheduleView(mMain, screen, answer[0].getRecordingsList());
        android.widget.Switch toggle = rows.getChildAt(0).findViewById(R.id.recordings_list_item_toggle_switch);
        // The schedule starts enabled, and the effect of unchecking the switch is awaited on the
        // server, where schedule 31 must become disabled.
        assertEquals(true, toggle.isChecked());
        toggle.setChecked(false);
        waitUntil(() -> !scheduleEnabled(31));
    }

    /**
     * Finds the server's schedule with the given id by reflecting over its private fields under
     * the account's lock, and returns its enabled flag. An unknown id fails the test with an
     * AssertionError rather than returning false.
     */
    private static boolean scheduleEnabled(int id) throws Exception {
        Account account = StubServer.start(StubServer.defaultUrl(), Account.DEFAULT_FILE).getAccount();
        java.lang.reflect.Field schedules = Account.class.getDeclaredField("recordingSchedules");
        schedules.setAccessible(true);
        synchronized (account) {
            for (Object schedule : (java.util.List<?>) schedules.get(account)) {
                java.lang.reflect.Field idField = schedule.getClass().getDeclaredField("id");
                java.lang.reflect.Field enabled = schedule.getClass().getDeclaredField("enabled");
                idField.setAccessible(true);
                enabled.setAccessible(true);
                if (idField.getInt(schedule) == id) {
                    return enabled.getBoolean(schedule);
                }
            }
        }
        throw new AssertionError("no schedule " + id);
    }
}
