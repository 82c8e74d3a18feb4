package com.lorvirio.alarmmobile.android.util;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

/**
 * Gives one or many views a pulsing alpha (and optionally scale) animation.
 * Each view gets its own pulse animation, so they are not synchronized with each other.
 */
public class ProgressPulseAnimation
{
    /**
     * One pulse animation per target view, plus optional fade animations for status text views.
     */
    private ArrayList<SinglePulseAnimation> mPulseAnimations = new ArrayList<SinglePulseAnimation>();
    /**
     * Only fades text shown with a pulse; these run in parallel with mPulseAnimations and are
     * never stopped by stop(), only faded back in by the end of a pulse.
     */
    private ArrayList<SingleFadeAnimation> mFadeAnimations = new ArrayList<SingleFadeAnimation>();

    /**
     * Must be set before any SinglePulseAnimation or SingleFadeAnimation is built, because their
     * constructors read it to pick 400 ms or 750 ms durations; changing it later has no effect.
     */
    private boolean mShouldPulseFast;
    /**
     * Read both when building durations and inside the fade-end and shrink listeners, so it must
     * be assigned before the inner objects are created.
     */
    private boolean mShouldDoScaleAnimation;


    /**
     * Creates an object that pulses a single View until stop() is called.
     * @param target - The View to be animated
     */
    public ProgressPulseAnimation(View target)
    {
        // Set before adding the pulse so the new SinglePulseAnimation gets scale durations;
        // mShouldPulseFast stays false, giving 750 ms steps.
        mShouldDoScaleAnimation = true;
        mPulseAnimations.add(new SinglePulseAnimation(target));
    }

    public ProgressPulseAnimation(View target, View statusText)
    {
        mShouldDoScaleAnimation = true;
        mPulseAnimations.add(new SinglePulseAnimation(target));
        mFadeAnimations.add(new SingleFadeAnimation(statusText));
    }

    /**
     * Both flags are assigned before the inner animations are created, since the inner
     * constructors read them once to set durations.
     */
    public ProgressPulseAnimation(View target, View statusText, boolean shouldPulseFast, boolean shouldDoScaleAnimation)
    {
        mShouldPulseFast = shouldPulseFast;
        mShouldDoScaleAnimation = shouldDoScaleAnimation;
        mPulseAnimations.add(new SinglePulseAnimation(target));
        mFadeAnimations.add(new SingleFadeAnimation(statusText));
    }

    /**
     * Creates an object that pulses multiple views until stop() is called.
     * The scale animation is not enabled for these views.
     * @param targets - The Views to be animated
     */
    public ProgressPulseAnimation(View[] targets)
    {
        // An empty array gives an object whose start() and stop() do nothing; scale stays off
        // because mShouldDoScaleAnimation keeps its default false.
        for (View target : targets)
        {
            mPulseAnimations.add(new SinglePulseAnimation(target));
        }
    }


    /**
     * Starts the Pulsing.
     */
    public void start()
    {
        for(SinglePulseAnimation anim : mPulseAnimations)
        {
            anim.start();
        }
        for(SingleFadeAnimation anim : mFadeAnimations)
        {
            anim.fadeOut();
        }
    }

    /**
     * Stops the Pulsing.
     * @param subtleEndPulse - true to let the current pulse finish and fade back in,
     * false to cut the animation off immediately
     */
    public void stop(boolean subtleEndPulse)
    {
        for(SinglePulseAnimation anim : mPulseAnimations)
        {
            anim.stop(subtleEndPulse);
        }
    }

