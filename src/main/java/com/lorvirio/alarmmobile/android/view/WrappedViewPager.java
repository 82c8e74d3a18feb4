package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * View pager that can wrap its height to its tallest page (a plain ViewPager fills the height it
 * is given) and whose swiping can be turned off, e.g. while it pages by itself.
 */
public class WrappedViewPager extends ViewPager {

    /**
     * Off by default, so the pager measures like a plain ViewPager until setShouldBeWrapped(true)
     * is called.
     */
    private boolean mShouldBeWrapped;
    private boolean mSwipeEnabled = true;

    public WrappedViewPager(Context context) {
        super(context);
    }

    public WrappedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldBeWrapped(boolean shouldBeWrapped) {
        // A new layout is requested only when the value changes, so repeated calls with the same
        // value cost nothing.
        if (mShouldBeWrapped != shouldBeWrapped) {
            mShouldBeWrapped = shouldBeWrapped;
            requestLayout();
        }
    }

    public void enableSwipe() {
        mSwipeEnabled = true;
    }

    public void disableSwipe() {
        mSwipeEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while swiping is off lets touches through to the pages, so their own
        // buttons and scrolling still work.
        return mSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwipeEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mShouldBeWrapped) {
            // The pages are measured at the pager's width with a free height; the tallest one sets
            // the pager's height.
            int height = 0;
            // Only the pages the pager holds as children count, and those are only the ones within
            // the offscreen page limit.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An UNSPECIFIED height of 0 lets each page report its natural height, measured at
                // the width the pager was given.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no pages, or only zero-height ones, the given height spec is kept and the pager
            // measures as if unwrapped.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
