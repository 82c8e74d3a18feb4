/*
 * Declares the calls that show or hide a camera's enhanced and unenhanced views and its enhance
 * progress bar and button; two of them also carry a default frame rate.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;

public interface CameraEnhanceView {
    void updateEnhancedModeView(CameraMemberModel camera, boolean showEnhancedModeView, int defaultFrameRate);
    void updateUnenhancedModeView(CameraMemberModel camera, boolean showUnenhancedModeView);
    void showEnhanceProgressBar(CameraMemberModel camera, boolean visibility, boolean shouldAnimate);
    void showEnhanceButton(CameraMemberModel camera, boolean visibility, boolean shouldResetVisibility, int defaultFrameRate);
}
