/*
 * Drives a single LottieAnimationView through cue, play, pause, resume and stop, and turns its
 * animator callbacks into PlayerListener calls. cueEvent stores the event's composition and places
 * the view at the event's speed fraction, while play applies the stored composition, rewinds to 0
 * and starts on a posted message. Update callbacks report progress as a percentage, and the end
 * callback reports completion only when the view actually reached the last frame. An event whose
 * composition is null cancels the animation instead of being cued.
 */
package com.lorvirio.module.dsplayer.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.model.Event;

/**
 * This class controls the animation playback.
 */
class AnimPlayer implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = "DS_" + AnimPlayer.class.getSimpleName();

    /**
     * Indicates the animation in the View.
     */
    private LottieAnimationView animView;

    /**
     * Listener for playback and download events.
     */
    private PlayerListener listener;

    /**
     * A lottie animation object, set again on the view when playback starts.
     */
    private LottieComposition composition;

    AnimPlayer(LottieAnimationView animView) {
        this.animView = animView;
    }

    public void release() {
        Log.w(TAG, "AnimPlayer#clear()");

        animView.removeAnimatorListener(this);
        animView.removeUpdateListener(this);

        animView.pauseAnimation();

        listener = null;
    }

    void prepareComposition(LottieComposition composition) {
        Log.d(TAG, "AnimPlayer#prepareComposition()");

        // A null composition keeps the previously stored one and reports ERROR_PLAYING instead.
        if (composition != null) {
            this.composition = composition;
        } else {
            if (listener != null) {
                listener.onError(DSErrorListener.ErrorCode.ERROR_PLAYING);
            }
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void cueEvent(Event item) {
        Log.d(TAG, "AnimPlayer#cueEvent(" + item + ")");

        LottieComposition composition = item.
                getAnimation().getComposition();
        if (composition != null) {
            prepareComposition(composition);

            // Speed is read as a percentage, e.g. 40 places the view at progress 0.4.
            animView
                    .setProgress(item.getSpeed() / 100f);
            animView.addAnimatorListener(this);
            animView.addAnimatorUpdateListener(this);

        } else {
            animView.cancelAnimation();
        }
    }

    public void resume() {
        final float progress = animView.getProgress();
        // At progress 1 the animation has finished and there is nothing left to play; anything
        // below 1 resumes from the current frame.
        if (Float.compare(progress, 1) < 0) {
            animView.resumeAnimation();
        }
    }

    public void play() {
        Log.d(TAG, "AnimPlayer#play()");

        // A null composition leaves whatever composition the view already has.
        if (composition != null) {
            animView.setComposition(composition);
        }

        animView.setProgress(0);

        // Posting defers playAnimation until the view's message queue reaches it, after the
        // composition and the rewind above have been applied.
        animView.post(new Runnable() {
            @Override
            public void run() {
                animView.playAnimation();
            }
        });
    }

    public void pause() {
        Log.d(TAG, "AnimPlayer#pause()");

        animView.pauseAnimation();
    }

    public boolean isPlaying() {
        return animView.isAnimating();
    }

    public void stop() {
        animView.cancelAnimation();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (listener != null) {
            listener.onPlaybackStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cancelling the animator also ends up in this callback, so checking for progress 1 keeps
        // a cancel short of the last frame from being reported as a finished playback.
        if (Float.compare(animView.getProgress(), 1) == 0) {
            if (listener != null) {
                listener.onProgress(100);
                listener.onPlaybackEnd();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // nothing to see here
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // nothing to see here
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (listener != null) {
            // An animated fraction of 0.25 is reported as 25.
            listener.onProgress(valueAnimator.getAnimatedFraction() * 100);
        }
    }
}
