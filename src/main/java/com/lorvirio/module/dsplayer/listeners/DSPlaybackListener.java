/*
 * Callbacks for playback start, pause, event boundaries and a progress percentage.
 */
package com.lorvirio.module.dsplayer.listeners;

public interface DSPlaybackListener {

    void onStart();

    void onPause();

    void onEventPlaybackStarted();

    void onEventPlaybackEnded();

    void onEventProgressUpdate(float percentage);
}
