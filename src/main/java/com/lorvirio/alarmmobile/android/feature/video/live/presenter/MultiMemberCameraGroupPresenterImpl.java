/*
 * Presents a group of cameras by keeping one child LiveVideoPresenterImpl per member and passing
 * calls on to it. onBindViewHolder with a group is the entry point: it destroys the previous
 * children and drops them, then builds one child per member in group order. Every child shares the
 * same listener, application and controls-visibility debouncer. Per-camera calls look up the child
 * by member and only log through AlarmLogger.r when there is none. Page-wide and lifecycle calls
 * go to every child in insertion order, and a few go only to the first child. Audio, push-to-talk,
 * enhance, preset and single-camera entry points do nothing or return false here.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.graphics.Bitmap;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.Debouncer;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * Until onBindViewHolder runs with a non-null group the map is empty, so every forwarding method
 * either logs a missing presenter or does nothing.
 */
public class MultiMemberCameraGroupPresenterImpl implements LiveVideoPresenter {

    /**
     * Handed to every child built in onBindViewHolder, told directly in playAllButtonClicked, and
     * returned by getLiveVideoPresenterListener.
     */
    private final LiveVideoPresenterListener mLiveVideoPresenterListener;
    private final AlarmApplication mAlarmApplication;
    /**
     * Children keyed by camera member. A LinkedHashMap keeps the order in which the group listed
     * its members, so every loop follows that order and "first child" means the first bound
     * member. Only onBindViewHolder fills or clears it.
     */
    private final Map<CameraMemberModel, LiveVideoPresenter> mLiveVideoPresenterMap;
    /**
     * Group from the last non-null onBindViewHolder call; it stays null before one, and
     * onCameraGroupSelected does not change it.
     */
    private CameraGroupModel mCameraGroup;
    /**
     * A single debouncer instance given to every child, so all members share it rather than each
     * having its own.
     */
    private Debouncer<CameraMemberModel> mControlsVisibilityTimer;

    /**
     * Package-private; no children exist until onBindViewHolder binds a group, and the map starts
     * with capacity 4.
     */
    MultiMemberCameraGroupPresenterImpl(LiveVideoPresenterListener liveVideoPresenterListener, AlarmApplication alarmApplication, Debouncer<CameraMemberModel> controlsVisibilityTimer) {
        mLiveVideoPresenterListener = liveVideoPresenterListener;
        mAlarmApplication = alarmApplication;
        mLiveVideoPresenterMap = new LinkedHashMap<>(4);
        mControlsVisibilityTimer = controlsVisibilityTimer;
    }

