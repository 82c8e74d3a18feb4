/*
 * Shrinks a view's layout height from its measured height toward zero and sets it to GONE on the
 * final frame. The constructor reads the height once and sets a duration in proportion to it, so
 * the view must already be measured; a height of 0 gives a zero duration.
 */
package com.lorvirio.alarmmobile.android.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Transformation;

public class CollapseAnimation extends AlarmAnimation {
    private View mViewToCollapse;
    private int mInitialHeight;

    /**
     * Uses a rate of 1.5 ms per dp.
     */
    public CollapseAnimation(View viewToCollapse) {
        this(viewToCollapse, 1.5f);
    }

    public CollapseAnimation(View viewToCollapse, float millisPerDp) {
        mViewToCollapse = viewToCollapse;
        mInitialHeight = viewToCollapse.getMeasuredHeight();

        setDuration(getSlideAnimationDuration(mInitialHeight, viewToCollapse, millisPerDp));
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // If the interpolation is at the end, set to Visibility.GONE.
        if (interpolatedTime == 1) {
            // The height is not set to 0 on the last frame; the view leaves the layout instead,
            // and its layout params keep the previous frame's height.
            mViewToCollapse.setVisibility(View.GONE);
        } else {
            // Example: 200 px at interpolatedTime 0.25 gives 200 - 50 = 150 px. The layout params
            // are changed in place, so requestLayout is needed for the change to take effect.
            mViewToCollapse.getLayoutParams().height = mInitialHeight - (int)(mInitialHeight * interpolatedTime);
            mViewToCollapse.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework this animation changes the view's size.
        return true;
    }
}
