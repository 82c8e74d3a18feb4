package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

/**
 * Base class for the device adapter typically used for displaying and acting upon devices and
 * objects that represent multiple states.
 */
public abstract class MultiStateItemDeviceAdapter<V extends SimpleDeviceView, D extends MultiStateItem> extends BaseDeviceStateAdapter<V, D> {

    /**
     * Subclasses must assign this in their constructor; every status getter below dereferences it
     * and looks up a tuple by getDeviceStatus().
     */
    protected BaseResourcesCollection mResourceCollection;

    /**
     * Constructor
     */
    public MultiStateItemDeviceAdapter(Context context, V deviceView, UberPollingManager uberPollingManager, D item) {
        super(context, deviceView, uberPollingManager, item);
    }

    /**
     * Method for retrieving the device status color associate with the current
     * device status.
     *
     * @return The color to be associate with the status
     */
    public int getDeviceStatusColor() {
        return mResourceCollection.getResTuple(getDeviceStatus()).color;
    }

    /**
     * Method for retrieving the device status text color associated with the current
     * device status.
     *
     * @return The color to be associate with the status
     */
    public int getDeviceStatusTextColor() {
        return mResourceCollection.getResTuple(getDeviceStatus()).colorText;
    }

    /**
     * Method for retrieving the name of the device
     *
     * @return The name of the device
     */
    public String getDeviceName() {
        return ((MultiStateItem) mItem).getItemName();
    }


    /**
     * Method for retrieving the device status text associated with the current
     * device status.
     *
     * @return The polling text while polling, the status text otherwise
     */
    public String getDeviceStatusText() {
        // The tuple is chosen by the current status in both cases; polling only switches which
        // string of that tuple is shown.
        ResTuple resTuple = mResourceCollection.getResTuple(getDeviceStatus());
        return isPolling() ? resTuple.pollingStr : resTuple.str;
    }

    /**
     * Method for retrieving the device status glyph associated with the current
     * device status.
     *
     * @return The HD glyph resource associated with the status
     */
    public int getDeviceStatusGlyph() {
        return mResourceCollection.getResTuple(getDeviceStatus()).iconHd;
    }

    /**
     * Method for retrieving the device Id
     *
     * @return The id of the device
     */
    @Override
    public int getDeviceId() {
        return ((MultiStateItem) mItem).getItemId();
    }

    /**
     * Method for retrieving the boolean representing whether the current
     * status is a malfunction state.
     *
     * @return True if the device is in a malfunction state, false otherwise
     */
    public boolean isDeviceInMalfunction() {
        return ((MultiStateItem) mItem).isInMalfunction();
    }

    /**
     * @return the color used for the malfunction state.
     */
    public int getMalfunctionColor() {
        return mContext.getResources().getColor(R.color.alert_orange);
    }

    /**
     * Returns mDeviceView unchanged, null included.
     */
    protected SimpleDeviceView getSimpleDeviceView() {
        return mDeviceView != null ? mDeviceView : null;
    }

    /**
     * @return The current status of the device.
     */
    public abstract int getDeviceStatus();
}
