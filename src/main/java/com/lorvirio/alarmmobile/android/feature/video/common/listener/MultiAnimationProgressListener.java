/*
 * Each animation's adapter marks its index in a shared array. When every slot is set,
 * onAnimationCompleted fires, at most once per instance.
 */
package com.lorvirio.alarmmobile.android.feature.video.common.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Calls onAnimationCompleted once, after each of getNumAnimations() animations has ended (or been
 * cancelled). Each animation takes its own listener from getAnimatorListener, by index.
 */
public abstract class MultiAnimationProgressListener {

    /**
     * Created on the first end callback and sized by getNumAnimations() at that moment.
     */
    private boolean[] mFinished;
    private boolean mCompleted;

    public abstract void onAnimationCompleted();

    public abstract int getNumAnimations();

    public Animator.AnimatorListener getAnimatorListener(final int index) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationFinished(index);
            }
        };
    }

    private void animationFinished(int index) {
        if (mFinished == null) {
            // With getNumAnimations() at 2, as startSnapBackAnimation needs, an end at index 1 and
            // then at 0 leaves [false,true], then [true,true]. Only then does the listener
            // complete.
            mFinished = new boolean[getNumAnimations()];
        }
        // An out-of-range index is ignored, so it never counts toward completion.
        if (index < 0 || index >= mFinished.length) {
            return;
        }
        mFinished[index] = true;

        for (boolean finished : mFinished) {
            if (!finished) {
                return;
            }
        }

        // After completing, an instance never calls back again, so each run needs a fresh one.
        if (!mCompleted) {
            mCompleted = true;
            onAnimationCompleted();
        }
    }
}
