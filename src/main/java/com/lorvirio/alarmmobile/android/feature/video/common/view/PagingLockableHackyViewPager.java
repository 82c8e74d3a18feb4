package com.lorvirio.alarmmobile.android.feature.video.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * View pager of the video tabs. Pinch gestures inside a page (zooming a video) can leave the
 * pager's pointer tracking out of step, which makes the platform pager throw; such an event is
 * dropped instead of crashing the screen.
 */
public class PagingLockableHackyViewPager extends ViewPager {

    public PagingLockableHackyViewPager(Context context) {
        super(context);
    }

    public PagingLockableHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is swallowed; any other exception still propagates.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // "pointerIndex out of range" from a multi-touch gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The same guard as above; the dropped event counts as unhandled.
            return false;
        }
    }
}
