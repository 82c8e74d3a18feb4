/*
 * Binds a lock item to a simple device view. While a lock change is being polled, it reports the
 * pending desired lock state instead of the item's last reported status. Taps are forwarded to a
 * listener only for locks that support remote control.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.View;

import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;

/**
 * Adapter that takes a {@link LockItem} for data and populates a {@link SimpleDeviceView} as a view.
 */
public class LockStateAdapter extends MultiStateItemDeviceAdapter<SimpleDeviceView, LockItem> {

    public LockStateAdapter(Context context, SimpleDeviceView deviceView, UberPollingManager uberPollingManager, LockItem lockItem) {
        super(context, deviceView, uberPollingManager, lockItem);
        // Set after the super call; the inherited color, text and glyph getters look up their
        // resources here by the current device status.
        mResourceCollection = ItemResourceUtils.getLockResources(context);
    }

    /**
     * Sets onClick listener on lock view.
     */
    public void setLockClickListener(final LockClickListener listener) {
        getSimpleDeviceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on locks without remote control support are ignored, so the listener is
                // never called for them.
                if (mItem.supportsRemoteControl()) {
                    // Passes the current status, which while polling is the pending desired state
                    // rather than the item's stored status.
                    listener.lockClicked(getDeviceStatus());
                }
            }
        });
    }

    @Override
    public int getDeviceStatus() {
        // Polling is decided by whether this lock's id is in the polling manager's set of polling
        // lock ids.
        return isPolling() ? mUberPollingManager.getDesiredLockState(mItem.getItemId()) : mItem.getItemStatus();
    }

    @Override
    public boolean isPolling() {
        return mUberPollingManager.getPollingLockIds().contains(mItem.getItemId());
    }

    public interface LockClickListener {
        void lockClicked(int desiredLockState);
    }
}
