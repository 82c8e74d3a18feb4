/*
 * Base class for the app's view animations, adding a helper that turns a pixel distance into a
 * duration from the view's screen density and a rate per dp.
 */
package com.lorvirio.alarmmobile.android.animation;

import android.view.View;
import android.view.animation.Animation;

public abstract class AlarmAnimation extends Animation {
    /**
     * Example: -300 px at density 2.0 and 1.5 ms per dp is 150 dp, so 225 ms; the sign is dropped
     * and the cast truncates.
     */
    public static long getSlideAnimationDuration(int distance, View viewToAnimate, float millisPerDp) {
        // Duration scales with the distance in dp.
        return (long)((Math.abs((float) distance) / viewToAnimate.getContext().getResources().getDisplayMetrics().density) * millisPerDp);
    }
}
