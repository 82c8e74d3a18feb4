/*
 * Declares the calls a live video presenter takes from the video views and their fragment: surface
 * and stream lifecycle, control button events, touch and zoom gestures, camera or group selection,
 * and view attach, detach and lifecycle callbacks. The group presenter implements it and also
 * holds a delegate that implements it, forwarding most calls to that delegate. A method added here
 * must therefore be implemented in the wrapper as well as in each presenter that can be its
 * delegate.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.graphics.Bitmap;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.view.SingleCameraControlsView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * This interface contains all of the methods that must be implemented by classes responsible for displaying
 * information to call back features, handling events from the UI, and interacting with models
 */
public interface LiveVideoPresenter extends SingleCameraControlsView.SingleCameraControlsViewListener {

    BlockingQueue<Bitmap> getVideoFrameStream(CameraMemberModel singleMember);

     boolean isLivePlayerTouchEventRelevant(CameraMemberModel selectedCamera);

     void playVideoButtonClicked(CameraMemberModel selectedCamera);

    void mjpegSurfaceCreated(CameraMemberModel cameraMember);

     void mjpegSurfaceDestroyed(CameraMemberModel cameraMember);

     void rtspSurfaceCreated(CameraMemberModel cameraMember);

     void rtspSurfaceDestroyed(CameraMemberModel cameraMember);

     CameraGroupModel getSelectedCameraGroup();

     void muteButtonClicked();

     void pttButtonPushed(boolean holding);

     void microphonePermissionAllowed(boolean hasPermission);

     void onFirstMjpegFrameConsumed(CameraMemberModel camera);

     void retryClicked(CameraMemberModel selectedCamera);

     void updateRestartLayoutIcon(CameraMemberModel selectedCamera, boolean useLoadingIcon);

     boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel selectedCamera);

     void audioFocusChangedAudioFocusLoss();

    /**
     * The group wrapper calls this on its delegate for a single-member group that is not a grid
     * subgroup, while its own implementation only logs.
     */
    void onCameraSelected(CameraMemberModel cameraMember, boolean autoPlay);

     void onCameraGroupSelected(CameraGroupModel selectedCameraGroup, boolean autoplay);

     /**
      * The member form binds one camera and the group form binds a whole group. The group wrapper
      * accepts only the group form and decides which form to call on its delegate.
      */
     void onBindViewHolder(LiveVideoView liveVideoView, CameraMemberModel cameraMember);

     void onBindViewHolder(LiveVideoView liveVideoView, CameraGroupModel cameraGroup) ;

     void onFragmentVisibilityChanged(boolean isVisibleToUser);

     void cancelHideControls();

    void enhancedModeSurfaceCreated(LiveVideoView singleCameraController, CameraMemberModel camera, boolean useNewAPIs);

    void onLongPressed(CameraMemberModel camera, int x, int y);

     void onDoubleTap(LiveVideoView singleCameraController, CameraMemberModel cameraMember);

    void enhanceButtonClicked(LiveVideoView singleCameraController);

    void onSynchronizedScaleOrPositionChanged(LiveVideoView singleCameraController,
                                                     CameraMemberModel camera, float focusX, float focusY, float scaleFactor);

     void onTroubleshootClicked(CameraMemberModel camera);

     boolean isPushToTalkEnabled();

    boolean hasExternalPushToTalkButton();

     void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean visible);

     void attachView(LiveVideoView liveVideoView);

     void onStop();

     void detachView();

     /**
      * Besides normal lifecycle teardown, the group wrapper calls this on a delegate it is about
      * to replace.
      */
     void onDestroy();

    boolean isZooming();

    void playAllButtonClicked();

    boolean isSpeakerEnabled();

    void setSpeakerEnabled(boolean isSelected);

    void onScaleChanged(CameraMemberModel camera, boolean isZooming);

    void onVideoPageSwipe(boolean isSwiping);

    void onVideoPageDisplay();

    boolean isHandlingCamera(CameraMemberModel handlingMember);

    /**
     * The group wrapper returns null from this getter and from getAlarmApplication. New delegates
     * are built from the values of the current delegate.
     */
    LiveVideoPresenterListener getLiveVideoPresenterListener();

    AlarmApplication getAlarmApplication();

    void hasAttemptedToStream(LiveVideoView mView, List<LiveVideoView> liveVideoViews, boolean isAutostart);

    void detachSurfaceView(LiveVideoView liveVideoView);

    void onPause();

    void onViewDetachedFromWindow();

    void showNoStreamingPermissionsText(LiveVideoView liveVideoView);

    /**
     * hideControls true hides the member's controls and false shows them; the group wrapper's
     * debouncer callbacks use it this way.
     */
    void updateCameraControlsVisibility(CameraMemberModel cameraMember, boolean hideControls);

    boolean isVideoStreamerStreaming(CameraMemberModel cameraMember);

    void restartStream();
}
