package com.lorvirio.alarmmobile.android.feature.video.common.listener;

/**
 * Told when a zoomed video has settled at a new position after a fling.
 */
public interface OnPositionChangedListener {
    /**
     * Not called while the video is still moving.
     */
    void onPositionChanged();
}
