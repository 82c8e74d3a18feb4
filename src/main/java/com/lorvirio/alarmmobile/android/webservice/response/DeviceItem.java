package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * A device of the account: its id, description, partition, type, and the device types it also
 * counts as.
 */
public class DeviceItem {

    private int mDeviceId;
    private String mDeviceDescription;
    private int mDevicePartition;
    /**
     * The single device type and the list of types are set separately. The list starts empty, and
     * its setter stores the given list itself, null included.
     */
    private int mDeviceType;
    private ArrayList<Integer> mDeviceTypes = new ArrayList<>();

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceDescription(String deviceDescription) {
        mDeviceDescription = deviceDescription;
    }

    public void setDevicePartition(int devicePartition) {
        mDevicePartition = devicePartition;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    public void setDeviceTypes(ArrayList<Integer> deviceTypes) {
        mDeviceTypes = deviceTypes;
    }
}
