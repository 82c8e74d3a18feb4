/*
 * Wraps a parsed Lottie composition so an event can carry it; the composition stays null until it
 * is set.
 */
package com.lorvirio.module.dsplayer.model;

import com.airbnb.lottie.LottieComposition;

public class AnimationHolder {
    private LottieComposition composition;

    public LottieComposition getComposition() {
        return composition;
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
    }
}
