/*
 * Plays an event on two layers at once: each Player2 call goes first to the inherited Lottie
 * AnimPlayer and then to an ExoPlayerController for the video. The listener is given only to the
 * controller, so start, progress, end and errors come from video playback, and isPlaying reflects
 * the video alone.
 */
package com.lorvirio.module.dsplayer.player;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvirio.module.dsplayer.model.Event;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;

class ExoPlayerBridge extends BasePlayer {

    private ExoPlayerController controller;

    ExoPlayerBridge(PlayerListener listener, SimpleExoPlayer exoPlayer,
                    DataSource.Factory dataSourceFactory,
                    LottieAnimationView lavAnimation) {
        super(lavAnimation);
        this.controller = new ExoPlayerController(exoPlayer, dataSourceFactory);
        getController().setListener(listener);
    }

    @Override
    public void release() {
        // The animation is released before the video controller; the controller reference is then
        // null, so no further calls may follow.
        super.release();
        getController().release();
        controller = null;
    }

    ExoPlayerController getController() {
        return controller;
    }

    @Override
    public void cue(Event event) {
        super.cue(event);
        getController().cue(event);
    }

    @Override
    public void resume() {
        super.resume();
        getController().resume();
    }

    @Override
    public void play() {
        super.play();
        getController().play();
    }

    @Override
    public void pause() {
        super.pause();
        getController().pause();
    }

    @Override
    public boolean isPlaying() {
        return getController().isPlaying();
    }

    @Override
    public void stop() {
        super.stop();
        getController().stop();
    }
}
