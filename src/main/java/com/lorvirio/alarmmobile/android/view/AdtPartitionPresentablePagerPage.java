/*
 * A partition page in a pager that, on refresh, can swap its status area for a one-off greeting
 * and crossfade between them. init first runs the parent's setup and then finds the greeting and
 * status views in the inherited mView; refresh relies on those fields. Polling is animated on the
 * icon alone.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.util.ViewUtils;

/**
 * A {@link DevicePresentablePagerPage} for partitions that can briefly show a greeting
 * in place of the status.
 */

public class AdtPartitionPresentablePagerPage<D extends DevicePresentable> extends DevicePresentablePagerPage<D> {

    private LinearLayout mStatusLayout;

    private FrameLayout mGreetingLayout;

    private TextView mGreetingText;

    public AdtPartitionPresentablePagerPage(D data, Context context, PagingStateAdapter stateAdapter, int layout) {
        super(data, context, stateAdapter, layout);
    }

    @Override
    protected void init() {
        // Must run first; the lookups below read mView, which this class never sets itself.
        super.init();

        mGreetingText = (TextView) mView.findViewById(R.id.greeting_text);
        mGreetingLayout = (FrameLayout) mView.findViewById(R.id.greeting_layout);
        mStatusLayout = (LinearLayout) mView.findViewById(R.id.device_description_layout);
    }

    @Override
    protected void startPolling() {
        // The pulse animation runs on mIcon only.
        mProgressPulseAnimation.startPolling(mIcon);
    }

    @Override
    public void refresh(D data) {
        super.refresh(data);
        // The cast holds only for PartitionPresentable data; any other D throws ClassCastException
        // here.
        final PartitionPresentable partition = (PartitionPresentable) data;
        if (partition.shouldShowGreeting()) {
            // The start state is set by hand (status invisible, greeting visible with its text)
            // before both views are given to crossfadeViews with INVISIBLE, 600, 1000 and the
            // interpolator.
            mStatusLayout.setVisibility(View.INVISIBLE);
            mGreetingLayout.setVisibility(View.VISIBLE);
            mGreetingText.setText(partition.getGreeting());
            ViewUtils.crossfadeViews(mStatusLayout, mGreetingLayout, View.INVISIBLE, 600, 1000, new FastOutSlowInInterpolator());
            // Cleared right after the crossfade starts, so this greeting is used up by this
            // refresh.
            partition.clearGreeting();
        }
    }
}
