/*
 * Holds one device's identity and two status flags for a scene action, and moves them in three
 * ways: serialize() writes id, name and type as attribute text, writeToParcel and the Parcel
 * constructor carry all five fields, and equals and hashCode compare them. The parcel writer and
 * reader must keep the same field order. Subclasses add what the scene does to the device and
 * implement isValueSet.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.businessobject.DeviceTypeEnumForActions;

/**
 * One device's part of an action set (scene): which device, and in the subclasses what the scene
 * does to it. serialize() gives the device's attributes as XML attribute text, which the
 * subclasses wrap in their own element.
 */
public abstract class BaseAction implements Parcelable {
    /**
     * Stays -1 when the no-argument constructor is used and no setter runs.
     */
    private int mDeviceId = -1;
    /**
     * Can become null through setDeviceName or a parcel that held null; serialize, equals and
     * hashCode all allow for that.
     */
    private String mDeviceName = "";
    /**
     * serialize and writeToParcel call getValue on this without a null check, so it must stay
     * non-null.
     */
    private DeviceTypeEnumForActions mDeviceType = DeviceTypeEnumForActions.UNKNOWN;
    private boolean mIsInMalfunction;
    private boolean mRequiresPolling;

    public BaseAction() {

    }

    /**
     * The malfunction and polling flags are not taken here and stay false.
     */
    public BaseAction(int deviceId, String deviceName, DeviceTypeEnumForActions deviceType) {
        mDeviceId = deviceId;
        mDeviceName = deviceName;
        mDeviceType = deviceType;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public DeviceTypeEnumForActions getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(DeviceTypeEnumForActions deviceType) {
        mDeviceType = deviceType;
    }

    public boolean isInMalfunction() {
        return mIsInMalfunction;
    }

    public void setIsInMalfunction(boolean isInMalfunction) {
        mIsInMalfunction = isInMalfunction;
    }

    public boolean requiresPolling() {
        return mRequiresPolling;
    }

    public void setRequiresPolling(boolean requiresPolling) {
        mRequiresPolling = requiresPolling;
    }

    /**
     * The attributes BaseActionParser reads, without an element around them.
     */
    public String serialize() {
        // A null name becomes empty and the name is HTML-escaped; id 7, name "A&B" and type value
        // 3 give devid="7" dname="A&amp;B" dt="3". The two flags are left out.
        return String.format("devid=\"%1$d\" dname=\"%2$s\" dt=\"%3$d\"", mDeviceId,
                TextUtils.htmlEncode(mDeviceName != null ? mDeviceName : ""), mDeviceType.getValue());
    }

    /**
     * Whether the scene does anything to this device.
     */
    public abstract boolean isValueSet();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; a subclass that calls this
        // first can then append its own fields.
        dest.writeInt(mDeviceId);
        dest.writeString(mDeviceName);
        dest.writeInt(mDeviceType.getValue());
        dest.writeByte(mIsInMalfunction ? (byte) 1 : (byte) 0);
        dest.writeByte(mRequiresPolling ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in the order writeToParcel wrote, with the enum rebuilt from its int by fromInt;
     * a subclass constructor must call this before reading its own fields.
     */
    protected BaseAction(Parcel in) {
        mDeviceId = in.readInt();
        mDeviceName = in.readString();
        mDeviceType = DeviceTypeEnumForActions.fromInt(in.readInt());
        mIsInMalfunction = in.readByte() != 0;
        mRequiresPolling = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring the same runtime class keeps two different subclasses with equal device fields
        // from being equal; subclass fields are not compared here.
        if (o == null || getClass() != o.getClass()) return false;

        BaseAction that = (BaseAction) o;

        if (mDeviceId != that.mDeviceId) return false;
        if (mIsInMalfunction != that.mIsInMalfunction) return false;
        if (mRequiresPolling != that.mRequiresPolling) return false;
        if (mDeviceName != null ? !mDeviceName.equals(that.mDeviceName) : that.mDeviceName != null) return false;
        return mDeviceType == that.mDeviceType;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal actions hash alike.
        int result = mDeviceId;
        result = 31 * result + (mDeviceName != null ? mDeviceName.hashCode() : 0);
        result = 31 * result + (mDeviceType != null ? mDeviceType.hashCode() : 0);
        result = 31 * result + (mIsInMalfunction ? 1 : 0);
        result = 31 * result + (mRequiresPolling ? 1 : 0);
        return result;
    }
}
