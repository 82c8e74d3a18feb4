/*
 * Holds the settings and status of one audio zone, covering power, mute, volume limits, brightness
 * and timeouts, and exposes mute, volume and fixed-volume state through AudioVolumeView's
 * VolumeItem interface. Values enter through setters or the Parcel constructor and leave through
 * getters or writeToParcel, and those two must keep one identical field order. equals and hashCode
 * both cover every field, so two zones that differ in any value, including the last-updated date,
 * are never equal. writeToParcel needs the last-updated date to be non-null.
 */
package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.audio.ui.view.AudioVolumeView;

import java.util.Date;

public class AudioZoneItem implements Parcelable, AudioVolumeView.VolumeItem {
    private int mDeviceId;
    private int mControllerDeviceId;
    private String mName;
    private boolean mPower;
    private boolean mMute;
    private String mRemoteZoneId;
    private String mRemoteSourceId;
    private boolean mDnd;
    private int mVolume;
    private int mMaxVolume;
    private int mTurnOnVolume;
    private boolean mMono;
    private int mBrightness;
    private int mIndicatorBrightness;
    private int mInactivityTimeout;
    private boolean mSupportsOnOffToggle;
    /**
     * Compared in equals and hashed, and written to the parcel as epoch milliseconds, so it must
     * be set before writeToParcel.
     */
    private Date mLastUpdatedDate;

    private boolean mIsInMalfunction;
    private boolean mIsVolumeFixed;

    /**
     * Leaves strings and the date null and numbers at zero, so setLastUpdatedDate must be called
     * before the item can be parceled.
     */
    public AudioZoneItem() {
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public int getControllerDeviceId() {
        return mControllerDeviceId;
    }

    public void setControllerDeviceId(int controllerDeviceId) {
        mControllerDeviceId = controllerDeviceId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isPowered(){
        return mPower;
    }

    public void setPower(boolean power){
        mPower = power;
    }

    /**
     * Part of the VolumeItem interface, so the volume view reads the mute state through this
     * method.
     */
    @Override
    public boolean isMuted() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setRemoteZoneId(String remoteZoneId) {
        mRemoteZoneId = remoteZoneId;
    }

    public String getRemoteSourceId() {
        return mRemoteSourceId;
    }

    public void setRemoteSourceId(String remoteSourceId) {
        mRemoteSourceId = remoteSourceId;
    }

    public void setDnd(boolean dnd) {
        mDnd = dnd;
    }

    /**
     * Returns the stored volume as given to setVolume; nothing here limits it to mMaxVolume.
     */
    @Override
    public int getVolume() {
        return mVolume;
    }

    public void setVolume(int volume) {
        mVolume = volume;
    }

    public void setMaxVolume(int maxVolume) {
        mMaxVolume = maxVolume;
    }

    public int getTurnOnVolume() {
        return mTurnOnVolume;
    }

    public void setTurnOnVolume(int turnOnVolume) {
        mTurnOnVolume = turnOnVolume;
    }

    public void setMono(boolean mono) {
        mMono = mono;
    }

    public void setBrightness(int brightness) {
        mBrightness = brightness;
    }

    public void setIndicatorBrightness(int indicatorBrightness) {
        mIndicatorBrightness = indicatorBrightness;
    }

    public void setInactivityTimeout(int inactivityTimeout) {
        mInactivityTimeout = inactivityTimeout;
    }

    public void setSupportsOnOffToggle(boolean supportsOnOffToggle) {
        mSupportsOnOffToggle = supportsOnOffToggle;
    }

    public void setLastUpdatedDate(Date lastUpdatedDate) {
        mLastUpdatedDate = lastUpdatedDate;
    }

    public boolean isInMalfunction() {
        return mIsInMalfunction;
    }

    public void setIsInMalfunction(boolean isInMalfunction) {
        this.mIsInMalfunction = isInMalfunction;
    }

    /**
     * Part of the VolumeItem interface, exposing the fixed-volume flag to the volume view.
     */
    @Override
    public boolean isVolumeFixed() {
        return mIsVolumeFixed;
    }

    public void setIsVolumeFixed(boolean isVolumeFixed) {
        this.mIsVolumeFixed = isVolumeFixed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check keeps subclasses from ever equaling a plain AudioZoneItem.
        if (o == null || getClass() != o.getClass()) return false;

        AudioZoneItem that = (AudioZoneItem) o;

        // Primitive fields are compared first, before the null-safe string and date checks.
        if (mDeviceId != that.mDeviceId) return false;
        if (mControllerDeviceId != that.mControllerDeviceId) return false;
        if (mPower != that.mPower) return false;
        if (mMute != that.mMute) return false;
        if (mDnd != that.mDnd) return false;
        if (mVolume != that.mVolume) return false;
        if (mMaxVolume != that.mMaxVolume) return false;
        if (mTurnOnVolume != that.mTurnOnVolume) return false;
        if (mMono != that.mMono) return false;
        if (mBrightness != that.mBrightness) return false;
        if (mIndicatorBrightness != that.mIndicatorBrightness) return false;
        if (mInactivityTimeout != that.mInactivityTimeout) return false;
        if (mSupportsOnOffToggle != that.mSupportsOnOffToggle) return false;
        if (mIsInMalfunction != that.mIsInMalfunction) return false;
        if (mIsVolumeFixed != that.mIsVolumeFixed) return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mRemoteZoneId != null ? !mRemoteZoneId.equals(that.mRemoteZoneId) : that.mRemoteZoneId != null)
            return false;
        if (mRemoteSourceId != null ? !mRemoteSourceId.equals(that.mRemoteSourceId) : that.mRemoteSourceId != null)
            return false;
        // Two null dates count as equal; otherwise Date.equals compares the millisecond times.
        return mLastUpdatedDate != null ? mLastUpdatedDate.equals(that.mLastUpdatedDate) : that.mLastUpdatedDate == null;

    }

    @Override
    public int hashCode() {
        // Folds every field in by multiplying by 31; for device 5 and controller 2 the first steps
        // give 31*5+2 = 157, and a null name then gives 31*157+0 = 4867.
        int result = mDeviceId;
        result = 31 * result + mControllerDeviceId;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mPower ? 1 : 0);
        result = 31 * result + (mMute ? 1 : 0);
        result = 31 * result + (mRemoteZoneId != null ? mRemoteZoneId.hashCode() : 0);
        result = 31 * result + (mRemoteSourceId != null ? mRemoteSourceId.hashCode() : 0);
        result = 31 * result + (mDnd ? 1 : 0);
        result = 31 * result + mVolume;
        result = 31 * result + mMaxVolume;
        result = 31 * result + mTurnOnVolume;
        result = 31 * result + (mMono ? 1 : 0);
        result = 31 * result + mBrightness;
        result = 31 * result + mIndicatorBrightness;
        result = 31 * result + mInactivityTimeout;
        result = 31 * result + (mSupportsOnOffToggle ? 1 : 0);
        result = 31 * result + (mLastUpdatedDate != null ? mLastUpdatedDate.hashCode() : 0);
        result = 31 * result + (mIsInMalfunction ? 1 : 0);
        result = 31 * result + (mIsVolumeFixed ? 1 : 0);
        return result;
    }

