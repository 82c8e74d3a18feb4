/*
 * Callbacks for playlist start, end and processing, and for event boundaries with offsets in
 * seconds.
 */
package com.lorvirio.module.dsplayer.listeners;

public interface DSPlayListListener {

    void onPlayListStarted();

    void onPlayListEnded();

    void onPlayListProcessed();

    void onEventStarted(int offsetInSeconds);

    void onEventEnded(int offsetInSeconds);
}
