/*
 * Wraps access control readers as checkable devices and answers questions about the status of the
 * readers that are checked. The base adapter keeps the list and the selection, and calls
 * wrapDevice for each item it shows; the status checks read getCheckedDevices. With nothing
 * checked, all three checks return true, because their loops have nothing to reject.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters;

import android.content.Context;

import com.lorvirio.alarmmobile.android.adapter.OpenCloseFeatureViewAdapter;
import com.lorvirio.alarmmobile.android.businessobject.MultiStateDeviceItemWrapper;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderDeviceItemWrapper;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.view.BaseFeatureView;

import java.util.ArrayList;

/**
 * Access control readers shown with checkboxes. Reader states: 2 locked (closed), 3 unlocked
 * (opened).
 */
public class ReaderFeatureViewAdapter extends OpenCloseFeatureViewAdapter
{
    /**
     * Status values as this adapter reads them; any other value counts as neither locked nor
     * unlocked.
     */
    private static final int READER_LOCKED = 2;
    private static final int READER_UNLOCKED = 3;

    public ReaderFeatureViewAdapter(Context context, BaseFeatureView featureView, UberPollingManager uberPollingManager,
                                    ArrayList<MultiStateItem> items, ArrayList<Integer> selectedDevicesIds,
                                    OpenCloseFeatureViewListener listener)
    {
        super(context, featureView, uberPollingManager, items, selectedDevicesIds, listener);
    }

    /**
     * Gives each row a reader wrapper that gets the polling manager and context, so the row can
     * show a reader's pending command.
     */
    @Override
    protected MultiStateDeviceItemWrapper wrapDevice(MultiStateItem item, boolean isChecked)
    {
        return new ReaderDeviceItemWrapper(item, isChecked, mUberPollingManager, mContext);
    }

    public boolean allCheckedDevicesAreClosed()
    {
        return allCheckedDevicesHaveStatus(READER_LOCKED);
    }

    public boolean allCheckedDevicesAreOpened()
    {
        return allCheckedDevicesHaveStatus(READER_UNLOCKED);
    }

    /**
     * True when every selected reader is either locked or unlocked, none unknown.
     */
    public boolean allCheckedReadersAreEitherClosedOrOpened()
    {
        // Example: checked statuses 2 and 3 pass here, yet both allCheckedDevicesAreClosed and
        // allCheckedDevicesAreOpened return false for them.
        for (MultiStateDeviceItemWrapper device : getCheckedDevices())
        {
            int status = device.getDeviceStatus();
            if (status != READER_LOCKED && status != READER_UNLOCKED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first checked device whose status differs from the one asked for.
     */
    private boolean allCheckedDevicesHaveStatus(int status)
    {
        for (MultiStateDeviceItemWrapper device : getCheckedDevices())
        {
            if (device.getDeviceStatus() != status)
            {
                return false;
            }
        }
        return true;
    }
}
