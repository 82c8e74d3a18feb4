package com.lorvirio.alarmmobile.android.feature.video.live.util;

/**
 * Tells where the selection of the current camera came from.
 */
public enum CameraSelectionOriginatedFrom {
    /**
     * Each constant names one source of a camera selection, such as a popup pick, the grid toggle
     * or a swipe.
     */
    UPDATE, SPINNER_POPUP, GRID_TOGGLE, SWIPE, CLOUD_FRAGMENT;
}
