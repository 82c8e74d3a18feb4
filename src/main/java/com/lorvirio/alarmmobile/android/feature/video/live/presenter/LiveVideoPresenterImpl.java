/*
 * Drives one live camera tile. For the selected camera it chooses between an RTSP stream and an
 * MJPEG frame requester, runs the chosen one, and mirrors its state in an attached view.
 * startVideoStream asks the view for a surface, and the view's surface-created callbacks then
 * start either the MJPEG requester or the RTSP Stream. Stream callbacks post UI changes to the
 * main thread through mUiThreadHandler. MJPEG frames pass to the view through a one-slot queue.
 * mLastCameraSelected is the shared state most methods read, so onBindViewHolder or
 * startVideoStream must set it first. The streaming and connecting flags are atomics, written both
 * in posted runnables and directly in callbacks.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.Debouncer;
import com.lorvirio.alarmmobile.android.util.DirectStreamRequester;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.util.FrameRequester;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.VideoStreamerClient;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.videostreamer.PushToTalkListener;
import com.lorvirio.alarmmobile.android.videostreamer.Stream;
import com.lorvirio.alarmmobile.android.videostreamer.StreamAdapter;
import com.lorvirio.alarmmobile.android.videostreamer.StreamListener;
import com.lorvirio.alarmmobile.android.videostreamer.StreamProxy;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class is responsible for coordinating events from MVP components.
 */
