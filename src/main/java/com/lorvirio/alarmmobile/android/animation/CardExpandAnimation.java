package com.lorvirio.alarmmobile.android.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Grows a card overlay from nothing to the height of the card it covers; the counterpart of
 * CollapseAnimation.
 */
public class CardExpandAnimation extends AlarmAnimation {
    private View mViewToExpand;
    private int mTargetHeight;

    public CardExpandAnimation(View viewToExpand) {
        // 1.5 ms per dp of height by default.
        this(viewToExpand, 1.5f);
    }

    public CardExpandAnimation(View viewToExpand, float millisPerDp) {
        mViewToExpand = viewToExpand;
        // Taken before the height is set to zero below.
        mTargetHeight = getTargetHeight(viewToExpand);

        // Starts from zero height, so the view can be shown at once without a flash of its full
        // size.
        viewToExpand.getLayoutParams().height = 0;
        viewToExpand.setVisibility(View.VISIBLE);
        viewToExpand.requestLayout();

        setDuration(getSlideAnimationDuration(mTargetHeight, viewToExpand, millisPerDp));
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    // The overlay covers the whole card, so the card's height is the target; without a laid out
    // parent the view's own wrapped height is used.
    private static int getTargetHeight(View view) {
        // A parent of height 0 has not been laid out yet.
        if (view.getParent() instanceof View && ((View) view.getParent()).getHeight() > 0) {
            return ((View) view.getParent()).getHeight();
        }
        // Both specs are unspecified, so the view reports the size it wants with no width limit.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            // At the end the overlay fills its parent again, so later size changes of the card
            // are followed.
            mViewToExpand.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // For example, a target of 400 px at 0.5 gives 200. The cast drops the fraction.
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
