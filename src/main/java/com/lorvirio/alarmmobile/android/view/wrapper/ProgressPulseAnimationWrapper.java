/*
 * Owns the current ProgressPulseAnimation so callers can start and stop progress feedback without
 * keeping the instance themselves.
 */
package com.lorvirio.alarmmobile.android.view.wrapper;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.util.ProgressPulseAnimation;

/**
 * Holds at most one running pulse animation; starting a new one stops the previous one first.
 */
public class ProgressPulseAnimationWrapper
{
    private ProgressPulseAnimation mProgressPulseAnimation;

    public void startPolling(ImageView progressImageView)
    {
        // Any earlier animation is stopped as a success before it is replaced.
        clearPolling(true);
        mProgressPulseAnimation = new ProgressPulseAnimation(progressImageView);
        mProgressPulseAnimation.start();
    }

    public void startPolling(ImageView progressImageView, TextView progressTextView)
    {
        clearPolling(true);
        mProgressPulseAnimation = new ProgressPulseAnimation(progressImageView, progressTextView);
        mProgressPulseAnimation.start();
    }

    public void clearPolling(boolean showSuccess)
    {
        // Clearing when nothing runs does nothing, and nulling the field stops a second call from
        // stopping the same animation again.
        if (mProgressPulseAnimation != null)
        {
            mProgressPulseAnimation.stop(showSuccess);
            mProgressPulseAnimation = null;
        }
    }
}
