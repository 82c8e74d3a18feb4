/*
 * All screen state lives in the shared CloudRecorderState, and each view method is handed that
 * object to draw from. Requests go out through the client, and the answers come back through
 * onUpdate with extra data. That extra data lets late answers be told from current ones: the
 * camera id for gaps, and the clip segment and send time for streams. Player callbacks are posted
 * through the UI handler before they touch state. In those callbacks, a stream other than mStream
 * is ignored, so a player that has already been let go cannot change the state.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.CameraResolutionEnum;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ContinuousVideoDeviceEnum;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model.CloudRecorderState;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model.TimelineScaleEnum;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.ui.fragment.CloudRecordingView;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingDevice;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingEvent;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.GetContinuousRecordingDeviceListResponse;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.GetContinuousRecordingEventsResponse;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.GetContinuousRecordingStreamResponse;
import com.lorvirio.alarmmobile.android.feature.video.common.util.PlaybackSpeedEnum;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.presenter.video.BaseVideoPresenterMvp;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.MVPHandler;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.videostreamer.RtspStreamProperties;
import com.lorvirio.alarmmobile.android.videostreamer.RtspUrl;
import com.lorvirio.alarmmobile.android.videostreamer.Stream;
import com.lorvirio.alarmmobile.android.videostreamer.StreamEndpointEnum;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.Arrays;
import java.util.Date;

/**
 * Plays the continuous recordings of the account's cameras (in the cloud or on SVRs). A stream is
 * asked for at the current position; it is played on the view's surface once both the answer and
 * the surface are there, and its progress moves the position (and the clip, when it runs past it).
 * Moving the position while streaming opens a new stream there. Every stream opened is ended on
 * the server when it is left.
 */
public class CloudRecordingPresenterImpl extends BaseVideoPresenterMvp<CloudRecordingView, CloudRecordingClient> implements CloudRecordingPresenter {

    /**
     * Each Stream callback below posts its work here rather than changing the state where it was
     * called.
     */
    private final MVPHandler mUiThreadHandler;
    /**
     * This is the same object the view reads in updateView and the other view calls, so any change
     * here shows on the next refresh.
     */
    private final CloudRecorderState mCloudRecorderState;

    /**
     * Null when no player exists. Callbacks compare their stream with this to drop events from a
     * player already stopped.
     */
    private Stream mStream;
    /**
     * The URL from the last good stream answer, kept until the surface exists. It is cleared on
     * each new request and on stop so an old URL is never connected.
     */
    private String mStreamUrl;
    /**
     * Set by surfaceCreated and cleared by play and surfaceDestroyed. connect runs only once both
     * this and mStreamUrl are present, in whichever order they arrive.
     */
    private boolean mSurfaceReady;
    /**
     * Set in onSavedInstanceState and used once in onViewCreated.
     */
    private boolean mShouldRestartStream;
    /**
     * True while a finger is on the scrubber, so that stream progress does not pull the scrubber
     * out from under it.
     */
    private boolean mUserSeeking;
    /**
     * The send time of the newest stream request. An answer that carries any other time is stale.
     */
    private long mTimeLastStreamRequestSent;

    public CloudRecordingPresenterImpl(AlarmApplication alarmApplication, MVPHandler uiThreadHandler, CloudRecorderState cloudRecorderState) {
        super(alarmApplication);
        mUiThreadHandler = uiThreadHandler;
        mCloudRecorderState = cloudRecorderState;
    }

    @Override
    protected CloudRecordingClient createClient() {
        return new CloudRecordingClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onViewCreated() {
        CloudRecordingView v = getView();
        if (v == null) {
            return;
        }

        if (!VideoUtils.versionSupportsRtspStreaming()) {
            v.showNotSupportedView();
        } else if (mCloudRecorderState.getDevices() == null) {
            v.showLoadingView();
            // SVRs are asked for only with NVR read permission; continuous video devices are
            // always asked for.
            getClient().doGetContinuousRecordingDeviceListRequest(mPermissionsManager.hasReadPermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR), true);
        } else {
            // A state handed over while streaming (fullscreen), or a screen rebuilt while
            // streaming, goes on playing.
            boolean restart = mShouldRestartStream || mCloudRecorderState.isStreaming();
            // Cleared so that a single save restarts playback only once.
            mShouldRestartStream = false;
            showSelectedDevice();
            // Playback resumes only if the selected camera can still be played (permission and
            // responding).
            if (restart && canPlaySelectedDevice()) {
                play();
            }
        }
    }

