/*
 * Callbacks through which players report start, end, progress as a percentage from 0 to 100,
 * loading changes and errors.
 */
package com.lorvirio.module.dsplayer.player;

import com.lorvirio.module.dsplayer.listeners.DSErrorListener;

/**
 * Simple interface to get progress of animation.
 */
public interface PlayerListener {

    void onPlaybackStart();

    void onPlaybackEnd();

    void onProgress(float progress);

    void onLoading(boolean isLoading);

    void onError(DSErrorListener.ErrorCode errorCode);
}
