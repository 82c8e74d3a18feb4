/*
 * Adapts one arming partition for the dashboard. Polling ids and the desired state come from the
 * UberPollingManager, so isDevicePolling is true while that manager lists this partition's id, and
 * the status then reflects the manager's desired partition state. The greeting shows until
 * clearGreeting nulls it.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.feature.security.util.ArmingStateItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.Set;

public class PartitionPresentable extends MultiStateItemPresentable<ArmingStateItem, ArmingStateItemResourcesCollection> {

    private int mNumberOfPartitions;
    private String mGreeting;
    private String mDefaultDescription;

    public PartitionPresentable(ArmingStateItem item, ArmingStateItemResourcesCollection resources, UberPollingManager uberPollingManager,
                                int numberOfPartitions, String greeting, String defaultDescription) {
        mItem = item;
        mResources = resources;
        mUberPollingManager = uberPollingManager;
        mNumberOfPartitions = numberOfPartitions;
        mGreeting = greeting;
        mDefaultDescription = defaultDescription;
    }

    @Override
    protected Integer getDesiredState() {
        // getDeviceStatus calls this only while this partition's id is in the polling set.
        return mUberPollingManager.getDesiredPartitionState(getId()).getValue();
    }

    @Override
    public Set<Integer> getPollingIds() {
        return mUberPollingManager.getPollingPartitionIds();
    }

    @Override
    public String getDeviceDescription() {
        // With one partition or fewer, the fixed default description replaces the item name; with
        // 2 partitions, each one shows its own name.
        return mNumberOfPartitions > 1 ? super.getDeviceDescription() : mDefaultDescription;
    }

    public String getGreeting() {
        return mGreeting;
    }

    public boolean shouldShowGreeting() {
        return !StringUtils.isNullOrEmpty(mGreeting);
    }

    public void clearGreeting() {
        mGreeting = null;
    }
}