    @Override
    public void onSavedInstanceState() {
        // onStop's pause moves the state out of CONNECTING/PLAYING, so whether the screen was
        // streaming must be captured here to survive into onViewCreated.
        mShouldRestartStream = mCloudRecorderState.isStreaming();
    }

    @Override
    public void onStop() {
        super.onStop();
        // pause also ends the open stream on the server.
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stopStream leaves the state unchanged. A state still CONNECTING or PLAYING therefore
        // makes the next onViewCreated play again.
        stopStream();
    }

    @Override
    public boolean shouldShowSpinner() {
        // A camera picker only makes sense with more than one camera.
        return mCloudRecorderState.getDevices() != null && mCloudRecorderState.getDevices().size() > 1;
    }

    @Override
    public void onCreateOptionsMenu(CloudRecordingView cloudRecordingView) {
        if (!hasViewChangeVideoSettingsPermission()) {
            cloudRecordingView.disableSettingsButton();
        }
        updateCameraList(cloudRecordingView);
    }

    @Override
    public void onStartCalled(CloudRecordingView cloudRecordingView) {
        updateCameraList(cloudRecordingView);
    }

    private void updateCameraList(CloudRecordingView v) {
        if (mCloudRecorderState.getDevices() != null && !mCloudRecorderState.getDevices().isEmpty()) {
            // Nothing is set while the list is missing or empty.
            v.setCameraList(mCloudRecorderState.getCameraNames(), mCloudRecorderState.getSelectedDevicePosition());
        }
    }

    @Override
    public void settingsMenuItemClicked(CloudRecordingView cloudRecordingView) {
        cloudRecordingView.startCameraSettingsView();
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extraData) {
        // onUpdate also receives answers meant for other screens; only answers tagged for this one
        // are handled, and null extras are ignored.
        if (extraData == null || !extraData.getBoolean("FROM_CLOUD_RECORDING")) {
            return;
        }

        if (response instanceof GetContinuousRecordingDeviceListResponse) {
            handleDeviceListResponse((GetContinuousRecordingDeviceListResponse) response);
        } else if (response instanceof GetContinuousRecordingEventsResponse) {
            // The device id lets handleEventsResponse drop gaps for a camera no longer selected.
            handleEventsResponse((GetContinuousRecordingEventsResponse) response, extraData.getInt("CLOUD_RECORDING_DEVICE_ID"));
        } else if (response instanceof GetContinuousRecordingStreamResponse) {
            // The clip segment and send time are passed through for the stale-answer test in
            // handleStreamResponse.
            handleStreamResponse((GetContinuousRecordingStreamResponse) response,
                    extraData.getLongArray("CLOUD_RECORDING_VIDEO_CLIP_SEGMENT"),
                    extraData.getLong("TIME_GET_CLOUD_STREAM_REQUEST_SENT"));
        }
    }

    /**
     * The timeline controls are turned off while the gaps load; they come back when the request
     * ends, whether or not it succeeded.
     */
    @Override
    public void onRequestFinished(Bundle extras) {
        // Only the gaps request carries a device id, so only its end brings the timeline controls
        // back.
        if (extras != null && extras.getBoolean("FROM_CLOUD_RECORDING") && extras.containsKey("CLOUD_RECORDING_DEVICE_ID")) {
            updateView();
        }
    }

    private void handleDeviceListResponse(GetContinuousRecordingDeviceListResponse response) {
        // This is read before setDevices, which makes the list non-null.
        boolean firstLoad = mCloudRecorderState.getDevices() == null;
        // setDevices moves the selection back to 0 when it falls outside the new list.
        mCloudRecorderState.setDevices(response.getDevices());

        CloudRecordingView v = getView();
        // The state is updated even without a view, so a later onViewCreated finds the devices and
        // shows them.
        if (v == null) {
            return;
        }

        if (response.getDevices().isEmpty()) {
            v.showNoCamerasView();
            return;
        }

        // On later loads, the selection and position stay as they are.
        if (firstLoad) {
            // The camera last watched here, by default the first one.
            mCloudRecorderState.selectDeviceWithMac(v.getLastSelectedCloudCameraMac(response.getDevices().get(0).getMacAddress()));
            resetPosition();
        }
        showSelectedDevice();
    }

