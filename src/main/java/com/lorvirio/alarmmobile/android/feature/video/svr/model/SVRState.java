package com.lorvirio.alarmmobile.android.feature.video.svr.model;

/**
 * Playback state of a recorded video stream.
 */
public enum SVRState
{
    INITIALIZING,
    READY,
    CONNECTING,
    PLAYING,
    PAUSED,
    DISCONNECTING,
    STOPPED,
    REACHED_END_OF_LATEST_RECORDING
}
