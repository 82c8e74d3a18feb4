package com.lorvirio.alarmmobile.android.feature.video.live.view;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;

/**
 * Adds resizing of a single camera's frame to the composite player view.
 */
public interface VideoPlayerGroupView extends CompositeVideoPlayerView {
    /**
     * Toggles the frame of the given camera between its grid size and maximized.
     * @param camera The model for the camera to toggle.
     */
    void toggleVideoFrameSize(CameraMemberModel camera);
}
