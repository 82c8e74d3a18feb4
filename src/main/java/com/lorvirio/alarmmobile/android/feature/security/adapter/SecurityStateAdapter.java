/*
 * Backs a simple device view that shows one partition's arming state. While the polling manager is
 * polling that partition, the status is the desired partition state; otherwise it is the item's
 * own status. With a single partition, the generic system label replaces the device name. A click
 * passes the item and that status, converted to an arming state, to the listener.
 */
package com.lorvirio.alarmmobile.android.feature.security.adapter;

import android.content.Context;
import android.view.View;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingStateItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.view.MultiStateItemDeviceAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;

public class SecurityStateAdapter extends MultiStateItemDeviceAdapter<SimpleDeviceView, ArmingStateItem> {
    private boolean mIsSinglePartition;

    public SecurityStateAdapter(Context context, SimpleDeviceView view, UberPollingManager uberPollingManager, ArmingStateItem item, boolean isSinglePartition) {
        super(context, view, uberPollingManager, item);
        // Sets the inherited resource collection to the arming-state one.
        mResourceCollection = new ArmingStateItemResourcesCollection(context);
        mIsSinglePartition = isSinglePartition;
    }

    public void setSecurityClickListener(final SecurityClickListener listener) {
        getSimpleDeviceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at click time, so during polling the listener gets the
                // desired state rather than the last reported one.
                listener.securityClicked(mItem, ArmingStateEnum.fromInt(getDeviceStatus()));
            }
        });
    }

    @Override
    public String getDeviceName() {
        return mIsSinglePartition ? mContext.getString(R.string.system) : super.getDeviceName();
    }

    @Override
    public int getDeviceStatus() {
        // While a change is pending, the desired state is shown so the view reflects the requested
        // arming state before the item's status catches up.
        return isPolling()
                ? mUberPollingManager.getDesiredPartitionState(mItem.getItemId()).getValue()
                : mItem.getItemStatus();
    }

    @Override
    public boolean isPolling() {
        // Polling is decided purely by whether this item's id is among the partition ids the
        // manager is polling.
        return mUberPollingManager.getPollingPartitionIds().contains(mItem.getItemId());
    }

    public interface SecurityClickListener {
        void securityClicked(ArmingStateItem item, ArmingStateEnum currentState);
    }
}
