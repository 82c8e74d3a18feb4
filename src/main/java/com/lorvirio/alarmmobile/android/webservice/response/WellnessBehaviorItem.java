package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A behavior the wellness service tracks (for example activity in a room). Nothing in the app reads its members yet; it holds the id and name the list carries.
 */
public class WellnessBehaviorItem {
    /**
     * An int field, so an item never given an id reads 0 rather than null.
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
