/*
 * A CoordinatorLayout behavior for the swipe-refresh layout that recomputes the positions of two
 * of its inner views each time a FrameLayout sibling changes, so that the pair sits midway in the
 * space above that sibling's top.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.view.AlarmSwipeRefreshLayout;

/**
 * Vertically centers the arming container and the sensor troubles layout above the top of the dependency view.
 */
public class AdtArmingContainerCenterYBehavior extends CoordinatorLayout.Behavior<AlarmSwipeRefreshLayout> {

    /**
     * Set to true in the constructor; when false, onDependentViewChanged leaves the views where
     * they are and reports no change.
     */
    private boolean mEnabled;

    public AdtArmingContainerCenterYBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEnabled = true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AlarmSwipeRefreshLayout child, View dependency) {
        // Any FrameLayout sibling counts as the anchor, so each one added to the coordinator also
        // triggers repositioning.
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AlarmSwipeRefreshLayout child, View dependency) {

        if (mEnabled) {
            View armingContainer = child.findViewById(R.id.arming_container);
            View sensorTroubleContainer = child.findViewById(R.id.security_sensors_troubles_layout);

            // If either view is missing from the child's layout, nothing moves and false tells the
            // coordinator the child did not change.
            if (armingContainer != null && sensorTroubleContainer != null) {
                int containersHeight = armingContainer.getHeight() + sensorTroubleContainer.getHeight();
                // Integer division: with the FrameLayout top at 900 and containers 300 and 100
                // tall, the arming container goes to (900 - 400) / 2 = 250 and the trouble layout
                // to 550, leaving 250 above and below the pair.
                armingContainer.setY((dependency.getTop() - containersHeight) / 2);
                // Uses the Y just set above, so the trouble layout sits directly under the arming
                // container with no gap.
                sensorTroubleContainer.setY(armingContainer.getY() + armingContainer.getHeight());
                return true;
            }
        }
        return false;
    }
}
