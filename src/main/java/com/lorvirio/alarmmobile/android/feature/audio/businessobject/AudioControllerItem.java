package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

/**
 * An audio controller (a whole-home audio system) of the account. Nothing in the app reads its members yet; it holds the id and name the list carries.
 */
public class AudioControllerItem {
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
