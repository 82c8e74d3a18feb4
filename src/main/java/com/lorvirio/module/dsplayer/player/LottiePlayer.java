/*
 * Animation-only player: a BasePlayer whose AnimPlayer reports to the given listener, with no
 * video.
 */
package com.lorvirio.module.dsplayer.player;

import com.airbnb.lottie.LottieAnimationView;

class LottiePlayer extends BasePlayer {

    LottiePlayer(PlayerListener listener, LottieAnimationView lavAnimation) {
        super(lavAnimation);
        player.setListener(listener);
    }
}
