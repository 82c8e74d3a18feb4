package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The dashboard's scroll view. DashboardSwipeRefreshLayout turns its touch interception off while
 * a gesture works on a zoomed-in video player, so the player pans instead of the dashboard
 * scrolling.
 */
public class DashboardScrollView extends ScrollView {

    /**
     * Starts true, so the dashboard scrolls normally until interception is switched off.
     */
    private boolean mShouldIntercept = true;

    public DashboardScrollView(Context context) {
        super(context);
    }

    public DashboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShouldIntercept(boolean shouldIntercept) {
        mShouldIntercept = shouldIntercept;
    }

    /**
     * The gesture that moved the dashboard has ended; the next one may scroll it again.
     */
    public void onScrollStopped() {
        mShouldIntercept = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While interception is off, super is not consulted and the gesture always stays with the
        // child.
        return mShouldIntercept && super.onInterceptTouchEvent(ev);
    }
}
