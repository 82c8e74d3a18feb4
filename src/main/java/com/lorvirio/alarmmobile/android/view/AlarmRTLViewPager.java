/*
 * A ViewPager that takes its layout direction from RTLUtil when built and lets callers turn off
 * paging by touch. Both constructors run init, which sets the direction and starts with swiping
 * on.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvirio.alarmmobile.android.util.RTLUtil;
import com.duolingo.open.rtlviewpager.RtlViewPager;

/**
 * A ViewPager that follows the app's RTL setting and whose swiping can be disabled.
 */

public class AlarmRTLViewPager extends RtlViewPager {

    private boolean mEnableSwipe;

    public AlarmRTLViewPager(Context context) {
        super(context);

        init();
    }

    public AlarmRTLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // Called on super directly and only from the constructors, so the direction is read once
        // per instance.
        super.onRtlPropertiesChanged(RTLUtil.isRTL()
                ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR);

        mEnableSwipe = true;
    }

    //swiping

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off the superclass never sees the event: it returns false, so touches go to
        // the children and the pager never starts a drag.
        return mEnableSwipe && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnableSwipe && super.onTouchEvent(ev);
    }

    /**
     * Swiping is on by default; this only undoes disableSwipe.
     */
    public void enableSwipe() {
        mEnableSwipe = true;
    }

    public void disableSwipe() {
        mEnableSwipe = false;
    }
}
