/*
 * Runs a vertical expand or collapse on one target view, turns an optional glyph to match, and
 * makes the optional toggle buttons unclickable until the run ends. performAnimation reads
 * mExpanded to choose between an ExpandAnimation, a CollapseAnimation, or a ValueAnimator that
 * resizes the view's layout height between two given heights. The expanded flag and the buttons'
 * clickable state are updated only by runnables posted to mHandler after the animation's duration,
 * so this state lags the visible motion until then. The optional open and close listeners are
 * attached to the expand and collapse animations respectively.
 */
package com.lorvirio.alarmmobile.android.util;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.animation.AlarmAnimation;
import com.lorvirio.alarmmobile.android.animation.CollapseAnimation;
import com.lorvirio.alarmmobile.android.animation.ExpandAnimation;

import java.util.ArrayList;
import java.util.Collections;

//simplify the calls for the up-down slide animations
public class SlideUpDownAnimationHelper {

    private View mTarget;
    /**
     * Whether the target is open; it changes only when a posted runnable fires after an expand or
     * collapse, or through setExpanded.
     */
    private boolean mExpanded;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the helper must be
     * built on a thread that has one; the delayed state updates run there.
     */
    private Handler mHandler;

    private ImageView mToggleButtonGlyph;
    /**
     * Null when built with the single-argument constructor; toggleButtons then does nothing.
     */
    private ArrayList<View> mToggleButtons;

    private Animation.AnimationListener mOpenListener;
    private Animation.AnimationListener mCloseListener;

    /** Provide the view to be animated
     */
    public SlideUpDownAnimationHelper(View target) {
        mTarget = target;
        mExpanded = false;
        mHandler = new Handler();
    }

    public SlideUpDownAnimationHelper(View target, View toggleButton, ImageView glyph) {
        this(target, new View[] {toggleButton}, glyph);
    }

    /** Provide the view to be animated, the buttons that toggle the animation on/off and the glyph to rotate
     */
    public SlideUpDownAnimationHelper(View target, View[] toggleButtons, ImageView glyph) {
        mTarget = target;
        mToggleButtons = new ArrayList<>();
        // The elements are copied into the list, so later changes to the caller's array do not
        // affect it.
        Collections.addAll(mToggleButtons, toggleButtons);
        mToggleButtonGlyph = glyph;
        mExpanded = false;
        mHandler = new Handler();
    }

    public void updateToggleButtonGlyph(ImageView glyph) {
        this.mToggleButtonGlyph = glyph;
    }

    public void performAnimation() {
        // Default duration multiplier of 1.5, passed on to the expand or collapse animation.
        performAnimation(1.5f);
    }

    public void performAnimation(float durationMultiplier) {
        // Heights of -1 fail every positive check below, so this overload always takes the plain
        // expand or collapse path.
        performAnimation(durationMultiplier, -1, -1);
    }

    public void performAnimation(int initialHeight, int targetHeight) {
        performAnimation(1.5f, initialHeight, targetHeight);
    }

    public void performAnimation(float durationMultiplier, int initialHeight, int targetHeight) {
        // Buttons stay unclickable for the whole run so they cannot be tapped while mExpanded
        // still holds its pre-animation value.
        toggleButtons(false);

        // Built even when expanding, only to read a duration; the expand branch replaces that
        // duration with its own.
        CollapseAnimation collapseAnim = new CollapseAnimation(mTarget, durationMultiplier);
        long duration = collapseAnim.getDuration();

        // Example: initialHeight 300 and targetHeight 0 take the collapse branch whatever the
        // current flag says.
        if (initialHeight > 0 && targetHeight == 0) {
            // Force collapse to happen in this case
            mExpanded = true;
        }

        if (mExpanded) {
            // Both heights positive, e.g. 400 to 250: the layout height is animated directly, no
            // collapse animation runs, and mExpanded stays true.
            if (targetHeight > 0 && initialHeight > 0) {
                // Option to collapse, but instead of closing and re-opening, shrinking from initial to new target
                rotateGlyphClockwise(duration);
                ValueAnimator slideAnim = ValueAnimator.ofInt(initialHeight, targetHeight);

                slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mTarget.getLayoutParams();
                        layoutParams.height = val;
                        mTarget.setLayoutParams(layoutParams);
                    }
                });

                // AlarmAnimation derives the duration from the pixel difference between the two
                // heights and the target view.
                slideAnim.setDuration(AlarmAnimation.getSlideAnimationDuration(initialHeight - targetHeight, mTarget, 1.5f));
                slideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                slideAnim.start();
                // Only re-enables the buttons; the view stays expanded at its new height.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleButtons(true);
                    }
                }, slideAnim.getDuration());
            }
            else {
                // The close listener is attached before the animation starts, so it receives that
                // animation's callbacks.
                if (mCloseListener != null)
                    collapseAnim.setAnimationListener(mCloseListener);

                mTarget.startAnimation(collapseAnim);
                rotateGlyphCounterClockwise(duration);
                // After the collapse duration, marks the view closed and makes the buttons
                // clickable again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExpanded = false;
                        toggleButtons(true);
                    }
                }, duration);
            }
        } else {
            ExpandAnimation expandAnim = new ExpandAnimation(mTarget, durationMultiplier);
            duration = expandAnim.getDuration();

            if (mOpenListener != null)
                expandAnim.setAnimationListener(mOpenListener);

            mTarget.startAnimation(expandAnim);
            rotateGlyphClockwise(duration);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExpanded = true;
                    toggleButtons(true);
                }
            }, duration);
        }
    }

    /**
     * Turns the glyph from 180 to 360 degrees about its centre; setFillAfter keeps the final angle
     * once the animation ends. Does nothing when no glyph was given.
     */
    private void rotateGlyphCounterClockwise(long duration) {
        if (mToggleButtonGlyph != null) {
            Animation rotateGlyphAnim = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateGlyphAnim.setDuration(duration);
            rotateGlyphAnim.setFillAfter(true);
            mToggleButtonGlyph.startAnimation(rotateGlyphAnim);
        }
    }

    /**
     * Turns the glyph from 360 to 180 degrees, the reverse of the counter-clockwise turn, and
     * leaves it at 180.
     */
    private void rotateGlyphClockwise(long duration) {
        if (mToggleButtonGlyph != null) {
            Animation rotateGlyphAnim = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateGlyphAnim.setDuration(duration);
            rotateGlyphAnim.setFillAfter(true);
            mToggleButtonGlyph.startAnimation(rotateGlyphAnim);
        }
    }

    public void setOpenAnimationListener(Animation.AnimationListener openListener) {
        mOpenListener = openListener;
    }

    public void setCloseAnimationListener(Animation.AnimationListener closeListener) {
        mCloseListener = closeListener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Changes only the flag: nothing animates and the glyph keeps its angle, but the next
     * performAnimation picks its branch from this value.
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    // Setting clickable instead of enabled on the toggle buttons.
    private void toggleButtons(boolean shouldEnable) {
        if (mToggleButtons != null) {
            for (View v : mToggleButtons) {
                v.setClickable(shouldEnable);
            }
        }
    }

    // Rotates the glyph back to its starting position
    public void rotateToStartGlyph() {
        // Uses the duration a default collapse would take, so the glyph turn matches a normal
        // close without moving the target view.
        CollapseAnimation collapseAnim = new CollapseAnimation(mTarget, 1.5f);
        long duration = collapseAnim.getDuration();
        rotateGlyphCounterClockwise(duration);
    }
}
