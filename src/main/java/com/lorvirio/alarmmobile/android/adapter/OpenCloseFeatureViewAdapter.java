package com.lorvirio.alarmmobile.android.adapter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.businessobject.MultiStateDeviceItemWrapper;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.view.BaseFeatureView;

import java.util.ArrayList;

/**
 * Feeds a BaseFeatureView with open/close devices and keeps which of them the user selected. The
 * view is built from this adapter when the adapter is created.
 */
public abstract class OpenCloseFeatureViewAdapter {

    protected Context mContext;
    protected BaseFeatureView mFeatureView;
    protected UberPollingManager mUberPollingManager;

    private ArrayList<MultiStateDeviceItemWrapper> mDevices;
    private ArrayList<Integer> mSelectedDevicesIds;
    private OpenCloseFeatureViewListener mListener;

    public OpenCloseFeatureViewAdapter(Context context, BaseFeatureView featureView, UberPollingManager uberPollingManager,
                                       ArrayList<MultiStateItem> items, ArrayList<Integer> selectedDevicesIds,
                                       OpenCloseFeatureViewListener listener) {
        mContext = context;
        mFeatureView = featureView;
        mUberPollingManager = uberPollingManager;
        // A non-null list is kept, not copied, so checking and unchecking change the caller's list
        // until update or uncheckAllDevices replaces it.
        mSelectedDevicesIds = selectedDevicesIds != null ? selectedDevicesIds : new ArrayList<Integer>();
        mListener = listener;
        // The selection must be set first, because wrapping reads it. wrapDevice runs here, before
        // a subclass's own field initializers, so an override must not rely on them.
        mDevices = wrapDevices(items);

        // The devices are wrapped before the view is built, so build can read them through this
        // adapter.
        mFeatureView.setDeviceAdapter(this);
        mFeatureView.build();
    }

    /**
     * Wraps one device for display; isChecked tells whether the user has it selected.
     */
    protected abstract MultiStateDeviceItemWrapper wrapDevice(MultiStateItem item, boolean isChecked);

    private ArrayList<MultiStateDeviceItemWrapper> wrapDevices(ArrayList<MultiStateItem> items) {
        ArrayList<MultiStateDeviceItemWrapper> devices = new ArrayList<>();
        for (MultiStateItem item : items) {
            // items must not be null. An id listed twice gets the same checked flag both times.
            devices.add(wrapDevice(item, mSelectedDevicesIds.contains(item.getItemId())));
        }
        return devices;
    }

    public ArrayList<MultiStateDeviceItemWrapper> getDevices() {
        return mDevices;
    }

    public ArrayList<Integer> getSelectedDevicesIds() {
        return mSelectedDevicesIds;
    }

    /**
     * Shows a new device list. Selected devices that are gone from the list are no longer
     * selected.
     */
    public void update(ArrayList<MultiStateItem> items) {
        ArrayList<Integer> stillSelected = new ArrayList<>();
        for (MultiStateItem item : items) {
            // Keeps only ids still present, in the new list's order. An id listed twice in items
            // is kept twice.
            if (mSelectedDevicesIds.contains(item.getItemId())) {
                stillSelected.add(item.getItemId());
            }
        }
        mSelectedDevicesIds = stillSelected;
        // Wrapped after pruning, so the checked flags match the pruned selection.
        mDevices = wrapDevices(items);
        mFeatureView.update();
    }

    public void checkBoxAtPositionChecked(int position, boolean isChecked, int deviceId) {
        // position indexes getDevices() order. The wrapper and the id list are both changed so
        // they stay in step.
        mDevices.get(position).setChecked(isChecked);
        if (isChecked) {
            if (!mSelectedDevicesIds.contains(deviceId)) {
                mSelectedDevicesIds.add(deviceId);
            }
        } else {
            // Boxed so remove drops the id by value, not the element at index deviceId.
            mSelectedDevicesIds.remove(Integer.valueOf(deviceId));
        }

        if (mListener != null) {
            mListener.onDeviceChecked(position, isChecked, deviceId);
        }
    }

    /**
     * Starts a new, empty selection; a list obtained earlier from getSelectedDevicesIds keeps its
     * ids.
     */
    public void uncheckAllDevices() {
        mSelectedDevicesIds = new ArrayList<>();
        for (MultiStateDeviceItemWrapper device : mDevices) {
            device.setChecked(false);
        }
        mFeatureView.update();
    }

    /**
     * The selected devices as shown, so the devices being polled count with their desired state.
     */
    protected ArrayList<MultiStateDeviceItemWrapper> getCheckedDevices() {
        ArrayList<MultiStateDeviceItemWrapper> checked = new ArrayList<>();
        for (MultiStateDeviceItemWrapper device : mDevices) {
            // Matches by id and keeps the display order.
            if (mSelectedDevicesIds.contains(device.getId())) {
                checked.add(device);
            }
        }
        return checked;
    }

    public interface OpenCloseFeatureViewListener {
        void onDeviceChecked(int deviceIndex, boolean isChecked, int deviceId);
    }
}
