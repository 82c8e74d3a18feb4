/*
 * Declares the controls shown over a single camera: show, hide and animate the controls container,
 * set the camera name overlay, and show the fullscreen, grid toggle, presets and record buttons.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

public interface SingleCameraControlsView {
    void showCameraControlsContainer(boolean shouldAnimate, boolean shouldHideControls);

    void updateCameraNameOverlay(String description, boolean shouldUpdateVisibility);

    boolean areCameraControlsVisible();

    void updateCameraNameOverlayVisibility(boolean show);

    void setCameraControlsVisibility(int visibility);
    void showFullscreenAndMinimizeButtons(boolean show, boolean isFullScreen, boolean shouldShowGridViewToggle, boolean isCameraInSingleView);
    void showPresetsButton();
    void showRecordNowButton();

    /**
     * Receives one call for each button click; the implementation forwards the presets, record,
     * grid toggle and fullscreen clicks here.
     */
    interface SingleCameraControlsViewListener {
        void presetsButtonClicked();
        void fullscreenButtonClicked();
        void recordNowButtonClicked();
        void gridViewToggleButtonClicked();
    }
}
