package com.lorvirio.alarmmobile.android.videostreamer;

import android.view.Surface;

/**
 * Gives a stream the surface it draws on.
 */
public interface StreamAdapter {
    /**
     * The surface the stream renders its video onto.
     */
    Surface getSurfaceForVideoStream();
}
