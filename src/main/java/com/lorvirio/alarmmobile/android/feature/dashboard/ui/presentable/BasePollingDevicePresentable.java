package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.PollingIdProvider;

/**
 * Base class for Devices that need polling update-checks.
 *
 * @param <T> Device Item Type
 * @param <R> Device Resources Type
 * @param <S> Device Polling State Type
 */
public abstract class BasePollingDevicePresentable<T, R, S> extends BaseDevicePresentable implements PollingIdProvider {

    protected R mResources;
    protected T mItem;
    protected UberPollingManager mUberPollingManager;

    protected abstract S getDesiredState();

    @Override
    public boolean isPolling() {
        // Polling when any id is being polled at all, not just this device's.
        return getPollingIds().size() > 0;
    }

    @Override
    public boolean isPollingForId(int id) {
        // Membership test on the set from getPollingIds for a single device id.
        return getPollingIds().contains(id);
    }
}
