/*
 * Presents a multi-state device by looking up its status in a resource collection. While the
 * item's id is in the polling set, getDesiredState stands in for the item's reported status, so
 * the icon and text show the target state; otherwise the item's own status is used. Status text
 * prefers the polling string during polling.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

public abstract class MultiStateItemPresentable<T extends MultiStateItem, R extends BaseResourcesCollection>
        extends BasePollingDevicePresentable<T, R, Integer> {

    @Override
    public boolean isDevicePolling() {
        return isPollingForId(getId());
    }

    protected Integer getDeviceStatus() {
        return isDevicePolling() ? getDesiredState() : Integer.valueOf(mItem.getItemStatus());
    }

    public int getId() {
        return mItem.getItemId();
    }

    @Override
    public int getIcon() {
        return getStatusResTuple().iconHd;
    }

    @Override
    public String getDeviceDescription() {
        return mItem.getItemName();
    }

    @Override
    public String getDeviceStatusDescription() {
        String statusString = getStatusResTuple().pollingStr;

        // A null or empty polling string falls back to the plain string, so a state without
        // polling text never shows blank while polling.
        if (!isDevicePolling() || StringUtils.isNullOrEmpty(statusString)) {
            statusString = getStatusResTuple().str;
        }

        return statusString;
    }

    private ResTuple getStatusResTuple() {
        return mResources.getResTuple(getDeviceStatus());
    }
}
