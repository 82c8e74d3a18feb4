package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.PollingIdProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * An abstract implementation of {@link StateAdapter} for the easy and simple
 * management of a {@link PollingView} for the sake of representing a single
 * device's state.
 * </p>
 * Extending classes are required to implement two methods themselves. They are
 * {@link #getDeviceId()} and {@link #isPolling()}. These are both needed for
 * proper polling management. {@link #getDeviceId()} is used to give the polling
 * manager a hint as to what ID should get polled while {@link #isPolling()} is
 * used to tell the polling manager whether that device is still in a polling
 * state.
 */
public abstract class BaseDeviceStateAdapter<V extends PollingView & AdapterView, D> implements PollingIdProvider, StateAdapter<V> {

    protected V mDeviceView;

    protected D mItem;

    protected Context mContext;

    protected UberPollingManager mUberPollingManager;

    public BaseDeviceStateAdapter(Context context, V deviceView, UberPollingManager uberPollingManager, D item) {
        mDeviceView = deviceView;
        mItem = item;
        mContext = context;
        mUberPollingManager = uberPollingManager;

        // Registers this adapter on the view before the constructor returns, so subclasses running
        // after super() already have the view wired to them.
        mDeviceView.setAdapter(this);
    }

    public void setItemAndUpdate(D item) {
        mItem = item;

        // A null item is still stored, but the view is not refreshed, so it keeps showing the
        // previous item until a non-null item is set.
        if (mItem != null) {
            updateView();
        } else {
            AlarmLogger.e("Null item unexpectedly passed to DeviceStateAdapter's setItemAndUpdate() method. This shouldn't have happened.");
        }
    }

    public V getView() {
        return mDeviceView;
    }

    @Override
    public Set<Integer> getPollingIds() {
        // Always holds exactly one ID, the one from getDeviceId(); a fresh set is built on every
        // call.
        HashSet<Integer> pollingIds = new HashSet<>();
        pollingIds.add(getDeviceId());
        return pollingIds;
    }

    @Override
    public boolean isPollingForId(int deviceId) {
        // The ID is ignored because this adapter only ever reports one device, so the answer is
        // the same for any ID asked about.
        return isPolling();
    }

    /**
     * Tell the view to update. The view will update itself and then start or
     * clear polling based on its current state.
     */
    public void updateView() {
        // The view is updated before polling is decided, so isPolling() and the view both see the
        // current item.
        mDeviceView.update();

        if (isPolling()) {
            mDeviceView.startPolling();
        } else {
            mDeviceView.clearPolling();
        }
    }

    /**
     * Get the device's ID that's being represented in the view
     *
     * @return The ID of the device represented in the view.
     */
    public abstract int getDeviceId();

    /**
     * Whether or not the tile should continue polling.
     *
     * @return True if the tile should continue polling. False if it should not.
     */
    @Override
    public abstract boolean isPolling();
}
