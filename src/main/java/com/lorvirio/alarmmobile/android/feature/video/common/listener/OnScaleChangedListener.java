package com.lorvirio.alarmmobile.android.feature.video.common.listener;

/**
 * Told about the zoom of a video: at once while it changes, and again ("synchronized") once the
 * gesture or animation that changed it has finished.
 */
public interface OnScaleChangedListener {
    void onScaleChanged(float scale);

    /**
     * Carries the final scale, which onScaleChanged may already have reported.
     */
    void onSynchronizedScaleChanged(float scale);
}
