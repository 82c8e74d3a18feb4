/*
 * Resizes the swipe-refresh layout whenever a FrameLayout sibling changes, setting its height to
 * that sibling's top plus mCachedHandleHeight.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.view.AlarmSwipeRefreshLayout;

public class AdtArmingContainerSetHeightBehavior extends CoordinatorLayout.Behavior<AlarmSwipeRefreshLayout> {

    private int mCachedHandleHeight;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AlarmSwipeRefreshLayout child, View dependency) {
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AlarmSwipeRefreshLayout child, View dependency) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.height = dependency.getTop() + mCachedHandleHeight;
        // Reassigning the layout params requests a new layout so the height takes effect;
        // returning true tells the coordinator the child changed.
        child.setLayoutParams(lp);
        return true;
    }
}
