/*
 * Declares the contract for one camera tile in the live video screens: drawing surfaces for RTSP
 * and enhanced-mode playback, status messages, control buttons, stream restart, permission results
 * and lifecycle hooks, mostly keyed by the CameraMemberModel the tile shows.
 * FullscreenLiveCameraFragment gets one through getCurrentVisibleView and calls restartStream on
 * it when resuming after system destruction.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.fragment;

import android.view.Surface;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.LiveVideoGroupPresenter;
import com.lorvirio.alarmmobile.android.feature.video.live.view.CameraEnhanceView;
import com.lorvirio.alarmmobile.android.util.ImageUrl;

import java.util.List;

public interface LiveVideoView extends CameraEnhanceView {
    void cancelHideControls();

    /**
     * Separate surfaces are requested for the RTSP stream and for enhanced mode.
     */
    Surface getRtspSurface(CameraMemberModel cameraMemberModel);

    Surface getEnhancedModeSurface(CameraMemberModel cameraMemberModel);

    void createEnhancedModeSurface(CameraMemberModel cameraMemberModel);

    void stopVideoPage(CameraMemberModel cameraMemberModel);

    /**
     * Pairs with getTwoWayAudioMicPermissionCode and with
     * MultipleLiveVideoView.requestRecordAudioPermissions, which takes a LiveVideoView and a
     * request code.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onVideoPageSwipe(boolean isSwiping);

    /**
     * Each tile exposes a LiveVideoGroupPresenter, a different type from the hosting screen's
     * MultipleLiveVideoPresenter.
     */
    LiveVideoGroupPresenter getPresenter();

    void showUnableToConnect(CameraMemberModel cameraMemberModel);

    void showStreamNotSupported(CameraMemberModel cameraMemberModel);

    void showNoStreamingPermissionsText(CameraMemberModel cameraMemberModel);

    void showSlowConnectionMessage(CameraMemberModel cameraMemberModel, boolean show);

    void showLiveViewPlayer(CameraMemberModel cameraMemberModel);

    void showCameraControlsContainer(boolean show, boolean expanded);

    void updateCameraNameOverlay(String text, boolean isEnabled);

    void createVideoView(CameraMemberModel model, boolean showTwoWayAudio, boolean showSpeakerView);

    void showRecordNowButton();

    void showPresetsButton();

    void hideControlButtons();

    void showTwoWayAudioUi(boolean shouldEnableTwoWayAudio);

    void showSpeakerView(boolean expanded, boolean inGrid);

    void showSpeakerEnabled(boolean enabled);

    void toggleVideoFrameSize(CameraMemberModel cameraMemberModel);

    void restartStream();

    void updateRestartLayoutIcon(CameraMemberModel cameraMemberModel, boolean showRestartIcon);

    boolean isRestartLayoutUsingLoadingIcon(CameraMemberModel cameraMemberModel);

    void showPlayAllButton(boolean showPause);

    void setRestartIcon(CameraMemberModel cameraMemberModel, int drawable);

    void showRestartLayout(CameraMemberModel cameraMemberModel, boolean show);

    /**
     * Takes the hosting MultipleLiveVideoView as an argument, the only method here that refers to
     * the screen.
     */
    void showCameraPreviewImage(CameraMemberModel cameraMemberModel, ImageUrl url, boolean formatWidth, MultipleLiveVideoView view);

    int getTwoWayAudioMicPermissionCode();

    void onPause();

    void onViewDetachedFromWindow();

    void detachSurfaceView();

    /**
     * Receives the visible tiles, the same kind of list that MultipleLiveVideoView.getVisibleViews
     * returns.
     */
    void hasAttemptedToStream(List<LiveVideoView> visibleViews, boolean restartWithOption);

    void showFullscreenAndMinimizeButtons(final boolean isVisible, final boolean showFullscreen, boolean turnOn, final boolean showMinimizeButton);

    /**
     * Binding and grid switching take a CameraGroupModel rather than a single camera member.
     */
    void onBindViewHolder(final CameraGroupModel cameraGroupModel);

    void switchToGridView(final boolean isGridView, final CameraGroupModel cameraGroupModel);

    void showGeneralOverlay(boolean show, boolean isGridView);
}