public class LiveVideoPresenterImpl implements LiveVideoPresenter, VideoStreamerClient.VideoStreamerListener, PushToTalkListener,
                                               StreamAdapter, StreamListener {
    /**
     * The attached view, or null after detachView or onDestroy. Posted runnables test it through
     * isViewAttached because the view can go away between the post and the run.
     */
    private LiveVideoView mLiveVideoView;
    protected final LiveVideoPresenterListener mLiveVideoPresenterListener;
    private VideoStreamerClient mVideoStreamer;
    /**
     * Holds a queue of capacity one, so at most one decoded frame waits for the view. The
     * AtomicReference lets stopMjpegStream swap in an empty queue, which drops any stale frame,
     * while producer and consumer always reach the current queue through get().
     */
    private final AtomicReference<ArrayBlockingQueue<Bitmap>> mDecodedFrameBuffer;
    /**
     * Bound to the main looper, so every updateUi* runnable touches the view on the UI thread,
     * whatever thread the stream callback arrived on.
     */
    private final Handler mUiThreadHandler;
    private AtomicBoolean mIsVideoStreamerStreaming;
    private AtomicBoolean mIsVideoStreamerConnecting;
    /**
     * Set when a frame is accepted into the buffer, in System.currentTimeMillis milliseconds. It
     * starts at zero, but the first offer into a fresh empty queue always succeeds and sets it
     * before any drop is measured.
     */
    private long mTimeLastFrameConsumed;
    private boolean mShouldPlaySoundByDefault;
    /**
     * Picks the loading icon over the play icon in the restart layout. It is set at construction
     * for auto-start, cleared when a stream ends in an error state, and overwritten by
     * updateRestartLayoutIcon.
     */
    private AtomicBoolean mVideoShouldUseLoadingIcon;
    private AlarmApplication mAlarmApplication;
    /**
     * Auto-hides the controls. debounce restarts it with the current camera whenever controls are
     * shown or mute is pressed, and cancelHideControls stops it.
     */
    private Debouncer<CameraMemberModel> mControlVisibilityTimer;

    // Used when autoplaying video
    private Handler mHandler = new Handler();
    /**
     * The camera this presenter serves. It is set by onBindViewHolder and startVideoStream, and
     * nearly every view call passes it back to the view.
     */
    protected CameraMemberModel mLastCameraSelected;

    /**
     * Ten seconds. If the buffer still rejects frames this long after the last accepted one, the
     * MJPEG stream is stopped.
     */
    private static long MJPEG_TIMEOUT_THRESHOLD = 10000L;
    /**
     * Center x, center y and zoom from the last synchronized scale change made outside enhanced
     * mode. They are sent with the enhance request.
     */
    private FloatTriplet mEnhancedModeParams;
    /**
     * Swiping, zooming and holding push-to-talk each make updateCameraControlsVisibility treat the
     * controls as hidden.
     */
    private boolean mIsVideoSwiping;
    private boolean mIsVideoZooming;
    private boolean mIsPttPushed;
    /**
     * The current RTSP stream, or null. Being non-null is also one of the conditions for
     * usingTwoWayAudio.
     */
    private Stream mStream;
    /**
     * True only while a connected stream is using two-way audio. It gates the speaker view in
     * updateCameraControlsVisibility.
     */
    private boolean mHasSpeaker;
    /**
     * The result given to microphonePermissionAllowed. initAndPlayRtspStream reads it to decide
     * whether the RTSP stream opens with two-way audio.
     */
    private boolean mHasMicPermission;
    /**
     * The last speaker state reported by the stream through onSpeakerEnabled.
     */
    private boolean mSpeakerEnabled;

    /**
     * Starts with an empty one-slot buffer and both flags false. The sound default is stored and
     * applied when the two-way audio UI is shown.
     */
    public LiveVideoPresenterImpl(final LiveVideoPresenterListener listener, final AlarmApplication alarmApplication,
                                  boolean shouldPlaySoundByDefault, Debouncer<CameraMemberModel> hideControlsHandler) {
        mAlarmApplication = alarmApplication;
        mLiveVideoPresenterListener = listener;
        mDecodedFrameBuffer = new AtomicReference<>(new ArrayBlockingQueue<Bitmap>(1));
        this.mUiThreadHandler = new Handler(Looper.getMainLooper());
        mIsVideoStreamerStreaming = new AtomicBoolean(false);
        mIsVideoStreamerConnecting = new AtomicBoolean(false);
        mShouldPlaySoundByDefault = shouldPlaySoundByDefault;
        mVideoShouldUseLoadingIcon = new AtomicBoolean(false);
        mEnhancedModeParams = new FloatTriplet();
        mControlVisibilityTimer = hideControlsHandler;

        // we should automatically start the stream when we reach this view
        if (mLiveVideoPresenterListener.shouldAutoStartWhenSwiping()) {
            // Only the icon flag changes here. The stream itself is started later, for example by
            // onCameraSelected with autostart through autostartVideoPage.
            mVideoShouldUseLoadingIcon.set(true);
        }
    }

    @Override
    public boolean isHandlingCamera(CameraMemberModel camera) {
        CameraMemberModel selectedCamera = getSelectedCamera();
        return selectedCamera != null && camera != null && selectedCamera.getMacAddress().equals(camera.getMacAddress());
    }

    @Override
    public LiveVideoPresenterListener getLiveVideoPresenterListener() {
        return mLiveVideoPresenterListener;
    }

    @Override
    public AlarmApplication getAlarmApplication() {
        return mAlarmApplication;
    }

    @Override
    public void hasAttemptedToStream(final LiveVideoView view, final List<LiveVideoView> visibleViews, final boolean shouldAutoStart) {
        if (shouldAutoStart && !view.isRestartLayoutUsingLoadingIcon(mLastCameraSelected) && !visibleViews.contains(view)) {
            view.showRestartLayout(mLastCameraSelected, true);
            view.hideControlButtons();
            view.updateCameraNameOverlay(mLastCameraSelected.getCameraDescription(), mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());
        }
        view.updateRestartLayoutIcon(mLastCameraSelected, shouldAutoStart);
    }

    @Override
    public void detachSurfaceView(final LiveVideoView view) {
        view.stopVideoPage(mLastCameraSelected);
    }

    @Override
    public void onPause() {
        LiveVideoView view = getView();
        if (view != null) {
            view.stopVideoPage(mLastCameraSelected);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        LiveVideoView view = getView();
        if (view != null) {
            view.stopVideoPage(mLastCameraSelected);
        }
    }

    @Override
    public void showNoStreamingPermissionsText(LiveVideoView view) {
        view.showNoStreamingPermissionsText(mLastCameraSelected);
    }

    @Override
    public void onStop() {
        updateUiStreamEnded(false);
    }

    @Override
    public void onDestroy() {
        // The view is cleared before resetStream, so the ended-UI runnables that the stop methods
        // post find no view. They then only reset the flags.
        mLiveVideoView = null;
        resetStream();
    }

    protected boolean isSingleViewMode() {
        return mLiveVideoPresenterListener.isSingleViewMode();
    }

    private boolean supportsTwoWayAudio() {
        // Each of these capability checks requires single-view mode first. Because of the
        // short-circuit, the camera is only dereferenced in single-view mode, and there
        // mLastCameraSelected must be set.
        return isSingleViewMode() && getSelectedCamera().supportsTwoWayAudio();
    }

    private boolean supportsRecordNow() {
        return isSingleViewMode() && getSelectedCamera().getSupportsRecordNow();
    }

    private boolean supportsPanTilt() {
        return isSingleViewMode() && getSelectedCamera().getSupportsPanTilt();
    }

    private boolean supportsEnhancedMode() {
        return isSingleViewMode() && getSelectedCamera().supportsEnhancedMode();
    }

    /**
     * Chooses the transport. RTSP is used when both camera and device support it, except that with
     * two-way audio supported and enabled the mic permission is requested first and the view is
     * created later in microphonePermissionAllowed. A camera with RTSP on a device without it, and
     * with no MJPEG, is marked unable to stream. Everything else falls through to MJPEG. Without
     * permission the selected camera is left unchanged.
     */
    protected void startVideoStream(CameraMemberModel recentlySelectedCamera) {
        if (getView() != null) {
            if (!hasStreamingPermission()) {
                getView().showNoStreamingPermissionsText(recentlySelectedCamera);
                return;
            }

            // Set before any branch, because the view creation and capability checks below read
            // it.
            mLastCameraSelected = recentlySelectedCamera;

            if (recentlySelectedCamera.supportsRtspStreaming()) {
                if (VideoUtils.versionSupportsRtspStreaming()) {
                    if (supportsTwoWayAudio() && mLiveVideoPresenterListener.isTwoWayAudioEnabled()) {
                        requestMicPermission();
                        return;
                    }
                    getView().createVideoView(mLastCameraSelected, true, supportsEnhancedMode());
                    return;
                } else if (!recentlySelectedCamera.supportsMJpegStreaming()) {
                    // We can't stream, since we are on a device that does not support RTSP and the camera does not
                    // support MJPEG.
                    recentlySelectedCamera.setUnableToStreamOnDevice();
                    getView().showStreamNotSupported(mLastCameraSelected);
                    getView().hideControlButtons();
                    return;
                }
            }

            // Since we do not support RTSP streaming or this camera does not support RTSP streaming, use MJPEG.
            getView().createVideoView(mLastCameraSelected, false, supportsEnhancedMode());
        }
    }

    /**
     * Stops both transports. Each stop also posts the ended UI.
     */
    private void resetStream() {
        stopMjpegStream();
        stopRtspStream();
    }

    // *********************** MJPEG Video Streaming *********************** //
    private void startMJpegStream() {
        // The height comes from the listener's automatic resolution choice. The streamer is
        // registered as a model delegate before start and unregistered in stopMjpegStream.
        int height = mLiveVideoPresenterListener.determineResolutionForAutoMode();
        mVideoStreamer = createVideoStreamer(mAlarmApplication.getSelectedCustomerId(), mLastCameraSelected, height);
        mAlarmApplication.addModelDelegate(mVideoStreamer);
        mVideoStreamer.start();
    }

    /**
     * With direct-streaming permission, builds a DirectStreamRequester with stream id -1 and the
     * session's supported resolutions. Otherwise builds a FrameRequester keyed by MAC address.
     * Both get this presenter as their listener.
     */
    private VideoStreamerClient createVideoStreamer(int customerId, final CameraMemberModel camera, int height) {
        VideoStreamerClient streamer;
        if (hasDirectStreamingPermissions()) {
            int streamId = -1;
            String supportedVideoResolutions = mAlarmApplication.getSessionInfoAdapter().getVideoResolutions();
            streamer = new DirectStreamRequester(mAlarmApplication, this, customerId, camera.getCameraListItem(), streamId, supportedVideoResolutions, height);
        } else {
            streamer = new FrameRequester(mAlarmApplication, this, camera.getMacAddress(), customerId);
        }
        return streamer;
    }

    @Override
    public void retryClicked(CameraMemberModel camera) {
        playVideoButtonClicked(camera);
    }

    @Override
    public BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel selectedCamera) {
        return mDecodedFrameBuffer.get();
    }

    @Override
    public boolean isLivePlayerTouchEventRelevant(CameraMemberModel selectedCamera) {
        return cameraSupportsPantTiltAndCenter() && isVideoStreamerStreaming();
    }

    private boolean cameraSupportsPantTiltAndCenter() {
        return mLastCameraSelected != null && supportsPanTilt() && mLastCameraSelected.getSupportsCenterCamera();
    }

    @Override
    public void playVideoButtonClicked(CameraMemberModel camera) {
        playVideoButtonClicked();
    }
    
    /**
     * Needs both a view and a bound camera. The listener hears of the click before the stream
     * starts.
     */
    private void playVideoButtonClicked() {
        if (getView() != null && mLastCameraSelected != null) {
            mLiveVideoPresenterListener.playButtonClicked();
            startVideoStream(mLastCameraSelected);
        }
    }

    @Override
    public void mjpegSurfaceCreated(CameraMemberModel camera) {
        AlarmLogger.d("Presenter: mjpeg surface created");
        // The MJPEG surface coming up is what starts the requester, so createVideoView with RTSP
        // false leads here.
        startMJpegStream();
    }

    @Override
    public void mjpegSurfaceDestroyed(CameraMemberModel camera) {
        AlarmLogger.d("Presenter: mjpeg surface destroyed");
        stopMjpegStream();
    }

    @Override
    public void rtspSurfaceCreated(CameraMemberModel cameraMemberModel) {
        AlarmLogger.d("Presenter: rtsp surface created");
        // The RTSP surface coming up is what starts the RTSP stream.
        playRtspStream();
    }

    @Override
    public void rtspSurfaceDestroyed(CameraMemberModel cameraMemberModel) {
        AlarmLogger.d("Presenter: rtsp surface destroyed");
        stopRtspStream();
    }

    private void playRtspStream() {
        // An expired token goes to the listener and no stream starts. When a resolution change is
        // needed, the request is sent but the stream still starts at once without waiting for it.
        CameraMemberModel selectedCamera = getSelectedCamera();
        if (VideoUtils.isTokenValid(selectedCamera.getCameraListItem())) {
            SetCameraResolutionRequest resolutionRequest = VideoUtils.getRtspResolutionRequestForCamera(selectedCamera.getCameraListItem(), mAlarmApplication.getContext(), mAlarmApplication.getSelectedCustomerId());
            boolean needsResolutionChanged = resolutionRequest != null;

            if (needsResolutionChanged) {
                mLiveVideoPresenterListener.doCameraResolutionRequest(resolutionRequest);
            }
            initAndPlayRtspStream();
        } else {
            mLiveVideoPresenterListener.onTokenExpired();
        }
    }

    private void initAndPlayRtspStream() {
        // Two-way audio is used only when supported, permitted and enabled. onStateConnecting runs
        // first so the loading layout appears before play.
        boolean shouldUseTwoWayAudio = supportsTwoWayAudio() && mHasMicPermission && mLiveVideoPresenterListener.isTwoWayAudioEnabled();
        onStateConnecting();

        if (supportsTwoWayAudio()) {
            // Example: if two-way audio is supported but the mic is denied, the stream gets volume
            // 0.0 with two-way off. If two-way audio is fully active, the stored upstream speaker
            // volume is used.
            float speakerVolume = 0.0f;
            if (shouldUseTwoWayAudio) {
                speakerVolume = mAlarmApplication.getLocalCameraSettingsManager().getUpstreamCameraSpeakerVolume(mAlarmApplication.getSelectedCustomerId(), getSelectedCamera().getCameraListItem());
            }
            mStream = Stream.createRtspStream(mAlarmApplication.getContext(), VideoUtils.getTwoWayAudioRtspStreamProperties(speakerVolume, shouldUseTwoWayAudio, getSelectedCamera().getCameraListItem()), this, this);
            // Only two-way streams get this presenter as their push-to-talk listener.
            mStream.setPushToTalkListener(this);
        } else {
            // Cameras without two-way support, or multi-view mode, use the plain direct RTSP
            // stream.
            mStream = StreamProxy.createDirectRtspStream(mAlarmApplication.getContext(), VideoUtils.getRtspStreamProperties(getSelectedCamera().getCameraListItem()), this, this);
        }
        mStream.play();
    }

    private void requestMicPermission() {
        LiveVideoView view = getView();
        if (view != null) {
            // Uses the view's own permission request code. The RTSP view is not created here.
            mLiveVideoPresenterListener.requestRecordAudioPermission(view, view.getTwoWayAudioMicPermissionCode());
        }
    }

    private void stopMjpegStream() {
        // Safe to call twice, because the streamer is nulled after it is stopped and unregistered.
        // The buffer reset, the flag clearing and the ended-UI post run even when no streamer
        // exists.
        if (mVideoStreamer != null) {
            mVideoStreamer.stop();
            mAlarmApplication.removeModelDelegate(mVideoStreamer);
            mVideoStreamer = null;
        }

        // A fresh queue discards any frame the view never took.
        mDecodedFrameBuffer.set(new ArrayBlockingQueue<Bitmap>(1));
        setVideoStreamerStreaming(false);
        setVideoStreamerConnecting(false);
        updateUiStreamEnded(false);
    }

    private void stopRtspStream() {
        if (mStream != null) {
            mStream.stop();
            mStream = null;
        }
        // The streaming flags are not cleared here directly; the posted updateUiStreamEnded
        // runnable clears them.
        updateUiStreamEnded(false);
    }
    // *********************** MJPEG Video Streaming *********************** //

    // *********************** Video Streamer Callbacks *********************** //
    private boolean isVideoStreamerStreaming() {
        return mIsVideoStreamerStreaming.get();
    }

    private void setVideoStreamerStreaming(boolean isStreaming) {
        mIsVideoStreamerStreaming.set(isStreaming);
    }

    @Override
    public void onFragmentVisibilityChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            LiveVideoView view = getView();
            MultipleLiveVideoView multiLiveVideoView = mLiveVideoPresenterListener.getMultipleLiveVideoView();
            if (view != null && mLastCameraSelected != null && multiLiveVideoView != null) {
                view.detachSurfaceView();
                if (!mLastCameraSelected.isUnableToConnect() && mLiveVideoPresenterListener.hasConnectivity()) {
                    // Make a request for a new camera preview.
                    ImageUrl lastImageUrl = mAlarmApplication.getUrlBuilder().getLiveVideoFrameUrl(mAlarmApplication.getSelectedCustomerId(), mLastCameraSelected.getMacAddress());
                    view.showCameraPreviewImage(mLastCameraSelected, lastImageUrl, mLiveVideoPresenterListener.isFullscreen(), multiLiveVideoView);
                }
                view.hideControlButtons();
                mLiveVideoPresenterListener.keepScreenOn(false);
                showTwoWayAudioUiIfSupported(false);
            }
        }
    }

    private boolean isVideoStreamerConnecting() {
        return mIsVideoStreamerConnecting.get();
    }

    private void setVideoStreamerConnecting(boolean isStreaming) {
        mIsVideoStreamerConnecting.set(isStreaming);
    }

    @Override
    public void onStateConnecting() {
        updateUiStreamConnecting();
    }

    private void showControlsForCamera() {
        // Reached only from the connected runnable, with a view attached. Record-now and presets
        // appear only in single-view mode. The hide timer is skipped while the multi-view spinner
        // is open.
        getView().showLiveViewPlayer(mLastCameraSelected);

        if (supportsRecordNow()) {
            getView().showRecordNowButton();
        }

        if (supportsPanTilt()) {
            getView().showPresetsButton();
        }

        getView().showFullscreenAndMinimizeButtons(mLiveVideoPresenterListener.showOverlayedFullScreenButton(),
                                                   mLiveVideoPresenterListener.isFullscreen(),
                                                   mLiveVideoPresenterListener.showGridViewToggle(),
                                                   mLiveVideoPresenterListener.shouldUseSingleViewModeImage());
        mLiveVideoPresenterListener.keepScreenOn(true);

        MultipleLiveVideoView multiLiveVideoView = mLiveVideoPresenterListener.getMultipleLiveVideoView();
        if (multiLiveVideoView == null || !multiLiveVideoView.getSpinnerIsOpenState()) {
            mControlVisibilityTimer.debounce(mLastCameraSelected);
        }
    }

    @Override
    public void onStateConnected() {

    }

    @Override
    public void onStateCantConnect() {
        updateUiStreamCantConnect();
    }

    @Override
    public void onStateStreamEnded() {
        updateUiStreamEndedNoLoadingIcon();
    }

    private void updateUiStreamEndedNoLoadingIcon() {
        mVideoShouldUseLoadingIcon.set(false);
        updateUiStreamEnded(true);
    }

    @Override
    public void onVideoFrameProduced(Bitmap bitmap) {
        AlarmLogger.i("Video: producing frames");
        boolean insertionSuccessful = mDecodedFrameBuffer.get().offer(bitmap);
        if (!insertionSuccessful) {
            AlarmLogger.i("Video: dropping frames");
            long timeSinceLastConsumption = System.currentTimeMillis() - mTimeLastFrameConsumed;
            if (timeSinceLastConsumption > MJPEG_TIMEOUT_THRESHOLD) {
                // frames have not been consumed for too long, time out
                mUiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlarmLogger.i("Video: timing out as a result of frames not being consumed");
                        stopMjpegStream();
                        // Runs after the non-error ended post made inside stopMjpegStream, because
                        // the handler runs posts in order. So the refresh icon is what remains.
                        updateUiStreamEnded(true);
                    }
                });
            }
        } else {
            // A slot frees only when the consumer takes a frame, so this time bounds how long the
            // consumer has been idle.
            mTimeLastFrameConsumed = System.currentTimeMillis();
        }
    }

    private CameraMemberModel getSelectedCamera() {
        return mLastCameraSelected;
    }

    @Override
    public CameraGroupModel getSelectedCameraGroup() {
        // Requires a bound camera.
        return mLastCameraSelected.toCameraGroup();
    }

    @Override
    public void muteButtonClicked() {
        if (usingTwoWayAudio()) {
            String action = mStream.isSpeakerEnabled() ? "Mute" : "Unmute";
            ADCAnalyticsUtilsActions.feature("Two Way Audio", "Video Stream", action);
            mStream.setSpeakerEnabled(!mStream.isSpeakerEnabled());
        }
        mControlVisibilityTimer.debounce(mLastCameraSelected);
    }

    @Override
    public void pttButtonPushed(boolean isPushed) {
        // The listener is told first. With a stream, pressing switches it to record and releasing
        // switches it back to playBack. The flag then re-evaluates control visibility.
        mLiveVideoPresenterListener.pttButtonPushed(isPushed);
        if (mStream != null) {
            String action = isPushed ? "Hold To Talk Pressed" : "Hold To Talk Released";
            ADCAnalyticsUtilsActions.feature("Two Way Audio", "Video Stream", action);
            if (isPushed) {
                mStream.record();
            } else {
                mStream.playBack();
            }
        }
        setIsPttPushed(isPushed);
    }

    @Override
    public void microphonePermissionAllowed(boolean isAllowed) {
        LiveVideoView view = getView();
        if (view != null) {
            view.createVideoView(mLastCameraSelected, true, supportsEnhancedMode());
            mHasMicPermission = isAllowed;
        }
    }

    @Override
    public void audioFocusChangedAudioFocusLoss() {
        muteSpeakerIfUsingTwoWayAudio();
    }

    @Override
    public void onFirstMjpegFrameConsumed(CameraMemberModel cameraMemberModel) {
        updateUiStreamConnected();
    }

    @Override
    public void setSpeakerEnabled(boolean enabled) {
        if (usingTwoWayAudio()) {
            mStream.setSpeakerEnabled(enabled);
        }
    }

    private void muteSpeakerIfUsingTwoWayAudio() {
        setSpeakerEnabled(false);
    }

    @Override
    public Surface getSurfaceForVideoStream() {
        return getView().getRtspSurface(mLastCameraSelected);
    }

    @Override
    public void onStreamStart(Stream streamImpl) {
        updateUiStreamConnected();
    }

    @Override
    public void onStreamStop(Stream streamImpl) {
        setVideoStreamerStreaming(false);
    }

    @Override
    public void onStreamError(Stream streamImpl) {
        // RTSP errors share the cannot-connect UI with MJPEG.
        updateUiStreamCantConnect();
    }

    @Override
    public void onStreamEnd(Stream streamImpl) {
        updateUiStreamEndedNoLoadingIcon();
    }

    @Override
    public void onStreamStabilityChanged(Stream streamImpl, final boolean isStable) {
        // Posted to the UI thread. An unstable stream shows the slow-connection message and a
        // stable one hides it.
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    getView().showSlowConnectionMessage(mLastCameraSelected, !isStable);
                }
            }
        });
    }

    @Override
    public void onStreamProgress(Stream streamImpl, long l) {
    }

    @Override
    public void onException(Stream stream, Exception e) {
        AlarmLogger.w(e, "Exception caught when attempting to stop stream decoder");
    }

    private void updateUiStreamConnecting() {
        // The flags change only when the UI thread runs this, not at the call.
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                setVideoStreamerStreaming(false);
                setVideoStreamerConnecting(true);
                if (isViewAttached()) {
                    getView().showRestartLayout(mLastCameraSelected, true);
                    getView().hideControlButtons();
                    getView().updateCameraNameOverlay(getSelectedCamera().getCameraDescription(), mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());
                }
            }
        });
    }

    private void updateUiStreamConnected() {
        // The flags are updated only when a view is attached; without one they keep their previous
        // values. Order matters: the camera's unable-to-connect mark is cleared before the
        // controls and audio UI appear, and the listener hears last.
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    setVideoStreamerStreaming(true);
                    setVideoStreamerConnecting(false);
                    mLastCameraSelected.setUnableToConnect(false);

                    showControlsForCamera();
                    showTwoWayAudioUiIfSupported(true);
                    showEnhancedModeUiIfSupported();
                    mLiveVideoPresenterListener.streamConnected(mLastCameraSelected);
                }
            }
        });
    }

    private void updateUiStreamCantConnect() {
        // The flags are cleared in every case. Marking the camera unable to connect makes
        // updateUiStreamEnded leave this screen in place and getPreviewFrame show it again, until
        // a connected update clears the mark.
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                setVideoStreamerStreaming(false);
                setVideoStreamerConnecting(false);
                LiveVideoView view = getView();
                MultipleLiveVideoView multiLiveVideoView = mLiveVideoPresenterListener.getMultipleLiveVideoView();
                if (view != null && multiLiveVideoView != null) {
                    mLastCameraSelected.setUnableToConnect(true);
                    ImageUrl currentImageUrl = mAlarmApplication.getUrlBuilder().getLiveVideoFrameUrl(mAlarmApplication.getSelectedCustomerId(), mLastCameraSelected.getMacAddress());
                    view.showCameraPreviewImage(mLastCameraSelected, currentImageUrl, mLiveVideoPresenterListener.isFullscreen(), multiLiveVideoView);

                    view.showUnableToConnect(mLastCameraSelected);
                    view.hideControlButtons();
                }
            }
        });
    }

    private boolean shouldShowPlayAllButton() {
        // Only in multi-view mode and when the listener allows it.
        return !isSingleViewMode() && mLiveVideoPresenterListener.shouldShowPlayAllButton();
    }

    private void updateUiStreamEnded(final boolean isInErrorState) {
        // Checks run in priority order: unsupported device, missing permission, camera unable to
        // connect (left untouched), then the normal ended layout. isInErrorState true switches to
        // the refresh icon; false leaves the last icon set, such as the play icon from
        // onBindViewHolder.
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                setVideoStreamerStreaming(false);
                setVideoStreamerConnecting(false);
                if (isViewAttached()) {
                    if (getSelectedCamera().isUnableToStreamOnDevice()) {
                        getView().showStreamNotSupported(mLastCameraSelected);
                        getView().hideControlButtons();
                    } else if (!hasStreamingPermission()) {
                        getView().showNoStreamingPermissionsText(mLastCameraSelected);
                    } else if (!mLastCameraSelected.isUnableToConnect()) {
                        if (shouldShowPlayAllButton()) {
                            getView().showPlayAllButton(true);
                        } else {
                            getView().showPlayAllButton(false);
                            getView().showRestartLayout(mLastCameraSelected, mVideoShouldUseLoadingIcon.get());
                        }
                        if (isInErrorState) {
                            getView().setRestartIcon(mLastCameraSelected, getRefreshIcon());
                        }
                        getView().hideControlButtons();
                        getView().updateCameraNameOverlay(mLastCameraSelected.getCameraDescription(), mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());
                        mLiveVideoPresenterListener.keepScreenOn(false);
                        showTwoWayAudioUiIfSupported(false);
                    }
                }
            }
        });
    }

    private void showTwoWayAudioUiIfSupported(boolean shouldShow) {
        // Hiding always hides the UI and releases audio focus, even without two-way audio, so it
        // needs an attached view. Showing applies the default speaker state with the mic off,
        // leaving talk to push-to-talk, and shows the UI only with record-audio permission.
        mHasSpeaker = usingTwoWayAudio() && shouldShow;
        if (!shouldShow) {
            getView().showTwoWayAudioUi(false);
            mLiveVideoPresenterListener.unregisterAudioFocus();
        } else if (usingTwoWayAudio()) {
            mStream.setSpeakerEnabled(mShouldPlaySoundByDefault);
            mStream.setMicrophoneEnabled(false);
            if (mLiveVideoPresenterListener.hasRecordAudioPermission()) {
                getView().showTwoWayAudioUi(true);
            }
        }
    }

    private void showEnhancedModeUiIfSupported() {
        // Hides the progress bar. In enhanced mode the button shows active with the listener's
        // animation color; otherwise inactive in black.
        if (supportsEnhancedMode()) {
            getView().showEnhanceProgressBar(mLastCameraSelected, false, false);
            if (mLastCameraSelected.isIsInEnhancedMode()) {
                getView().showEnhanceButton(null, true, true, mLiveVideoPresenterListener.getEnhancedModeAnimColor());
            } else {
                getView().showEnhanceButton(null, false, false, Color.BLACK);
            }
        }
    }

    private boolean usingTwoWayAudio() {
        // Needs a live stream, a bound camera, single-view mode and camera support together.
        return mStream != null && getSelectedCamera() != null && supportsTwoWayAudio();
    }

    @Override
    public void onSpeakerEnabled(boolean enabled) {
        LiveVideoView view = getView();
        if (view != null) {
            mSpeakerEnabled = enabled;
            view.showSpeakerEnabled(enabled);
            if (enabled) {
                mLiveVideoPresenterListener.registerAudioFocus(getSelectedCamera());
            } else {
                mLiveVideoPresenterListener.unregisterAudioFocus();
            }
        }
    }

    @Override
    public void onMicrophoneEnabled(boolean enabled) {

    }

    /**
     * Shows the idle state for a bound tile, in priority order: no permission, unsupported device,
     * earlier connect failure, then a preview image with play controls. The preview step runs only
     * when neither connecting nor streaming, and is skipped offline.
     */
    private void getPreviewFrame() {
        LiveVideoView view = getView();
        MultipleLiveVideoView multiLiveVideoView = mLiveVideoPresenterListener.getMultipleLiveVideoView();
        if (view != null && multiLiveVideoView != null && mLastCameraSelected != null) {
            if (!hasStreamingPermission()) {
                view.showNoStreamingPermissionsText(mLastCameraSelected);
            } else if (mLastCameraSelected.isUnableToStreamOnDevice()) {
                view.showStreamNotSupported(mLastCameraSelected);
                view.hideControlButtons();
            } else if (mLastCameraSelected.isUnableToConnect()) {
                updateUiStreamCantConnect();
            } else if (!isVideoStreamerConnecting() && !isVideoStreamerStreaming()) {
                if (mLiveVideoPresenterListener.hasConnectivity()) {
                    ImageUrl currentImageUrl = mAlarmApplication.getUrlBuilder().getLiveVideoFrameUrl(mAlarmApplication.getSelectedCustomerId(), mLastCameraSelected.getMacAddress());
                    view.showCameraPreviewImage(mLastCameraSelected, currentImageUrl, mLiveVideoPresenterListener.isFullscreen(), multiLiveVideoView);
                }

                if (shouldShowPlayAllButton()) {
                    view.showPlayAllButton(true);
                } else {
                    view.showPlayAllButton(false);
                    view.showRestartLayout(mLastCameraSelected, mVideoShouldUseLoadingIcon.get());
                }
                view.hideControlButtons();
                view.updateCameraNameOverlay(getSelectedCamera().getCameraDescription(), mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());
            }
        }
    }

    @Override
    public void updateRestartLayoutIcon(CameraMemberModel camera, boolean shouldUseLoadingIcon) {
        mVideoShouldUseLoadingIcon.set(shouldUseLoadingIcon);
    }

    @Override
    public boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel camera) {
        return mVideoShouldUseLoadingIcon.get();
    }

    @Override
    public void onCameraSelected(CameraMemberModel selectedCamera, boolean autostart) {
        if (!hasStreamingPermission() && getView() != null) {
            getView().showNoStreamingPermissionsText(selectedCamera);
        } else if (mLastCameraSelected != null && mLastCameraSelected.equals(selectedCamera) && autostart) {
            autostartVideoPage();
        }
    }

    @Override
    public void onCameraGroupSelected(CameraGroupModel cameraGroup, boolean autostart) {
        AlarmLogger.r("this class does not support camera groups");
    }

    @Override
    public void onBindViewHolder(LiveVideoView view, CameraMemberModel selectedCamera) {
        attachView(view);
        mLastCameraSelected = selectedCamera;
        view.setRestartIcon(mLastCameraSelected, getRestartIcon());
        getPreviewFrame();
    }

    /**
     * Protected so subclasses can supply another restart icon.
     */
    protected int getRestartIcon() {
        return R.drawable.icn_play;
    }

    private int getRefreshIcon() {
        return R.drawable.icn_refresh;
    }

    @Override
    public void onBindViewHolder(LiveVideoView view, CameraGroupModel cameraGroup) {
        AlarmLogger.r("this class does not support camera groups");
    }

    @Override
    public boolean isSpeakerEnabled() {
        return mSpeakerEnabled;
    }

    @Override
    public void updateCameraControlsVisibility(CameraMemberModel camera, boolean autoHideMenu) {
        LiveVideoView view = getView();
        if (view != null) {
            boolean isStreaming = isVideoStreamerStreaming();
            boolean shouldHideControls = mIsVideoSwiping || mIsVideoZooming || mIsPttPushed || autoHideMenu;
            boolean hideGeneralOverlay = isStreaming && (mIsVideoZooming || mIsPttPushed || autoHideMenu);

            view.showSpeakerView(mHasSpeaker && (!shouldHideControls || !mSpeakerEnabled), !mIsVideoSwiping);
            mLiveVideoPresenterListener.showGeneralOverlay(!hideGeneralOverlay);
            view.showGeneralOverlay(!hideGeneralOverlay, mLiveVideoPresenterListener.shouldDisplayCameraNameOverlay());
            view.showCameraControlsContainer(autoHideMenu && isStreaming && shouldHideControls, isStreaming && shouldHideControls);
        }
    }

    @Override
    public boolean isVideoStreamerStreaming(CameraMemberModel camera) {
        return isVideoStreamerStreaming();
    }

    @Override
    public void playAllButtonClicked() {
        AlarmLogger.r("this class does not handle this event: playAllButtonClicked");
    }

    @Override
    public void restartStream() {
        playVideoButtonClicked();
    }

    @Override
    public void onScaleChanged(CameraMemberModel camera, boolean isZooming) {
        mIsVideoZooming = isZooming;
        updateCameraControlsVisibility(mLastCameraSelected, true);
    }

    @Override
    public boolean isZooming() {
        return mIsVideoZooming;
    }

    @Override
    public void onVideoPageSwipe(boolean swiping) {
        // Swiping hides controls but not the general overlay, and its second speaker-view argument
        // becomes false.
        mIsVideoSwiping = swiping;
        updateCameraControlsVisibility(mLastCameraSelected, true);
    }

    @Override
    public void onVideoPageDisplay() {
        getPreviewFrame();
    }

    private void setIsPttPushed(boolean isPttPushed) {
        mIsPttPushed = isPttPushed;
        updateCameraControlsVisibility(mLastCameraSelected, true);
    }

    protected void autostartVideoPage() {
        // Removing the pending runnable first means repeated calls start only once. The delay is
        // 500 ms with more than two cameras, for example three, and 0 otherwise. mHandler uses the
        // looper of the thread that built the presenter.
        mHandler.removeCallbacks(mStartAutomaticallyRunnable);
        mHandler.postDelayed(mStartAutomaticallyRunnable, mLiveVideoPresenterListener.getNumberOfCameras() > 2 ? 500 : 0);
    }

    @Override
    public void cancelHideControls() {
        mControlVisibilityTimer.cancel();
    }

    private Runnable mStartAutomaticallyRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the bound camera when it runs, not when it was posted.
            startVideoStream(mLastCameraSelected);
        }
    };

    @Override
    public void onLongPressed(CameraMemberModel camera, int videoXPercent, int videoYPercent) {
        // Forwards the bound camera rather than the argument.
        mLiveVideoPresenterListener.onLongPressed(mLastCameraSelected, videoXPercent, videoYPercent);
    }

    @Override
    public void onDoubleTap(LiveVideoView view, CameraMemberModel camera) {

    }

    @Override
    public void enhanceButtonClicked(LiveVideoView view) {
        final CameraMemberModel selectedCamera = getSelectedCamera();
        final String macAddress = selectedCamera.getMacAddress();

        view.showEnhanceProgressBar(selectedCamera, true, true);
        if (selectedCamera.isIsInEnhancedMode()) {
            mLiveVideoPresenterListener.doUnenhanceCameraRequest(macAddress, selectedCamera.getDeviceId());
        } else {
            view.createEnhancedModeSurface(selectedCamera);
            mLiveVideoPresenterListener.doEnhanceCameraRequest(macAddress, selectedCamera.getDeviceId(), getEnhancedModeParams());
        }
    }

    @Override
    public void onSynchronizedScaleOrPositionChanged(LiveVideoView view, CameraMemberModel camera, float centerXPercentage, float centerYPercentage, float currentZoom) {
        if (supportsEnhancedMode() && !mLastCameraSelected.isIsInEnhancedMode()) {
            setEnhancedModeParams(centerXPercentage, centerYPercentage, currentZoom);
            float zoom = (float) ((Math.pow(currentZoom, 2) / (Math.pow(5, 2))) + 1.0f);
            boolean isStreaming = zoom > mLastCameraSelected.getEnhancedModeZoomThreshold();
            view.showEnhanceButton(mLastCameraSelected, isStreaming, false, Color.BLACK);
        }
    }

    private void setEnhancedModeParams(float centerXPercentage, float centerYPercentage, float currentZoom) {
        mEnhancedModeParams.setValues(centerXPercentage, centerYPercentage, currentZoom);
    }

    private FloatTriplet getEnhancedModeParams() {
        return mEnhancedModeParams;
    }

    @Override
    public void onTroubleshootClicked(CameraMemberModel camera) {
        mLiveVideoPresenterListener.onTroubleshootClicked(mLastCameraSelected);
    }

    @Override
    public void enhancedModeSurfaceCreated(LiveVideoView view, CameraMemberModel enhancableCamera, boolean isAtLeastMarshmallow) {
        // Acts only on a running RTSP stream. From Android 6.0 the output surface is swapped in
        // place; before that the stream is reconfigured with the new surface.
        if (mStream != null && mStream.isStreaming()) {
            if (isAtLeastMarshmallow) {
                mStream.setOutputSurface(view.getEnhancedModeSurface(mLastCameraSelected));
            } else {
                mStream.reconfigure(view.getEnhancedModeSurface(mLastCameraSelected));
            }
        }
    }

    @Override
    public void fullscreenButtonClicked() {
        // These button handlers forward to the listener with the bound camera.
        mLiveVideoPresenterListener.fullscreenButtonClicked(mLastCameraSelected);
    }

    @Override
    public void recordNowButtonClicked() {
        mLiveVideoPresenterListener.recordNowButtonClicked(mLastCameraSelected);
    }

    @Override
    public void presetsButtonClicked() {
        mLiveVideoPresenterListener.presetsButtonClicked(mLastCameraSelected);
    }

    @Override
    public void gridViewToggleButtonClicked() {
        mLiveVideoPresenterListener.gridViewToggleButtonClicked();
    }

    @Override
    public boolean isPushToTalkEnabled() {
        return mLiveVideoPresenterListener.isTwoWayAudioEnabled();
    }

    @Override
    public boolean hasExternalPushToTalkButton() {
        return mLiveVideoPresenterListener.hasExternalPushToTalkButton();
    }

    @Override
    public void showExternalPushToTalkButton(LiveVideoView view, boolean shouldShow) {
        mLiveVideoPresenterListener.showExternalPushToTalkButton(view, shouldShow);
    }

    // *********************** View Attach/Detach *********************** //
    @Override
    public void attachView(LiveVideoView fragment) {
        // No stream is started or stopped; only the target of later view calls changes.
        mLiveVideoView = fragment;
    }

    @Override
    public void detachView() {
        mLiveVideoView = null;
    }

    private boolean isViewAttached() {
        return mLiveVideoView != null;
    }

    /**
     * Public and may return null, so callers here check it or run only while attached.
     */
    public LiveVideoView getView() {
        return mLiveVideoView;
    }

    protected boolean hasStreamingPermission() {
        return mLiveVideoPresenterListener.hasStreamingPermission();
    }

    private boolean hasDirectStreamingPermissions() {
        return mLiveVideoPresenterListener.hasDirectStreamingPermissions();
    }
    // *********************** View Attach/Detach *********************** //
}
