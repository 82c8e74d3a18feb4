/*
 * Checks SVRListModel's playback rules on recorders built in memory, and SVRTimelineView's seek
 * bar window against the current clock. Each recorder comes from the svr helper, which wires up
 * one camera, a playback URL with start, end and speed placeholders, and the given speeds. The
 * model fills that URL from the selected date and speed, turns stream progress into a date, and
 * falls back to a supported speed when the camera changes.
 */
package com.lorvirio.alarmmobile.android.feature.video;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRListModel;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.SVRTimelineView;
import com.lorvirio.alarmmobile.android.webservice.response.SVRAssociatedCameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SVRDynamicPlaybackUrlFormatStringMap;
import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The rules of playing a recorder's (SVR's) recordings: the address asked for, the speeds, the
 * time the progress stands at and the window of the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class SVRTimelineRulesTest {

    private static final long MINUTE = 60_000L;

    /**
     * Placeholder keys are array indices, so key 0 is {speed}, 1 is {start} and 2 is {end}. Times
     * are written as HHmm in UTC, which is why 10:00 appears as 1000, and each speed is labelled
     * with an x suffix, as in 4x.
     */
    private static SVRListItem svr(int id, int cameraId, Integer... speeds) {
        SVRListItem svr = new SVRListItem();
        svr.setDeviceId(id);
        svr.setInstallDate("2024-04-01T00:00:00");
        svr.setPlaybackUrlDateTimeFormat("HHmm");
        svr.setPlaybackUrlTimeZoneInfo("UTC");
        SVRAssociatedCameraListItem camera = new SVRAssociatedCameraListItem();
        camera.setDeviceId(cameraId);
        camera.setVpnRtspEndpoint("rtsp://recorder/play?from={start}&to={end}&speed={speed}");
        svr.setAssociatedCameras(new ArrayList<>(Arrays.asList(camera)));
        ArrayList<SVRDynamicPlaybackUrlFormatStringMap> placeholders = new ArrayList<>();
        String[] formats = {"{speed}", "{start}", "{end}"};
        for (int key = 0; key < formats.length; key++) {
            SVRDynamicPlaybackUrlFormatStringMap placeholder = new SVRDynamicPlaybackUrlFormatStringMap();
            placeholder.setPlaybackUrlEnumKey(key);
            placeholder.setPlaybackUrlEnumFormatString(formats[key]);
            placeholders.add(placeholder);
        }
        svr.setDynamicPlaybackUrlEnumToFormatStringMapping(placeholders);
        ArrayList<SVRSupportedPlaybackSpeed> supported = new ArrayList<>();
        for (int speed : speeds) {
            SVRSupportedPlaybackSpeed playbackSpeed = new SVRSupportedPlaybackSpeed();
            playbackSpeed.setSpeedValue(speed);
            playbackSpeed.setRepresentation(speed + "x");
            supported.add(playbackSpeed);
        }
        svr.setSupportedPlaybackSpeeds(supported);
        return svr;
    }

    @Test
    public void theAddressPlaysTenMinutesASpeedStepAndTheProgressRunsAtTheSpeed() {
        SVRListModel model = new SVRListModel(Arrays.asList(svr(1, 10, 1, 2, 4), svr(2, 20, 1, 2)));
        Date tenUtc = new Date(1714730400000L); // 2024-05-03 10:00 UTC
        model.setSelectedPlayDate(tenUtc);
        model.setCurrentPlaybackSpeed(4);
        // At speed 4 the span runs from 1000 to 1040, forty minutes: ten minutes of play at four
        // times speed.
        assertEquals("rtspsh://recorder/play?from=1000&to=1040&speed=4x", model.getConnectionString());

        // A progress of 30 at speed 4 moves the date 120,000 ms past 10:00, that is 30 seconds
        // times four.
        model.streamProgressChanged(30);
        assertEquals(tenUtc.getTime() + 120_000L, model.getCurrentProgressDate().getTime());

        // The second recorder has no 4x: its fastest speed below that is taken.
        model.selectCamera(1);
        assertEquals(2, model.getCurrentPlaybackSpeed());
        // Selecting by recorder id 1 and camera id 10 puts that recorder's only camera at position
        // 0.
        model.setSelectedSVRAndCamera(1, 10);
        assertEquals(0, model.getSelectedCameraPosition());
    }

    @Test
    public void theTimelineHoldsThePlayDateButReachesNeitherPastNowNorBeforeTheFirstRecording() {
        SVRTimelineView timeline = new SVRTimelineView(RuntimeEnvironment.getApplication());
        SeekBar seekBar = timeline.findViewById(R.id.svr_timeline_seek_bar);
        long now = System.currentTimeMillis();
        Date tenMinutesAgo = new Date(now - 10 * MINUTE);

        // An hour's window centred on ten minutes ago would end in the future: it ends now.
        timeline.update(tenMinutesAgo, null, tenMinutesAgo, SVRScale.HOUR);
        // The hour window has 3600 steps, one per second. The play date, ten minutes before now,
        // sits 50 minutes in; the tolerance of 2 covers the clock moving between reading now here
        // and in the view.
        assertEquals(3600, seekBar.getMax());
        assertEquals(50 * 60, seekBar.getProgress(), 2);

        // Recordings began thirty minutes ago: the window starts there.
        timeline.update(tenMinutesAgo, new Date(now - 30 * MINUTE), tenMinutesAgo, SVRScale.HOUR);
        // With the window starting 30 minutes ago, the play date ten minutes ago is 20 minutes,
        // 1200 seconds, in.
        assertEquals(20 * 60, seekBar.getProgress(), 2);
    }
}