    /**
     * Returns null when no child is bound for the member, so callers must accept a null queue;
     * otherwise it returns the child's queue for that member.
     */
    @Override
    public BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel cameraMember) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        BlockingQueue<Bitmap> videoFrames = null;
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "getVideoFrameStream - presenter for %s is null", cameraMember));
        } else {
            videoFrames = correspondingLiveVideoPres.getVideoFrameStream(cameraMember);
        }

        return videoFrames;
    }

    /**
     * Returns false without consulting any child.
     */
    @Override
    public boolean isLivePlayerTouchEventRelevant(CameraMemberModel camera) {
        return false;
    }

    /**
     * Mute, push-to-talk and microphone-permission events are ignored here and not passed to
     * children.
     */
    @Override
    public void muteButtonClicked() {

    }

    @Override
    public void pttButtonPushed(boolean isPushed) {

    }

    @Override
    public void microphonePermissionAllowed(boolean isAllowed) {

    }

    /**
     * Lookup-then-forward pattern shared by the per-camera methods below: a member without a child
     * only produces a log line, so the call is dropped rather than throwing.
     */
    @Override
    public void playVideoButtonClicked(CameraMemberModel cameraMember) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "playVideoButtonClicked - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.playVideoButtonClicked(cameraMember);
        }
    }

    @Override
    public void onFirstMjpegFrameConsumed(CameraMemberModel cameraMember) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "onFirstMjpegFrameConsumed - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.onFirstMjpegFrameConsumed(cameraMember);
        }
    }

    /**
     * Surface lifecycle calls reach only the child of the given member; the other members'
     * surfaces are not told.
     */
    @Override
    public void mjpegSurfaceCreated(CameraMemberModel cameraMember) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "mjpegSurfaceCreated - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.mjpegSurfaceCreated(cameraMember);
        }
    }

    @Override
    public void mjpegSurfaceDestroyed(CameraMemberModel cameraMember) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "mjpegSurfaceDestroyed - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.mjpegSurfaceDestroyed(cameraMember);
        }
    }

    @Override
    public void rtspSurfaceCreated(CameraMemberModel cameraMember) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "rtspSurfaceCreated - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.rtspSurfaceCreated(cameraMember);
        }
    }

    @Override
    public void rtspSurfaceDestroyed(CameraMemberModel cameraMember) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "rtspSurfaceDestroyed - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.rtspSurfaceDestroyed(cameraMember);
        }
    }

    @Override
    public void retryClicked(CameraMemberModel cameraMember) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "retryClicked - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.retryClicked(cameraMember);
        }
    }

    /**
     * Null until a non-null group has been bound.
     */
    @Override
    public CameraGroupModel getSelectedCameraGroup() {
        return mCameraGroup;
    }

    /**
     * Audio focus loss and the speaker setting are not handled: isSpeakerEnabled reports false
     * whatever setSpeakerEnabled was given.
     */
    @Override
    public void audioFocusChangedAudioFocusLoss() {

    }

    @Override
    public boolean isSpeakerEnabled() {
        return false;
    }

    @Override
    public void setSpeakerEnabled(boolean enabled) {

    }

    /**
     * True as soon as one child reports zooming, and the loop stops there. An empty map gives
     * false.
     */
    @Override
    public boolean isZooming() {
        boolean zooming = false;
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null && liveVideoPres.isZooming()) {
                zooming = true;
                break;
            }
        }
        return zooming;
    }

    @Override
    public void onScaleChanged(CameraMemberModel cameraMember, boolean isZooming) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "onScaleChanged - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.onScaleChanged(cameraMember, isZooming);
        }
    }

    /**
     * Swipe and page-display events go to every child, in group order.
     */
    @Override
    public void onVideoPageSwipe(boolean fling) {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.onVideoPageSwipe(fling);
            }
        }
    }

    @Override
    public void onVideoPageDisplay() {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.onVideoPageDisplay();
            }
        }
    }

    /**
     * Single-camera selection is only logged; no child is touched.
     */
    @Override
    public void onCameraSelected(CameraMemberModel camera, boolean shouldAutoStart) {
        AlarmLogger.r("this class does not support single cameras");
    }

    /**
     * Asks each member's child to select its camera, in group order. The loop stops at the first
     * member with no child. For example, with three members and no child for the second, only the
     * first is selected. A null group makes getMemberCount throw NullPointerException.
     */
    @Override
    public void onCameraGroupSelected(CameraGroupModel selectedCameraGroup, boolean shouldAutoStart) {

        for (int i = 0; i < selectedCameraGroup.getMemberCount(); i++) {
            CameraMemberModel camera = selectedCameraGroup.getMember(i);
            LiveVideoPresenter correspondingLiveVideoPresenter = mLiveVideoPresenterMap.get(camera);

            if (correspondingLiveVideoPresenter == null) {
                AlarmLogger.r("onCameraGroupSelected - presenter is null");
                break;
            }
            correspondingLiveVideoPresenter.onCameraSelected(camera, shouldAutoStart);
        }
    }

    /**
     * Single-camera binding is only logged; the map and group stay as they were.
     */
    @Override
    public void onBindViewHolder(LiveVideoView liveVideoPage, CameraMemberModel camera) {
        AlarmLogger.r("this class does not support single cameras");
    }

    /**
     * A null group leaves the current group and children unchanged; only a non-null group triggers
     * the rebuild.
     */
    @Override
    public void onBindViewHolder(LiveVideoView liveVideoPage, CameraGroupModel selectedCameraGroup) {

        if (selectedCameraGroup != null) {
            mCameraGroup = selectedCameraGroup;
            // Rebinding calls onDestroy on the old children and then drops them. Only the new
            // group's members get presenters.
            onDestroy();
            mLiveVideoPresenterMap.clear();

            // Children are created in member order, which becomes the iteration order of every
            // later loop.
            for (int i = 0; i < mCameraGroup.getMemberCount(); i++) {
                CameraMemberModel camera = mCameraGroup.getMember(i);

                // The loop stops at the first null member. For members [A, null, C], only A gets a
                // child, and per-camera calls for C just log.
                if (camera == null) {
                    break;
                }

                // The child is stored before its own bind runs, so it is already in the map when
                // it binds to the shared page with its member. Its third argument is false.
                LiveVideoPresenter liveVideoPresenter = new LiveVideoPresenterImpl(mLiveVideoPresenterListener, mAlarmApplication, false, mControlsVisibilityTimer);
                mLiveVideoPresenterMap.put(camera, liveVideoPresenter);
                liveVideoPresenter.onBindViewHolder(liveVideoPage, camera);
            }
        }
    }

    @Override
    public void onFragmentVisibilityChanged(boolean fragmentVisible) {
        //nothing to do
    }

    /**
     * Sent to every child, not just the one whose controls are showing.
     */
    @Override
    public void cancelHideControls() {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.cancelHideControls();
            }
        }
    }

    @Override
    public void enhancedModeSurfaceCreated(LiveVideoView liveVideoPage, CameraMemberModel camera, boolean shouldAutoStart) {
        //nothing to do
    }

    @Override
    public void onLongPressed(CameraMemberModel cameraSelected, int x, int y) {
        //nothing to do
    }

    /**
     * Handled by the page itself; no child presenter is involved.
     */
    @Override
    public void onDoubleTap(LiveVideoView liveVideoPage, CameraMemberModel cameraSelected) {
        liveVideoPage.toggleVideoFrameSize(cameraSelected);
    }

    @Override
    public void enhanceButtonClicked(LiveVideoView fragment) {
        //not supported
    }

    @Override
    public void onSynchronizedScaleOrPositionChanged(LiveVideoView liveVideoPage, CameraMemberModel cameraSelected, float xOffsetPct, float yOffsetPct, float scaleFactor) {
        //not supported
    }

    @Override
    public void onTroubleshootClicked(CameraMemberModel cameraMember) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "onTroubleshootClicked - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.onTroubleshootClicked(cameraMember);
        }
    }

    @Override
    public void fullscreenButtonClicked() {
        //nothing to do
    }

    @Override
    public void recordNowButtonClicked() {
        //nothing to do
    }

    @Override
    public void presetsButtonClicked() {
        //not supported
    }

    @Override
    public void updateRestartLayoutIcon(CameraMemberModel cameraMember, boolean playButtonClicked) {
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "updateRestartLayoutIcon - presenter for %s is null", cameraMember));
        } else {
            correspondingLiveVideoPres.updateRestartLayoutIcon(cameraMember, playButtonClicked);
        }
    }

    /**
     * Returns false both when the child says so and when no child exists; only the log line tells
     * the two apart.
     */
    @Override
    public boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel cameraMember) {
        boolean usingLoadingIcon = false;
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres == null) {
            AlarmLogger.r(String.format(Locale.US, "isRestartLayoutUsingLoadingIcon - presenter for %s is null", cameraMember));
        } else {
            usingLoadingIcon = correspondingLiveVideoPres.isRestartLayoutUsingLoadingIcon(cameraMember);
        }

        return usingLoadingIcon;
    }

    /**
     * Only the first non-null child in group order gets the toggle, then the loop breaks, so one
     * child handles it for the whole group.
     */
    @Override
    public void gridViewToggleButtonClicked() {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.gridViewToggleButtonClicked();
                break;
            }
        }
    }

    /**
     * Push-to-talk is reported as off and there is no external button.
     */
    @Override
    public boolean isPushToTalkEnabled() {
        return false;
    }

    @Override
    public boolean hasExternalPushToTalkButton() {
        return false;
    }

    @Override
    public void showExternalPushToTalkButton(LiveVideoView liveVideoPage, boolean isPtt) {
        //nothing to do
    }

    /**
     * Reaches only the children present when it runs. Before the first bind nothing is attached,
     * and children built by a later bind do not get this call from here.
     */
    @Override
    public void attachView(LiveVideoView view) {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.attachView(view);
            }
        }
    }

    /**
     * onStop, detachView, onPause, onViewDetachedFromWindow and the similar calls below go to
     * every child in group order.
     */
    @Override
    public void onStop() {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.onStop();
            }
        }
    }

    @Override
    public void detachView() {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.detachView();
            }
        }
    }

    /**
     * Destroys the children but keeps them in the map, so later calls still reach them until a
     * rebind clears it. onBindViewHolder calls this before clearing.
     */
    @Override
    public void onDestroy() {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.onDestroy();
            }
        }
    }

    /**
     * Returns false for every camera.
     */
    @Override
    public boolean isHandlingCamera(CameraMemberModel cameraSelectedModel) {
        //not supported
        return false;
    }

    @Override
    public LiveVideoPresenterListener getLiveVideoPresenterListener() {
        return mLiveVideoPresenterListener;
    }

    @Override
    public AlarmApplication getAlarmApplication() {
        return mAlarmApplication;
    }

    /**
     * Every child receives the same page, view list and swipe flag.
     */
    @Override
    public void hasAttemptedToStream(LiveVideoView liveVideoPage, List<LiveVideoView> liveVideoViews, boolean isPagerSwipe) {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.hasAttemptedToStream(liveVideoPage, liveVideoViews, isPagerSwipe);
            }
        }
    }

    /**
     * A restart is handled as play-all: the listener is notified and every child is asked to play.
     */
    @Override
    public void restartStream() {
        playAllButtonClicked();
    }

    @Override
    public void detachSurfaceView(LiveVideoView liveVideoView) {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.detachSurfaceView(liveVideoView);
            }
        }
    }

    @Override
    public void onPause() {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.onPause();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.onViewDetachedFromWindow();
            }
        }
    }

    @Override
    public void showNoStreamingPermissionsText(LiveVideoView view) {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.showNoStreamingPermissionsText(view);
            }
        }
    }

    /**
     * Only the first non-null child gets the update. The caller's member is passed through
     * unchanged, even when it belongs to another child.
     */
    @Override
    public void updateCameraControlsVisibility(CameraMemberModel cameraMember, boolean fromSuccessfulBindViewHolder) {
        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.updateCameraControlsVisibility(cameraMember, fromSuccessfulBindViewHolder);
                break;
            }
        }
    }

    /**
     * Unlike the other per-camera lookups, an unknown member returns false without logging.
     */
    @Override
    public boolean isVideoStreamerStreaming(CameraMemberModel cameraMember) {
        boolean streaming = false;
        LiveVideoPresenter correspondingLiveVideoPres = mLiveVideoPresenterMap.get(cameraMember);
        if (correspondingLiveVideoPres != null) {
            streaming = correspondingLiveVideoPres.isVideoStreamerStreaming(cameraMember);
        }

        return streaming;
    }

    /**
     * The listener is told first. Then each child is asked to play the member taken from its map
     * key, in group order.
     */
    @Override
    public void playAllButtonClicked() {

        mLiveVideoPresenterListener.playAllButtonClicked();

        for (Map.Entry<CameraMemberModel, LiveVideoPresenter> cameraToLiveVideoPresenter : mLiveVideoPresenterMap.entrySet()) {
            CameraMemberModel cameraMember = cameraToLiveVideoPresenter.getKey();
            LiveVideoPresenter liveVideoPres = cameraToLiveVideoPresenter.getValue();
            if (liveVideoPres != null) {
                liveVideoPres.playVideoButtonClicked(cameraMember);
            }
        }
    }
}