    // Parcelable Implementation
    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values back by position, so the order here must match
        // it field for field.
        dest.writeInt(this.mDeviceId);
        dest.writeInt(this.mControllerDeviceId);
        dest.writeString(this.mName);
        // Booleans are written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.mPower ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mMute ? (byte) 1 : (byte) 0);
        dest.writeString(this.mRemoteZoneId);
        dest.writeString(this.mRemoteSourceId);
        dest.writeByte(this.mDnd ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mVolume);
        dest.writeInt(this.mMaxVolume);
        dest.writeInt(this.mTurnOnVolume);
        dest.writeByte(this.mMono ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mBrightness);
        dest.writeInt(this.mIndicatorBrightness);
        dest.writeInt(this.mInactivityTimeout);
        dest.writeByte(this.mSupportsOnOffToggle ? (byte) 1 : (byte) 0);
        // Throws if mLastUpdatedDate is null, since getTime is called on it directly.
        dest.writeLong(this.mLastUpdatedDate.getTime());
        dest.writeByte(this.mIsInMalfunction ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsVolumeFixed ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a mismatch would fill every
     * later field with the wrong value.
     */
    protected AudioZoneItem(Parcel in) {
        this.mDeviceId = in.readInt();
        this.mControllerDeviceId = in.readInt();
        this.mName = in.readString();
        this.mPower = in.readByte() != 0;
        this.mMute = in.readByte() != 0;
        this.mRemoteZoneId = in.readString();
        this.mRemoteSourceId = in.readString();
        this.mDnd = in.readByte() != 0;
        this.mVolume = in.readInt();
        this.mMaxVolume = in.readInt();
        this.mTurnOnVolume = in.readInt();
        this.mMono = in.readByte() != 0;
        this.mBrightness = in.readInt();
        this.mIndicatorBrightness = in.readInt();
        this.mInactivityTimeout = in.readInt();
        this.mSupportsOnOffToggle = in.readByte() != 0;
        // A fresh Date holding the stored milliseconds, so the rebuilt zone shares no Date object
        // with the sender.
        this.mLastUpdatedDate = new Date();
        this.mLastUpdatedDate.setTime(in.readLong());
        this.mIsInMalfunction = in.readByte() != 0;
        this.mIsVolumeFixed = in.readByte() != 0;
    }

    /**
     * Android looks up this field by the name CREATOR when it rebuilds zones from a parcel.
     */
    public static final Parcelable.Creator<AudioZoneItem> CREATOR = new Parcelable.Creator<AudioZoneItem>() {
        @Override
        public AudioZoneItem createFromParcel(Parcel source) {
            return new AudioZoneItem(source);
        }

        @Override
        public AudioZoneItem[] newArray(int size) {
            // Returns an array of the requested size whose slots all start null.
            return new AudioZoneItem[size];
        }
    };
}
