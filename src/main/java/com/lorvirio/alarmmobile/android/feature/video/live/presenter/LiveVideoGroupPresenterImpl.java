/*
 * Wraps one live video presenter delegate and forwards most calls to it, swapping the delegate
 * when a bound group changes between a single camera view and a grid. The constructor builds a
 * doorbell or plain single-camera delegate from the view type; onBindViewHolder may later replace
 * it with a multi-member presenter or back again, destroying the old one. One debouncer, created
 * here with this object as its listener, is handed to every delegate built here, so it carries
 * across a swap. Its callbacks tell whichever delegate is current to show or hide controls. Calls
 * made before the first bind go to the delegate chosen in the constructor.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.graphics.Bitmap;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.Debouncer;
import com.lorvirio.alarmmobile.android.util.MVPHandler;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * This class provides a mechanism for composing the different live video presenters to allow specific
 * functionality to be isolated to the MultiMemberCameraGroupPresenterImpl
 */
@SuppressWarnings("CheckStyle")
public class LiveVideoGroupPresenterImpl implements LiveVideoGroupPresenter {

    /**
     * Current delegate, replaced by onBindViewHolder through switchPresenterInstance, so each
     * forwarded call reaches whichever presenter the last bind chose.
     */
    private LiveVideoPresenter mSingleMemberPresenter;
    /**
     * Shared with every delegate built here and driven by single taps and debounceCameraControls;
     * its listener is this wrapper, not the delegate.
     */
    private Debouncer<CameraMemberModel> mControlsVisibilityTimer;

    public LiveVideoGroupPresenterImpl(LiveVideoPresenterListener liveVideoPresenterListener, AlarmApplication application,
                                                       boolean autoPlay, MVPHandler mvpHandler, VideoViewHolderTypeEnum viewType) {
        // controls are hidden 3 seconds after the last interaction
        mControlsVisibilityTimer = new Debouncer<>(mvpHandler, this, 3000L);
        // Before any bind, the choice rests only on the view type given here: DOORBELL gets the
        // doorbell presenter and any other type gets the plain single-camera presenter.
        mSingleMemberPresenter = viewType == VideoViewHolderTypeEnum.DOORBELL ?
                new DoorbellLiveVideoPresenterImpl(liveVideoPresenterListener, application, autoPlay, mControlsVisibilityTimer)
                : new LiveVideoPresenterImpl(liveVideoPresenterListener, application, autoPlay, mControlsVisibilityTimer);
    }

