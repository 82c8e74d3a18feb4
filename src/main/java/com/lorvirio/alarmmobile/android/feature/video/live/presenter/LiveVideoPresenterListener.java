/*
 * Callbacks a live video presenter uses to reach its host: permission and connectivity queries,
 * requests to the camera service, actions for button presses and dialogs, and layout questions
 * such as fullscreen, the grid toggle and single view mode.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;

/**
 * This interface contains all of the methods that must be implemented by classes responsible for displaying
 * information to call back features, handling events from the UI, and interacting with models
 */
public interface LiveVideoPresenterListener {
    void doCameraResolutionRequest(SetCameraResolutionRequest request);

    void playButtonClicked();

    boolean hasDirectStreamingPermissions();

    void registerAudioFocus(CameraMemberModel camera);

    void unregisterAudioFocus();

    void pttButtonPushed(boolean pushed);

    boolean hasExternalPushToTalkButton();

    void showExternalPushToTalkButton(LiveVideoView liveVideoView, boolean visible);

    boolean hasRecordAudioPermission();

    void requestRecordAudioPermission(LiveVideoView videoView, int requestCode);

    void showGeneralOverlay(boolean isAutoplay);

    int getNumberOfCameras();

    MultipleLiveVideoView getMultipleLiveVideoView();

    boolean hasConnectivity();

    int determineResolutionForAutoMode();

    boolean hasStreamingPermission();

    /**
     * The doorbell presenter calls this with the camera's device id only when a view is attached,
     * its streaming permission check passes and the device supports streaming.
     */
    void startDoorbellStream(int deviceId);

    void streamConnected(CameraMemberModel camera);

    /**
     * The doorbell presenter's fallback when its permission check passes but the device does not
     * support streaming.
     */
    void showStreamingNotSupportedDialog();

    boolean isTwoWayAudioEnabled();

    void doEnhanceCameraRequest(String cameraId, int contrastVal, FloatTriplet enhanceValues);

    void doUnenhanceCameraRequest(String cameraId, int contrastVal);

    void onLongPressed(CameraMemberModel camera, int x, int y);

    boolean shouldDisplayCameraNameOverlay();

    void onTroubleshootClicked(CameraMemberModel camera);

    /**
     * These button callbacks take the camera the button applies to, while the presenter's matching
     * button methods, forwarded by the group wrapper, take no argument.
     */
    void fullscreenButtonClicked(CameraMemberModel camera);

    void recordNowButtonClicked(CameraMemberModel camera);

    void presetsButtonClicked(CameraMemberModel camera);

    void gridViewToggleButtonClicked();

    boolean isFullscreen();

    boolean shouldUseSingleViewModeImage();

    boolean showGridViewToggle();

    boolean shouldShowPlayAllButton();

    void playAllButtonClicked();

    int getEnhancedModeAnimColor();

    boolean shouldAutoStartWhenSwiping();

    void onTokenExpired();

    boolean showOverlayedFullScreenButton();

    boolean isSingleViewMode();

    void keepScreenOn(boolean keepScreenOn);
}
