/*
 * Common playback contract for the animation-only and the video-plus-animation players; release
 * ends use.
 */
package com.lorvirio.module.dsplayer.player;

import com.lorvirio.module.dsplayer.model.Event;

public interface Player2 {

    void release();

    void cue(Event event);

    void resume();

    void play();

    void pause();

    boolean isPlaying();

    void stop();
}