    @Override
    public BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel camera) {
        return mSingleMemberPresenter.getVideoFrameStream(camera);
    }

    @Override
    public boolean isLivePlayerTouchEventRelevant(CameraMemberModel selectedCamera) {
        return mSingleMemberPresenter.isLivePlayerTouchEventRelevant(selectedCamera);
    }

    @Override
    public void playVideoButtonClicked(CameraMemberModel player) {
        mSingleMemberPresenter.playVideoButtonClicked(player);
    }

    @Override
    public void mjpegSurfaceCreated(CameraMemberModel cameraMember) {
        mSingleMemberPresenter.mjpegSurfaceCreated(cameraMember);
    }

    @Override
    public void mjpegSurfaceDestroyed(CameraMemberModel cameraMember) {
        mSingleMemberPresenter.mjpegSurfaceDestroyed(cameraMember);
    }

    @Override
    public void rtspSurfaceCreated(CameraMemberModel cameraMember) {
        mSingleMemberPresenter.rtspSurfaceCreated(cameraMember);
    }

    @Override
    public void rtspSurfaceDestroyed(CameraMemberModel cameraMember) {
        mSingleMemberPresenter.rtspSurfaceDestroyed(cameraMember);
    }

    @Override
    public CameraGroupModel getSelectedCameraGroup() {
        return mSingleMemberPresenter.getSelectedCameraGroup();
    }

    @Override
    public void muteButtonClicked() {
        mSingleMemberPresenter.muteButtonClicked();
    }

    @Override
    public void pttButtonPushed(boolean holding) {
        mSingleMemberPresenter.pttButtonPushed(holding);
    }

    @Override
    public void microphonePermissionAllowed(boolean hasPermission) {
        mSingleMemberPresenter.microphonePermissionAllowed(hasPermission);
    }

    @Override
    public void onFirstMjpegFrameConsumed(CameraMemberModel camera) {
        mSingleMemberPresenter.onFirstMjpegFrameConsumed(camera);
    }

    @Override
    public void retryClicked(CameraMemberModel selectedCamera) {
        mSingleMemberPresenter.retryClicked(selectedCamera);
    }

    @Override
    public void updateRestartLayoutIcon(CameraMemberModel selectedCamera, boolean useLoadingIcon) {
        mSingleMemberPresenter.updateRestartLayoutIcon(selectedCamera, useLoadingIcon);
    }

    @Override
    public boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel selectedCamera) {
        return mSingleMemberPresenter.isRestartLayoutUsingLoadingIcon(selectedCamera);
    }

    @Override
    public void audioFocusChangedAudioFocusLoss() {
        mSingleMemberPresenter.audioFocusChangedAudioFocusLoss();
    }

    @Override
    public void onLivePlayerSingleTap(CameraMemberModel singleMember) {
        // A single tap toggles the debounce for this member instead of reaching the delegate; the
        // debouncer callbacks below then show or hide that member's controls.
        mControlsVisibilityTimer.toggleDebounce(singleMember);
    }


    @Override
    public boolean isDoorbellGroupPresenter() {
        // True only while the current delegate is the doorbell subclass, so the answer can change
        // after a bind swaps delegates.
        return mSingleMemberPresenter instanceof DoorbellLiveVideoPresenterImpl;
    }

    @Override
    public void playAllButtonClicked() {
        mSingleMemberPresenter.playAllButtonClicked();
    }

    @Override
    public boolean isSpeakerEnabled() {
        return mSingleMemberPresenter.isSpeakerEnabled();
    }

    @Override
    public void setSpeakerEnabled(boolean enabled) {
        mSingleMemberPresenter.setSpeakerEnabled(enabled);
    }

    @Override
    public boolean isZooming() {
        return mSingleMemberPresenter.isZooming();
    }

    @Override
    public void onScaleChanged(CameraMemberModel camera, boolean isScaling) {
        mSingleMemberPresenter.onScaleChanged(camera, isScaling);
    }

    @Override
    public void onVideoPageSwipe(boolean stopPlayback) {
        mSingleMemberPresenter.onVideoPageSwipe(stopPlayback);
    }

    @Override
    public void onVideoPageDisplay() {
        mSingleMemberPresenter.onVideoPageDisplay();
    }


    @Override
    public void onCameraSelected(CameraMemberModel cameraMember, boolean autoplay) {
        // Member selection reaches the delegate only through onCameraGroupSelected; a direct call
        // here just logs.
        AlarmLogger.r("this class doe not support single cameras");
    }

    @Override
    public void onCameraGroupSelected(CameraGroupModel cameraGroupSelected, boolean autoPlay) {
        // A group with one member that is not a grid view subgroup is treated as a single camera,
        // and its lone member goes to the delegate's onCameraSelected. Any other group, including
        // a one-member grid subgroup, is passed whole to the delegate's onCameraGroupSelected.
        if (cameraGroupSelected.isSingleCameraGroup() && !cameraGroupSelected.isGridViewSubGroup()) {
            CameraMemberModel cameraSelected = cameraGroupSelected.getSingleMember();
            mSingleMemberPresenter.onCameraSelected(cameraSelected, autoPlay);
        } else {
            AlarmLogger.d("group selected: " + cameraGroupSelected.toString());
            mSingleMemberPresenter.onCameraGroupSelected(cameraGroupSelected, autoPlay);
        }
    }

    @Override
    public void onBindViewHolder(LiveVideoView liveVideoView, CameraMemberModel cameraMember) {
        // Binding a bare member only logs; views are bound through the group overload below.
        AlarmLogger.r("this class doe not support single cameras");
    }

    @Override
    public void onBindViewHolder(LiveVideoView liveVideoView, CameraGroupModel groupModel) {
        // Uses the same single-member test as onCameraGroupSelected. The view is switched to
        // single or grid layout first, then the delegate is chosen, possibly destroying the old
        // one. Only then is the chosen delegate bound, so it binds to a view already in the
        // matching layout.
        if (groupModel.isSingleCameraGroup() && !groupModel.isGridViewSubGroup()) {
            liveVideoView.switchToGridView(false, groupModel);
            mSingleMemberPresenter = switchPresenterInstance(true, groupModel.getViewType());
            mSingleMemberPresenter.onBindViewHolder(liveVideoView, groupModel.getSingleMember());
        } else {
            liveVideoView.switchToGridView(true, groupModel);
            mSingleMemberPresenter = switchPresenterInstance(false, groupModel.getViewType());
            mSingleMemberPresenter.onBindViewHolder(liveVideoView, groupModel);
        }
    }

    /**
     * Returns the delegate for the requested mode and reuses the current one when it already fits.
     * In single mode any LiveVideoPresenterImpl is kept, the doorbell subclass included, so the
     * view type decides which class is built only when the current delegate is of some other type.
     * New instances take the listener and application from the current delegate, because this
     * wrapper's own getters return null, and they start with autoplay off.
     */
    private LiveVideoPresenter switchPresenterInstance(boolean singleMember, VideoViewHolderTypeEnum viewType) {
        LiveVideoPresenter presenter;
        if (singleMember) {
            if (mSingleMemberPresenter instanceof LiveVideoPresenterImpl) {
                presenter = mSingleMemberPresenter;
            } else if (isDoorbellGroupPresenter()){
                presenter = mSingleMemberPresenter;
            } else {
                AlarmLogger.d("switching to single member presenter");
                presenter = viewType == VideoViewHolderTypeEnum.DOORBELL ?
                        new DoorbellLiveVideoPresenterImpl(mSingleMemberPresenter.getLiveVideoPresenterListener(),
                                mSingleMemberPresenter.getAlarmApplication(), false, mControlsVisibilityTimer)
                        : new LiveVideoPresenterImpl(mSingleMemberPresenter.getLiveVideoPresenterListener(),
                        mSingleMemberPresenter.getAlarmApplication(), false, mControlsVisibilityTimer);
            }
        } else {
            // In grid mode a doorbell view type is only logged, and a multi-member presenter is
            // still returned.
            if (viewType == VideoViewHolderTypeEnum.DOORBELL) {
                AlarmLogger.r("Grid view does not support doorbells");
            }
            // Grid mode keeps an existing multi-member delegate; otherwise it builds one that
            // shares the controls debouncer.
            if (mSingleMemberPresenter instanceof MultiMemberCameraGroupPresenterImpl) {
                presenter = mSingleMemberPresenter;
            } else {
                AlarmLogger.d("switching to multi member presenter");
                presenter = new MultiMemberCameraGroupPresenterImpl(
                        mSingleMemberPresenter.getLiveVideoPresenterListener(),
                        mSingleMemberPresenter.getAlarmApplication(), mControlsVisibilityTimer);
            }
        }

        // A replaced delegate releases its streams before it is dropped.
        if (presenter != mSingleMemberPresenter) {
            // The comparison is by reference, so a reused delegate is never destroyed here.
            mSingleMemberPresenter.onDestroy();
        }
        return presenter;
    }

    @Override
    public void onFragmentVisibilityChanged(boolean isVisibleToUser) {
        mSingleMemberPresenter.onFragmentVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void cancelHideControls() {
        mSingleMemberPresenter.cancelHideControls();
    }

    @Override
    public void enhancedModeSurfaceCreated(LiveVideoView singleCameraController, CameraMemberModel camera,
                                           boolean shouldUseSynchronizedEnhancedView) {
        mSingleMemberPresenter.enhancedModeSurfaceCreated(singleCameraController, camera, shouldUseSynchronizedEnhancedView);
    }

    @Override
    public void onLongPressed(CameraMemberModel camera, int x, int y) {
        mSingleMemberPresenter.onLongPressed(camera, x, y);
    }

    @Override
    public void onDoubleTap(LiveVideoView singleCameraController, CameraMemberModel camera) {
        if (mSingleMemberPresenter instanceof MultiMemberCameraGroupPresenterImpl) {
            mSingleMemberPresenter.onDoubleTap(singleCameraController, camera);
        }
        // Double taps are only handled by the multi member presenter
    }

    @Override
    public void enhanceButtonClicked(LiveVideoView singleCameraController) {
        mSingleMemberPresenter.enhanceButtonClicked(singleCameraController);
    }

    @Override
    public void onSynchronizedScaleOrPositionChanged(LiveVideoView singleCameraController,
                                                     CameraMemberModel camera, float focusX, float focusY,
                                                     float scaleFactor) {
        mSingleMemberPresenter.onSynchronizedScaleOrPositionChanged(singleCameraController, camera, focusX, focusY, scaleFactor);
    }

    @Override
    public void onTroubleshootClicked(CameraMemberModel camera) {
        mSingleMemberPresenter.onTroubleshootClicked(camera);
    }

    @Override
    public void fullscreenButtonClicked() {
        mSingleMemberPresenter.fullscreenButtonClicked();
    }

    @Override
    public void recordNowButtonClicked() {
        mSingleMemberPresenter.recordNowButtonClicked();
    }

    @Override
    public void presetsButtonClicked() {
        mSingleMemberPresenter.presetsButtonClicked();
    }

    @Override
    public void gridViewToggleButtonClicked() {
        mSingleMemberPresenter.gridViewToggleButtonClicked();
    }

    @Override
    public boolean isPushToTalkEnabled() {
        return mSingleMemberPresenter.isPushToTalkEnabled();
    }

    @Override
    public boolean hasExternalPushToTalkButton() {
        return mSingleMemberPresenter.hasExternalPushToTalkButton();
    }

    @Override
    public void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean visible) {
        mSingleMemberPresenter.showExternalPushToTalkButton(liveVideoView, visible);
    }

    @Override
    public void attachView(LiveVideoView liveVideoView) {
        mSingleMemberPresenter.attachView(liveVideoView);
    }

    @Override
    public void onStop() {
        mSingleMemberPresenter.onStop();
    }

    @Override
    public void detachView() {
        mSingleMemberPresenter.detachView();
    }

    @Override
    public void onDestroy() {
        // Only the current delegate is destroyed; any delegate replaced earlier was already
        // destroyed when it was swapped out.
        mSingleMemberPresenter.onDestroy();
    }

    @Override
    public boolean isHandlingCamera(CameraMemberModel camera) {
        return mSingleMemberPresenter.isHandlingCamera(camera);
    }

    @Override
    public LiveVideoPresenterListener getLiveVideoPresenterListener() {
        AlarmLogger.r("this class does have a listener");
        // Always returns null after logging, as does getAlarmApplication, so
        // switchPresenterInstance reads both values from the current delegate instead.
        return null;
    }

    @Override
    public AlarmApplication getAlarmApplication() {
        AlarmLogger.r("this class does have access to AlarmApplication");
        return null;
    }


    @Override
    public void hasAttemptedToStream(LiveVideoView view, List<LiveVideoView> views, boolean isAutostart) {
        // With a doorbell delegate this has no effect, because that presenter leaves the method
        // empty; restartStream below behaves the same way.
        mSingleMemberPresenter.hasAttemptedToStream(view, views, isAutostart);
    }

    @Override
    public void detachSurfaceView(LiveVideoView liveVideoView) {
        mSingleMemberPresenter.detachSurfaceView(liveVideoView);
    }

    @Override
    public void onPause() {
        mSingleMemberPresenter.onPause();
    }

    @Override
    public void onViewDetachedFromWindow() {
        mSingleMemberPresenter.onViewDetachedFromWindow();
    }

    @Override
    public void showNoStreamingPermissionsText(LiveVideoView liveVideoView) {
        mSingleMemberPresenter.showNoStreamingPermissionsText(liveVideoView);
    }

    /**
     * Calls here are dropped; the delegate's own update is reached only from
     * onDebounceValueScheduled and onDebounced.
     */
    @Override
    public void updateCameraControlsVisibility(CameraMemberModel cameraMember, boolean hideControls) {
        // we do not use the simple update method here because we are managing a debounced value
    }

    @Override
    public boolean isVideoStreamerStreaming(CameraMemberModel camera) {
        return mSingleMemberPresenter.isVideoStreamerStreaming(camera);
    }

    @Override
    public void restartStream() {
        mSingleMemberPresenter.restartStream();
    }

    @Override
    public void onDebounceValueScheduled(CameraMemberModel cameraMember) {
        AlarmLogger.d("onDebounceValueScheduled " + cameraMember);
        // When a debounce is scheduled, the member's controls are shown by passing hideControls as
        // false.
        mSingleMemberPresenter.updateCameraControlsVisibility(cameraMember, false);
    }

    @Override
    public void onDebounced(CameraMemberModel cameraMember) {
        AlarmLogger.d("onDebounce " + cameraMember);
        // When the debouncer fires, the member's controls are hidden by passing hideControls as
        // true.
        mSingleMemberPresenter.updateCameraControlsVisibility(cameraMember, true);
    }

    @Override
    public void debounceCameraControls(CameraMemberModel cameramember) {
        // Calls debounce, where a single tap calls toggleDebounce, for the member whose controls
        // are being timed.
        mControlsVisibilityTimer.debounce(cameramember);
    }

}
