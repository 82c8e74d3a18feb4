package com.lorvirio.alarmmobile.android.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Grows a hidden view from nothing to its wrapped height; the counterpart of CollapseAnimation.
 */
public class ExpandAnimation extends AlarmAnimation {
    private View mViewToExpand;
    private int mTargetHeight;

    public ExpandAnimation(View viewToExpand) {
        // 1.5 ms per dp of height by default.
        this(viewToExpand, 1.5f);
    }

    public ExpandAnimation(View viewToExpand, float millisPerDp) {
        mViewToExpand = viewToExpand;
        // Measured before the height is set to zero below.
        mTargetHeight = getTargetHeight(viewToExpand);

        // Starts from zero height, so the view can be shown at once without a flash of its full
        // size.
        viewToExpand.getLayoutParams().height = 0;
        viewToExpand.setVisibility(View.VISIBLE);
        viewToExpand.requestLayout();

        setDuration(getSlideAnimationDuration(mTargetHeight, viewToExpand, millisPerDp));
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    // The height the view wraps to at its parent's width; without a laid out parent the width is
    // left free.
    private static int getTargetHeight(View view) {
        int widthSpec;
        if (view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0) {
            // Measuring at the parent's exact width counts the lines wrapped text needs there. A
            // free width can give a smaller height.
            widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            // At the end the view wraps its content again, so later content changes are followed.
            mViewToExpand.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // For example, a target of 300 px at 0.5 gives 150. The cast drops the fraction.
            mViewToExpand.getLayoutParams().height = (int) (mTargetHeight * interpolatedTime);
        }
        mViewToExpand.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework the view's size changes, not only its drawing.
        return true;
    }
}
