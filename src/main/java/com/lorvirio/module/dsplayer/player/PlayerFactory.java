/*
 * Builds players; init must run first, creating one muted SimpleExoPlayer and one data source
 * factory that every player from createExoPlayer shares.
 */
package com.lorvirio.module.dsplayer.player;

import android.content.Context;
import android.view.TextureView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class PlayerFactory {

    private DefaultDataSourceFactory dataSourceFactory;
    private SimpleExoPlayer exoPlayer;

    public Player2 createLottiePlayer(PlayerListener listener, LottieAnimationView lavAnimation) {
        return new LottiePlayer(listener, lavAnimation);
    }

    public Player2 createExoPlayer(PlayerListener listener, LottieAnimationView lavAnimation,
                                   TextureView tvAnimation) {
        // Without init there is no ExoPlayer to share, so this fails at once.
        if (exoPlayer == null) {
            throw new IllegalStateException("init(Context) not called");
        }
        // The shared player's video output moves to this TextureView, so the most recently created
        // video player's view receives the frames.
        exoPlayer.setVideoTextureView(tvAnimation);

        return new ExoPlayerBridge(listener, exoPlayer, dataSourceFactory, lavAnimation);
    }

    public PlayerFactory init(Context context) {
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());
        exoPlayer.setVolume(0);
        String userAgent = Util.getUserAgent(context, "com.lorvirio.module.dsplayer");
        dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        return this;
    }

    /**
     * Releases the ExoPlayer shared by every video player this factory created; those players must
     * not be used afterwards.
     */
    public void release() {
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }
}
