/*
 * Wraps a MultiStateItem with a checked flag and a resource collection, and works out the status
 * shown for the device. While the subclass reports polling, getDeviceStatus returns the subclass's
 * desired polling state instead of the item's real status. Every glyph, text and color is looked
 * up by that status, and the text switches to the polling string. Name and id come straight from
 * the item; the context and polling manager are stored for subclasses.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import android.content.Context;

import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

/**
 * Decorates a MultiStateItem so that, while polling for the device, its status
 * resources reflect the desired polling state.
 */
public abstract class MultiStateDeviceItemWrapper {

    protected MultiStateItem mMultiStateItem;
    /**
     * The checked flag is kept only here; setChecked does not change the wrapped item.
     */
    protected boolean mChecked;
    protected Context mContext;
    protected UberPollingManager mUberPollingManager;
    protected BaseResourcesCollection mResourceCollection;

    public MultiStateDeviceItemWrapper(MultiStateItem multiStateItem, boolean isChecked,
                                       UberPollingManager uberPollingManager, Context context,
                                       BaseResourcesCollection resourcesCollection){
        mMultiStateItem = multiStateItem;
        mChecked = isChecked;
        mContext = context;
        mUberPollingManager = uberPollingManager;
        mResourceCollection = resourcesCollection;
    }

    /**
     * highDef picks iconHd over icon from the same resource tuple.
     */
    public int getDeviceStatusGlyph(boolean highDef){
        if (highDef) {
            return mResourceCollection.getResTuple(this.getDeviceStatus()).iconHd;
        }
        else {
            return mResourceCollection.getResTuple(this.getDeviceStatus()).icon;
        }
    }

    /**
     * isPollingForDevice is called twice, once here and once inside getDeviceStatus. If its answer
     * changes between the calls, the tuple and the string come from different states.
     */
    public String getDeviceStatusText(){
        ResTuple resTuple = mResourceCollection.getResTuple(this.getDeviceStatus());
        final String statusText = isPollingForDevice() ?
                resTuple.pollingStr : resTuple.str;

        return statusText;
    }

    public int getDeviceStatusColor(){
        return mResourceCollection.getResTuple(this.getDeviceStatus()).color;
    }

    public int getDeviceStatusTextColor(){
        return mResourceCollection.getResTuple(this.getDeviceStatus()).colorText;
    }

    /**
     * Example: an item with status 1 and a desired polling state of 2 reports 2 while polling and
     * 1 otherwise.
     */
    public int getDeviceStatus(){
        return isPollingForDevice() ? getDesiredPollingState() : mMultiStateItem.getItemStatus();
    }

    /**
     * Subclasses decide when the device counts as polling and which state it is moving toward.
     */
    public abstract boolean isPollingForDevice();
    public abstract int getDesiredPollingState();

    public boolean isChecked() {
        return mChecked;
    }

    public String getDeviceName(){
        return mMultiStateItem.getItemName();
    }

    public int getId(){
        return mMultiStateItem.getItemId();
    }

    public void setChecked(boolean isChecked){
        this.mChecked = isChecked;
    }
}
