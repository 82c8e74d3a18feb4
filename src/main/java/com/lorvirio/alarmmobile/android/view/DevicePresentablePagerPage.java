/*
 * A pager page for one device. init() looks up the icon and two description text views in the page
 * view and creates a pulse animation wrapper. refresh() fills the icon and texts from the item,
 * then starts the pulse on the icon and description while the device is polling and clears it
 * otherwise. startPolling() and clearPolling() are protected so subclasses can change this
 * behaviour.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.view.wrapper.ProgressPulseAnimationWrapper;

/**
 * A paged page containing a device item.
 */
public class DevicePresentablePagerPage<D extends DevicePresentable> extends PresentablePagerPage<D> {

    protected ProgressPulseAnimationWrapper mProgressPulseAnimation;
    protected ImageView mIcon;
    private TextView mDeviceDescription;
    private TextView mDeviceStatusDescription;

    public DevicePresentablePagerPage(D item, Context context, PagingStateAdapter adapter, int pageLayoutId) {
        super(item, context, adapter, pageLayoutId);
    }

    @Override
    protected void init() {
        super.init();

        mIcon = (ImageView) mView.findViewById(R.id.device_icon);
        mDeviceDescription = (TextView) mView.findViewById(R.id.device_description);
        mDeviceStatusDescription = (TextView) mView.findViewById(R.id.device_status_description);

        // Created once per page and reused by every refresh, so starting and clearing work on the
        // same wrapper.
        mProgressPulseAnimation = new ProgressPulseAnimationWrapper();
    }

    @Override
    public void refresh(D item) {
        super.refresh(item);

        mIcon.setImageResource(mItem.getIcon());
        mDeviceDescription.setText(mItem.getDeviceDescription());
        mDeviceStatusDescription.setText(mItem.getDeviceStatusDescription());

        // The polling state is checked again on each refresh, so the pulse stops once the item
        // reports it is no longer polling.
        if (item.isDevicePolling()) {
            startPolling();
        } else {
            clearPolling();
        }
    }

    protected void startPolling() {
        mProgressPulseAnimation.startPolling(mIcon, mDeviceDescription);
    }

    protected void clearPolling() {
        mProgressPulseAnimation.clearPolling(true);
    }
}