    /**
     * The position goes one clip length back from the latest recording.
     */
    private void resetPosition() {
        Date latest = mCloudRecorderState.getLatestRecordingDate();
        // For example, with a one-hour clip length and a latest recording at 14:30, the position
        // becomes 13:30. setCurrentProgressDate raises it to the earliest recording if that is
        // later.
        mCloudRecorderState.setCurrentProgressDate(new Date(latest.getTime() - mCloudRecorderState.getTimelineScale().getClipLengthInMilliSec()));
        // A new clip, so no gaps of another camera are left.
        mCloudRecorderState.setClipContaining(mCloudRecorderState.getCurrentProgressDate());
    }

    private boolean hasPlaybackPermission(ContinuousRecordingDevice device) {
        if (device.getContinuousVideoDeviceType() == ContinuousVideoDeviceEnum.SVR) {
            // SVR playback needs NVR write permission; cloud playback needs CONTINUOUS_CLOUD_BETA
            // read permission.
            return mPermissionsManager.hasWritePermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR);
        }
        return mPermissionsManager.hasReadPermissions(PermissionEnum.CONTINUOUS_CLOUD_BETA);
    }

    private boolean canPlaySelectedDevice() {
        ContinuousRecordingDevice device = mCloudRecorderState.getSelectedCloudRecordingDevice();
        // All three must hold for play, restart and resume to go ahead.
        return device != null && hasPlaybackPermission(device) && device.isResponding();
    }

    private void showSelectedDevice() {
        CloudRecordingView v = getView();
        ContinuousRecordingDevice device = mCloudRecorderState.getSelectedCloudRecordingDevice();
        if (v == null) {
            return;
        }
        if (device == null) {
            v.showNoCamerasView();
            return;
        }

        v.setCameraList(mCloudRecorderState.getCameraNames(), mCloudRecorderState.getSelectedDevicePosition());

        if (!hasPlaybackPermission(device)) {
            // Setting STOPPED makes isStreaming false, so nothing tries to resume on this camera.
            mCloudRecorderState.setState(SVRState.STOPPED);
            v.showNoStreamPermissionsView();
            return;
        }
        if (!device.isResponding()) {
            mCloudRecorderState.setState(SVRState.STOPPED);
            v.showCameraNotRespondingView(mCloudRecorderState);
            return;
        }

        // A state handed over as CONNECTING or PLAYING is kept; any other state, including
        // REACHED_END_OF_LATEST_RECORDING, becomes READY.
        if (!mCloudRecorderState.isStreaming()) {
            mCloudRecorderState.setState(SVRState.READY);
        }
        v.collapseBottomSheetsIfHidden();
        v.updateTimelineScrubberInitialState(mCloudRecorderState);
        v.setSelectedCalendarDate(mCloudRecorderState);
        updateView();
        // The gaps are fetched again for the current clip each time a device is shown.
        requestTimelineEvents();
    }

    private void updateView() {
        CloudRecordingView v = getView();
        // The view is refreshed only for a playable camera with a known position.
        if (v != null && canPlaySelectedDevice() && mCloudRecorderState.getCurrentProgressDate() != null) {
            v.updateView(mCloudRecorderState);
        }
    }

    private void requestTimelineEvents() {
        ContinuousRecordingDevice device = mCloudRecorderState.getSelectedCloudRecordingDevice();
        // There is no clip until a position has been set; without one, no gaps can be asked for.
        if (device == null || mCloudRecorderState.getClipStartDate() == null) {
            return;
        }
        if (getView() != null) {
            // The timeline stays in its loading state until onRequestFinished calls updateView.
            getView().showTimelineLoadingView();
        }
        // The clip bounds are sent as GMT strings.
        getClient().doGetContinuousRecordingEventsRequest(device.getDeviceId(),
                StringUtils.getGmtDateFormatted(mCloudRecorderState.getClipStartDate()),
                StringUtils.getGmtDateFormatted(mCloudRecorderState.getClipEndDate()));
    }

    private void handleEventsResponse(GetContinuousRecordingEventsResponse response, int deviceId) {
        ContinuousRecordingDevice device = mCloudRecorderState.getSelectedCloudRecordingDevice();
        // Gaps of a camera no longer selected are dropped.
        if (device == null || device.getDeviceId() != deviceId) {
            return;
        }
        mCloudRecorderState.setTimelineEvents(response.getEvents());
        if (getView() != null) {
            getView().updateTimelineEvents(mCloudRecorderState);
        }
        updateView();
    }

    /**
     * The caller must ensure a selected device and a current position exist.
     */
    private void requestStream() {
        ContinuousRecordingDevice device = mCloudRecorderState.getSelectedCloudRecordingDevice();
        Date position = mCloudRecorderState.getCurrentProgressDate();
        long now = System.currentTimeMillis();

        // Recorded before sending, so any answer to an earlier request fails the send-time match.
        mTimeLastStreamRequestSent = now;
        // Cleared so surfaceCreated cannot connect the previous stream's URL while this answer is
        // pending.
        mStreamUrl = null;
        // Progress counts from the position asked for; handleStreamResponse moves this if the
        // server starts later.
        mCloudRecorderState.setStreamStartDate(position);

        // The camera's native resolution is mapped by number (LOW 0, MEDIUM 1, HIGH 2). MEDIUM is
        // used when the device has no properties.
        CameraResolutionEnum quality = device.getCloudRecordingProperties() != null
                ? CameraResolutionEnum.fromInt(device.getCloudRecordingProperties().getNativeResolution().getValue())
                : CameraResolutionEnum.MEDIUM;
        // The offset is in minutes and is taken for now, not for the position. For example,
        // -18000000 ms becomes "-300".
        String utcOffsetMinutes = Integer.toString(AlarmDateUtils.getTimeZone().getOffset(now) / 60000);

        // The current clip segment travels with the request and back with the answer.
        getClient().doGetContinuousRecordingStreamRequest(device.getDeviceId(),
                StringUtils.getGmtDateFormatted(position),
                utcOffsetMinutes,
                mCloudRecorderState.getUserToken(),
                quality,
                device.getContinuousVideoDeviceType(),
                mCloudRecorderState.getVideoClipSegment(),
                now);
    }

    private void handleStreamResponse(GetContinuousRecordingStreamResponse response, long[] videoClipSegment, long timeRequestSent) {
        ContinuousRecordingDevice device = mCloudRecorderState.getSelectedCloudRecordingDevice();

        // Only the answer to the last request, for the clip still shown, is played. Any other
        // stream opened meanwhile is ended at once.
        if (device == null || timeRequestSent != mTimeLastStreamRequestSent || mCloudRecorderState.getState() != SVRState.CONNECTING
                || !Arrays.equals(videoClipSegment, mCloudRecorderState.getVideoClipSegment())) {
            // A stream key means the server opened a stream, so that stream is ended with the
            // answer's own token and key.
            if (device != null && !StringUtils.isNullOrEmpty(response.getStreamKey())) {
                getClient().doEndContinuousRecordingStreamRequest(device.getDeviceId(), device.getContinuousVideoDeviceType(),
                        response.getUserToken(), response.getStreamKey());
            }
            return;
        }

        CloudRecordingView v = getView();
        // A failed answer, or one with no URL, stops playback.
        if (!response.isSuccess() || StringUtils.isNullOrEmpty(response.getStreamUrl())) {
            mCloudRecorderState.setState(SVRState.STOPPED);
            if (v != null) {
                // The backend's message is shown when there is one; otherwise a generic RTSP error
                // is shown.
                if (StringUtils.isNullOrEmpty(response.getErrorMessage())) {
                    v.showRtspError();
                } else {
                    v.showErrorFromBackend(response.getErrorMessage());
                }
            }
            updateView();
            return;
        }

        // The token is reused by the next stream request.
        mCloudRecorderState.setUserToken(response.getUserToken());
        // stopStream uses this key to end the stream on the server.
        mCloudRecorderState.setStreamKey(response.getStreamKey());

        // The stream may start later than asked, at the next recorded moment.
        Date actualStart = StringUtils.parseGmtXmlDate(response.getActualStartTimeUtc());
        // An absent or unreadable start time leaves the position where it was asked for.
        if (actualStart != null) {
            // Taken before the move so the comparison below can tell whether the actual start fell
            // into another clip.
            long[] segmentBefore = mCloudRecorderState.getVideoClipSegment();
            mCloudRecorderState.setCurrentProgressDate(actualStart);
            // Uses the position after setCurrentProgressDate has kept it within the recordings, so
            // progress counts from where the position really is.
            mCloudRecorderState.setStreamStartDate(mCloudRecorderState.getCurrentProgressDate());
            if (!Arrays.equals(segmentBefore, mCloudRecorderState.getVideoClipSegment())) {
                clipChanged();
            }
        }

        mStreamUrl = response.getStreamUrl();
        // Without a surface yet, surfaceCreated connects instead.
        if (mSurfaceReady) {
            connect();
        }
        updateView();
    }

    private void connect() {
        // The stream URL is always wrapped as a VPN endpoint, and this presenter receives the
        // stream's callbacks.
        mStream = Stream.createRtspStream(mAlarmApplication.getContext(),
                new RtspStreamProperties(new RtspUrl(StreamEndpointEnum.VPN, mStreamUrl)),
                this,
                getView());
        mStream.play();
    }

    /**
     * Stops the stream being played, if any, and ends the open one on the server. The state is
     * left to the caller.
     */
    private void stopStream() {
        // Cleared first so a surface created after this point does not connect.
        mStreamUrl = null;
        if (mStream != null) {
            Stream stream = mStream;
            // mStream is nulled before stop, so callbacks from this player fail the stream ==
            // mStream checks.
            mStream = null;
            stream.stop();
        }

        ContinuousRecordingDevice device = mCloudRecorderState.getSelectedCloudRecordingDevice();
        // An empty key means nothing is open or it has already been ended. Clearing it afterwards
        // makes a second call send nothing.
        if (device != null && !StringUtils.isNullOrEmpty(mCloudRecorderState.getStreamKey())) {
            getClient().doEndContinuousRecordingStreamRequest(device.getDeviceId(), device.getContinuousVideoDeviceType(),
                    mCloudRecorderState.getUserToken(), mCloudRecorderState.getStreamKey());
            mCloudRecorderState.setStreamKey("");
        }
    }

    /**
     * A new surface is made; the stream asked for is played on it once both are there.
     */
    private void play() {
        CloudRecordingView v = getView();
        if (v == null) {
            return;
        }
        // A fresh surface is requested, so connect waits for surfaceCreated even if the answer
        // arrives first.
        mSurfaceReady = false;
        v.initCloudRecording();
        // Must be CONNECTING before the request goes out: handleStreamResponse accepts an answer
        // only in that state.
        mCloudRecorderState.setState(SVRState.CONNECTING);
        requestStream();
        updateView();
    }

    /**
     * A playing stream stops through DISCONNECTING (onStreamStop finishes it); one still being
     * asked for stops at once.
     */
    private void pause() {
        if (!mCloudRecorderState.isStreaming()) {
            return;
        }
        // With a player, onStreamStop later finishes the stop. Without one, an answer is still
        // pending; STOPPED makes that answer fail the CONNECTING test, and its stream is ended on
        // arrival.
        mCloudRecorderState.setState(mStream != null ? SVRState.DISCONNECTING : SVRState.STOPPED);
        stopStream();
        updateView();
    }

    private void reachedEndOfLatestRecording() {
        // Not a streaming state, so the next play press goes through restartStreamButtonClicked.
        mCloudRecorderState.setState(SVRState.REACHED_END_OF_LATEST_RECORDING);
        stopStream();
        updateView();
    }

    /**
     * Moves the position (and the clip with it); while streaming, a new stream is asked for there.
     */
    private void moveTo(Date date) {
        boolean wasStreaming = mCloudRecorderState.isStreaming();
        long[] segmentBefore = mCloudRecorderState.getVideoClipSegment();

        if (wasStreaming) {
            // The old stream is ended but the state is kept, so wasStreaming decides the restart
            // below.
            stopStream();
        } else if (mCloudRecorderState.getState() == SVRState.REACHED_END_OF_LATEST_RECORDING) {
            // Cleared so that a later play press plays from the new position instead of the clip
            // start.
            mCloudRecorderState.setState(SVRState.STOPPED);
        }
        // The position is kept within the recordings, and the clip follows it.
        mCloudRecorderState.setCurrentProgressDate(date);

        // Gaps and scrubber are refreshed only when the move lands in another clip.
        if (!Arrays.equals(segmentBefore, mCloudRecorderState.getVideoClipSegment())) {
            clipChanged();
        }
        if (wasStreaming) {
            // The new request's send time makes any answer to the old one stale.
            mCloudRecorderState.setState(SVRState.CONNECTING);
            requestStream();
        }

        if (getView() != null) {
            getView().updatePlaybackProgress(mCloudRecorderState);
        }
        updateView();
    }

    /**
     * Refreshes the scrubber and calendar and asks for the new clip's gaps.
     */
    private void clipChanged() {
        CloudRecordingView v = getView();
        if (v != null) {
            v.updateTimelineScrubberInitialState(mCloudRecorderState);
            v.setSelectedCalendarDate(mCloudRecorderState);
        }
        requestTimelineEvents();
    }

    @Override
    public void playButtonClicked(CloudRecordingView cloudRecordingView) {
        if (!canPlaySelectedDevice()) {
            return;
        }
        // Streaming pauses; at the end of the recording the clip replays; otherwise playback
        // starts.
        if (mCloudRecorderState.isStreaming()) {
            pause();
        } else if (mCloudRecorderState.getState() == SVRState.REACHED_END_OF_LATEST_RECORDING) {
            restartStreamButtonClicked(cloudRecordingView);
        } else {
            play();
        }
    }

    @Override
    public void restartStreamButtonClicked(CloudRecordingView cloudRecordingView) {
        if (!canPlaySelectedDevice()) {
            return;
        }
        // Plays the clip again from its start.
        mCloudRecorderState.setCurrentProgressDate(mCloudRecorderState.getClipStartDate());
        // The view's progress is updated before play, so it shows the clip start straight away.
        cloudRecordingView.updatePlaybackProgress(mCloudRecorderState);
        play();
    }

    @Override
    public void gapFound(CloudRecordingView cloudRecordingView, ContinuousRecordingEvent event) {
        // Nothing to see in a gap: the position goes to its end.
        moveTo(event.getParsedStopTimeUtc());
        // The scrubber is moved as well, since moveTo only updated the progress.
        cloudRecordingView.seekScrubberOutsideOfGap(mCloudRecorderState);
    }

    @Override
    public void surfaceCreated() {
        mSurfaceReady = true;
        // Connects only while waiting for a player: CONNECTING, a URL already received and no
        // player yet.
        if (mCloudRecorderState.getState() == SVRState.CONNECTING && mStreamUrl != null && mStream == null) {
            connect();
        }
    }

    @Override
    public void surfaceDestroyed() {
        mSurfaceReady = false;
        if (mStream != null) {
            // A player cannot go on without its surface.
            pause();
        }
    }

    @Override
    public void goLiveButtonClicked(CloudRecordingView cloudRecordingView) {
        // The stream is ended before leaving for live view.
        pause();
        ContinuousRecordingDevice device = mCloudRecorderState.getSelectedCloudRecordingDevice();
        if (device != null) {
            // Remembered so that live view opens on the same camera.
            cloudRecordingView.setLastLiveCameraSelected(device.getMacAddress());
        }
        if (cloudRecordingView.isLandscapeFullscreen()) {
            cloudRecordingView.goToLiveLandscapeFullscreen();
        } else {
            cloudRecordingView.goToLiveTab();
        }
    }

    @Override
    public void videoFrameTouched(CloudRecordingView cloudRecordingView) {
        cloudRecordingView.setFullscreenButtonVisibility(true, false);
    }

    @Override
    public void fragmentVisibilityChanged(CloudRecordingView cloudRecordingView, boolean isVisible) {
        if (!isVisible) {
            // A hidden screen ends its stream and gives up its surface.
            pause();
            cloudRecordingView.detachSurfaceView();
        }
    }

    /**
     * Fullscreen gets a copy of the state through the presenter cache and plays on if this screen
     * was playing; this screen stops its own stream.
     */
    @Override
    public void maximizeMinimizeScreenButtonClicked(CloudRecordingView cloudRecordingView) {
        // In fullscreen the same button minimizes, and the fullscreen stream stops.
        if (cloudRecordingView.isLandscapeFullscreen()) {
            pause();
            cloudRecordingView.minimizeView();
            return;
        }
        if (mCloudRecorderState.getDevices() == null) {
            return;
        }

        // The copy has an empty stream key, so fullscreen never ends the stream this screen
        // opened.
        CloudRecorderState fullscreenState = new CloudRecorderState(mCloudRecorderState);
        // CONNECTING makes the fullscreen onViewCreated see isStreaming and play. The
        // end-of-recording state is kept; anything else becomes READY.
        if (mCloudRecorderState.isStreaming()) {
            fullscreenState.setState(SVRState.CONNECTING);
        } else if (fullscreenState.getState() != SVRState.REACHED_END_OF_LATEST_RECORDING) {
            fullscreenState.setState(SVRState.READY);
        }
        // Must come after the copy: pause changes the state the copy is based on.
        pause();

        cloudRecordingView.startFullscreenView(createMailboxDelegate("CCR_FEATURE_SCREEN_TO_CCR_FULLSCREEN", fullscreenState));
    }

    @Override
    public void cameraSelected(CloudRecordingView cloudRecordingView, int position) {
        // Ignores picks before the list exists and re-picks of the same camera.
        if (mCloudRecorderState.getDevices() == null || position == mCloudRecorderState.getSelectedDevicePosition()) {
            return;
        }
        // Read before pause, which ends streaming.
        boolean wasStreaming = mCloudRecorderState.isStreaming();
        // The old camera's stream is ended before the selection changes.
        pause();

        mCloudRecorderState.selectDevice(position);
        mCloudRecorderState.setState(SVRState.READY);
        cloudRecordingView.setLastCloudCameraSelected(mCloudRecorderState.getSelectedCloudRecordingDevice().getMacAddress());
        // The new camera's position and clip are set before showSelectedDevice asks for that
        // clip's gaps.
        resetPosition();
        showSelectedDevice();

        // Playback carries over to the new camera only if it was on and the camera can be played.
        if (wasStreaming && canPlaySelectedDevice()) {
            play();
        }
    }

    @Override
    public void nextVideoClipButtonClicked(CloudRecordingView cloudRecordingView) {
        changeClip(true);
    }

    @Override
    public void previousVideoClipButtonClicked(CloudRecordingView cloudRecordingView) {
        changeClip(false);
    }

    /**
     * Follows the same stop, move and re-request order as moveTo, but moveClip puts the position
     * at the new clip's start, or at the earliest recording when that is later.
     */
    private void changeClip(boolean forward) {
        boolean wasStreaming = mCloudRecorderState.isStreaming();
        if (wasStreaming) {
            stopStream();
        } else if (mCloudRecorderState.getState() == SVRState.REACHED_END_OF_LATEST_RECORDING) {
            mCloudRecorderState.setState(SVRState.STOPPED);
        }

        mCloudRecorderState.moveClip(forward);
        // A clip change always means new gaps, a new scrubber range and a new calendar date.
        clipChanged();

        if (wasStreaming) {
            mCloudRecorderState.setState(SVRState.CONNECTING);
            requestStream();
        }
        updateView();
    }

    @Override
    public void dateSelected(CloudRecordingView cloudRecordingView, Date selectedDate) {
        if (selectedDate != null) {
            moveTo(selectedDate);
        }
    }

    @Override
    public void jumpForwardClicked(CloudRecordingView cloudRecordingView) {
        // moveTo keeps the jump target within the recordings.
        moveTo(TimelineScaleEnum.getForwardJumpDate(mCloudRecorderState.getTimelineScale(), mCloudRecorderState.getCurrentProgressDate()));
    }

    @Override
    public void jumpBackwardClicked(CloudRecordingView cloudRecordingView) {
        moveTo(TimelineScaleEnum.getBackwardJumpDate(mCloudRecorderState.getTimelineScale(), mCloudRecorderState.getCurrentProgressDate()));
    }

    /**
     * Progress counts from the stream's start at its speed, so a playing stream is opened again at
     * the current position with the new speed.
     */
    @Override
    public void playbackSpeedButtonClicked(CloudRecordingView cloudRecordingView) {
        // The speed cycles to the next one, and the button is updated to show it.
        mCloudRecorderState.setPlaybackSpeed(PlaybackSpeedEnum.getNext(mCloudRecorderState.getPlaybackSpeed()));
        cloudRecordingView.setSpeedButtonState(mCloudRecorderState.getPlaybackSpeed());
        if (mCloudRecorderState.isStreaming()) {
            // Moving to the same spot opens a new stream, and requestStream resets the start date
            // that progress counts from.
            moveTo(mCloudRecorderState.getCurrentProgressDate());
        }
    }

    @Override
    public void timelineScaleSelected(TimelineScaleEnum timelineScale) {
        // Null, or the scale already in use, changes nothing.
        if (timelineScale == null || timelineScale == mCloudRecorderState.getTimelineScale()) {
            return;
        }
        // The clip is re-aligned to the new scale around the current position, and its gaps are
        // fetched again.
        mCloudRecorderState.setTimelineScale(timelineScale);
        clipChanged();
        updateView();
    }

    @Override
    public void timelineScrubberDateSelected(CloudRecordingView cloudRecordingView, Date selectedDate) {
        // The seek has ended, so progress updates move the scrubber again.
        mUserSeeking = false;
        moveTo(selectedDate);
    }

    @Override
    public void timelineScrubberStartTrackingTouch() {
        mUserSeeking = true;
    }

    @Override
    public void onStreamStart(final Stream stream) {
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // A player replaced or paused meanwhile does not switch the state to PLAYING.
                if (stream == mStream && mCloudRecorderState.getState() == SVRState.CONNECTING) {
                    mCloudRecorderState.setState(SVRState.PLAYING);
                    updateView();
                }
            }
        });
    }

    @Override
    public void onStreamStop(Stream stream) {
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // This checks the state, not the stream: only a stop begun by pause through
                // DISCONNECTING is finished here.
                if (mCloudRecorderState.getState() == SVRState.DISCONNECTING) {
                    mCloudRecorderState.setState(SVRState.STOPPED);
                    updateView();
                }
            }
        });
    }

    @Override
    public void onStreamError(final Stream stream) {
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stream == mStream) {
                    // STOPPED is set before stopStream, which ends the server stream.
                    mCloudRecorderState.setState(SVRState.STOPPED);
                    stopStream();
                    if (getView() != null) {
                        getView().showRtspError();
                    }
                    updateView();
                }
            }
        });
    }

    /**
     * The recording has no more video after this stream.
     */
    @Override
    public void onStreamEnd(final Stream stream) {
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the current player's end counts.
                if (stream == mStream) {
                    reachedEndOfLatestRecording();
                }
            }
        });
    }

    @Override
    public void onStreamStabilityChanged(Stream stream, boolean isStable) {
        AlarmLogger.d("Cloud recording stream stable: " + isStable);
    }

    /**
     * Progress is in milliseconds played; at a higher speed more recording has gone by.
     */
    @Override
    public void onStreamProgress(final Stream stream, final long progress) {
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Events from a replaced player, or arriving before any start date exists, are
                // dropped.
                if (stream != mStream || mCloudRecorderState.getStreamStartDate() == null) {
                    return;
                }

                // Progress is scaled by the speed. For example, a start at 13:00:00, 10000 ms
                // played and a speed value of 2 give 13:00:20.
                Date position = new Date(mCloudRecorderState.getStreamStartDate().getTime()
                        + progress * mCloudRecorderState.getPlaybackSpeed().getValue());
                // At or past the latest recording, the position is kept there and playback stops.
                if (!position.before(mCloudRecorderState.getLatestRecordingDate())) {
                    mCloudRecorderState.setCurrentProgressDate(position);
                    reachedEndOfLatestRecording();
                    return;
                }

                long[] segmentBefore = mCloudRecorderState.getVideoClipSegment();
                mCloudRecorderState.setCurrentProgressDate(position);
                // Playing past the clip end moves the clip, so its gaps and scrubber range are
                // refreshed.
                if (!Arrays.equals(segmentBefore, mCloudRecorderState.getVideoClipSegment())) {
                    // Played into the next clip.
                    clipChanged();
                    updateView();
                }
                // The scrubber is left alone while the user drags it.
                if (!mUserSeeking && getView() != null) {
                    getView().updatePlaybackProgress(mCloudRecorderState);
                }
            }
        });
    }

    @Override
    public void onException(Stream stream, Exception e) {
        AlarmLogger.w(e, "Cloud recording stream exception");
    }
}
