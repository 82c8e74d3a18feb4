/*
 * Carries one old device's name, id and type between Android components as a Parcelable.
 * writeToParcel writes the three fields, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in the same order. The setters fill an instance made with the
 * empty constructor.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.migration.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone of the old app that had push notifications or geofencing set up ("pgd"); its settings
 * can be moved to this phone.
 */
public class PushGeoDevice implements Parcelable {

    private String mDeviceName;
    private String mDeviceId;
    private int mDeviceType;

    public PushGeoDevice() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them: name, id, type. Changing one
     * side without the other mixes up the values.
     */
    protected PushGeoDevice(Parcel in) {
        mDeviceName = in.readString();
        mDeviceId = in.readString();
        mDeviceType = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PushGeoDevice> CREATOR = new Creator<PushGeoDevice>() {
        @Override
        public PushGeoDevice createFromParcel(Parcel in) {
            return new PushGeoDevice(in);
        }

        @Override
        public PushGeoDevice[] newArray(int size) {
            return new PushGeoDevice[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceName);
        dest.writeString(mDeviceId);
        dest.writeInt(mDeviceType);
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }
}