    /**
     * Starts pulsing and stops after X seconds have elapsed.
     * @param seconds - the number of seconds to pulse
     */
    public void startForXSeconds(float seconds)
    {
        // Each pulse starts only if its view is VISIBLE at this moment; hidden views are skipped
        // and will not pulse later.
        start();

        // The Handler binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                stop(true);
            }
        };
        // Seconds are converted to milliseconds and truncated, e.g. 2.5 becomes 2500 ms; the
        // runnable is never removed, so a later manual stop does not cancel it.
        handler.postDelayed(runnable,(long)(1000f * seconds));
    }

    /**
     * Called from every pulse's end listener, so with several pulses the text fade-in is restarted
     * once per view.
     */
    private void doSingleFadeIn()
    {
        for(SingleFadeAnimation anim : mFadeAnimations)
        {
            anim.fadeIn();
        }
    }



    /**
     * All pulse-related functionality for one view. The animations are chained
     * through their listeners.
     */
    private class SinglePulseAnimation
    {
        /**
         * The view you want to pulse.
         */
        private View mmTarget;

        /**
         * Chain: FadeStart (1.0 to 0.2), then FadeIn and FadeOut alternate between 0.2 and 0.6
         * while running, then FadeEnd (0.2 to 1.0) and the optional shrink and grow.
         */
        private AlphaAnimation mmFadeStart, mmFadeOut, mmFadeIn, mmFadeEnd;
        private ScaleAnimation mmShrink, mmGrow;

        /**
         * Whether we're running or not. If someone tries to call start() and we're already
         * animating, that request should just be ignored.
         */
        private boolean mmAnimating;


        /**
         * Whether or not we should be chaining the next animation.
         */
        private boolean mmInterrupted;


        /** Creates a SinglePulseAnimation for the given View's alpha.
         * @param target the view to pulse
         */
        public SinglePulseAnimation(View target)
        {
            mmTarget = target;


            mmFadeStart = new AlphaAnimation(1f, 0.2f);
            mmFadeOut = new AlphaAnimation(0.6f, 0.2f);
            mmFadeIn = new AlphaAnimation(0.2f, 0.6f);
            mmFadeEnd = new AlphaAnimation( 0.2f, 1f );
            mmShrink = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mmGrow = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            mmAnimating = false;
            mmInterrupted = false;


            // Start and end fades cover twice the alpha range, so they get double time, e.g. 1500
            // ms versus 750 ms for one inner step.
            mmFadeStart.setDuration((mShouldPulseFast ? 400 : 750) * 2);
            mmFadeOut.setDuration(mShouldPulseFast ? 400 : 750);
            mmFadeIn.setDuration(mShouldPulseFast ? 400 : 750);
            mmFadeEnd.setDuration((mShouldPulseFast ? 400 : 750) * 2);

            // Without this, shrink and grow keep a zero duration, though the listeners below also
            // skip starting them when scale is off.
            if(mShouldDoScaleAnimation)
            {
                mmShrink.setDuration(mShouldPulseFast ? 400 : 750);
                mmGrow.setDuration(mShouldPulseFast ? 400 : 750);
            }

            // when a fade out is finished, we must pulse again,
            // or finally fade back in before letting go.
            Animation.AnimationListener outListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // if somehow we were stopped, do nothing else.
                    if(mmInterrupted)
                        return;

                    // if we are supposed to be pulsing nonstop,
                    if(mmAnimating)
                    {
                        // start the fade in; its listener starts the next fade out.
                        mmTarget.startAnimation(mmFadeIn);
                    }
                    else
                    {
                        // we are stopping, so fade back in to full opacity
                        mmTarget.startAnimation(mmFadeEnd);
                        doSingleFadeIn();
                    }
                }
            };
            // The same listener serves both fades, because after either one the choice is the
            // same: keep pulsing or finish with FadeEnd.
            mmFadeStart.setAnimationListener(outListener);
            mmFadeOut.setAnimationListener(outListener);


            // when we are finished fading in, just fade it out
            mmFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    // if somehow we were stopped, do nothing else.
                    if(!mmInterrupted)
                        mmTarget.startAnimation(mmFadeOut);
                }
            });

            // when the final fade in is finished, do the scale back animation
            mmFadeEnd.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    if(mShouldDoScaleAnimation)
                        mmTarget.startAnimation(mmShrink);
                }
            });


            // when we are finished shrinking, just inflate it back to normal size
            mmShrink.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    if(mShouldDoScaleAnimation)
                        mmTarget.startAnimation(mmGrow);
                }
            });
        }

        /**
         * Starts the pulsing. If we're already pulsing, will just ignore this request.
         */
        public void start()
        {
            // Guards against restarting a chain that is already running, which would reset
            // mmFadeStart mid-pulse.
            if(mmAnimating == false && mmTarget.getVisibility() == View.VISIBLE)
            {
                mmAnimating = true;
                // Clears a previous hard stop so the listeners chain again.
                mmInterrupted = false;
                mmTarget.startAnimation(mmFadeStart);
            }
        }

        /**
         * Stops the pulsing.
         * @param allowFinish - Whether to let the current pulse finish, or cut it off instantly.
         */
        public void stop(boolean allowFinish)
        {
            // With allowFinish true only this flag changes, so the pulse in progress reaches the
            // outListener, which then runs FadeEnd instead of FadeIn.
            mmAnimating = false;

            // instantly cut off
            if(!allowFinish)
            {
                // Set before cancel() because cancelling fires onAnimationEnd, and the listeners
                // must see the interrupt and not start another step.
                mmInterrupted = true;
                if(mmTarget.getAnimation() != null)
                    mmTarget.getAnimation().cancel();
                mmTarget.clearAnimation();
            }

            // otherwise the animation listeners finish the current pulse and fade back in
        }
    }


    /**
     * Dims a status view for the whole pulse and restores it at the end; setFillAfter keeps each
     * end alpha after the animation finishes.
     */
    private class SingleFadeAnimation
    {

        private View mmTarget;


        private AlphaAnimation mmFadeOut, mmFadeIn;

        /** Creates a SingleFadeAnimation for the given View's alpha.
         * @param target the view to fade
         */
        public SingleFadeAnimation(View target)
        {
            mmTarget = target;


            mmFadeOut = new AlphaAnimation(1f, 0.2f);
            mmFadeIn = new AlphaAnimation(0.2f, 1f);


            // Same doubled duration as the pulse's start and end fades, so text dims and brightens
            // alongside the first and last pulse steps.
            mmFadeOut.setDuration((mShouldPulseFast ? 400 : 750) * 2);
            mmFadeOut.setFillAfter(true);
            mmFadeIn.setDuration((mShouldPulseFast ? 400 : 750) * 2);
            mmFadeIn.setFillAfter(true);

        }

        public void fadeOut()
        {
            mmTarget.startAnimation(mmFadeOut);
        }
        public void fadeIn() {
            mmTarget.startAnimation(mmFadeIn);
        }


    }
}
