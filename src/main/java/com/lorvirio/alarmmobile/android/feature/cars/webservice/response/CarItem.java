package com.lorvirio.alarmmobile.android.feature.cars.webservice.response;

/**
 * A connected car of the account. Nothing in the app reads its members yet; it holds the id and name the list carries.
 */
public class CarItem {
    /**
     * Stays 0 until set. The list parser sets -1 when "did" is missing.
     */
    private int mDeviceId;
    private String mName;

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
