/*
 * Holds one image sensor's id, description and three capability flags, and can be passed through
 * an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR is the entry point the platform uses to rebuild items.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image sensor (a motion sensor with a still camera) and what it can do: take a picture now,
 * take one on the next motion, upload images.
 */
public class ImageSensorCameraItem implements Parcelable {
    private int mDeviceId;
    private String mDeviceDescription;
    private boolean mSupportsPeekInNow;
    private boolean mSupportsPeekInMotion;
    private boolean mSupportsImageUpload;

    /**
     * The empty constructor lets a parser create the item and then fill it through the setters.
     */
    public ImageSensorCameraItem() {
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceDescription() {
        return mDeviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        mDeviceDescription = deviceDescription;
    }

    public boolean supportsPeekInNow() {
        return mSupportsPeekInNow;
    }

    public void setSupportsPeekInNow(boolean supportsPeekInNow) {
        mSupportsPeekInNow = supportsPeekInNow;
    }

    public boolean supportsPeekInMotion() {
        return mSupportsPeekInMotion;
    }

    public void setSupportsPeekInMotion(boolean supportsPeekInMotion) {
        mSupportsPeekInMotion = supportsPeekInMotion;
    }

    public boolean supportsImageUpload() {
        return mSupportsImageUpload;
    }

    public void setSupportsImageUpload(boolean supportsImageUpload) {
        mSupportsImageUpload = supportsImageUpload;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of id, description, then the three flags must match the reads below; a
        // new field has to be added in both places at the same spot.
        dest.writeInt(mDeviceId);
        dest.writeString(mDeviceDescription);
        // Each flag is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(mSupportsPeekInNow ? (byte) 1 : (byte) 0);
        dest.writeByte(mSupportsPeekInMotion ? (byte) 1 : (byte) 0);
        dest.writeByte(mSupportsImageUpload ? (byte) 1 : (byte) 0);
    }

    protected ImageSensorCameraItem(Parcel in) {
        mDeviceId = in.readInt();
        // A null description written by writeString comes back as null here.
        mDeviceDescription = in.readString();
        // Any byte that is not zero reads back as true.
        mSupportsPeekInNow = in.readByte() != 0;
        mSupportsPeekInMotion = in.readByte() != 0;
        mSupportsImageUpload = in.readByte() != 0;
    }

    public static final Creator<ImageSensorCameraItem> CREATOR = new Creator<ImageSensorCameraItem>() {
        @Override
        public ImageSensorCameraItem createFromParcel(Parcel source) {
            return new ImageSensorCameraItem(source);
        }

        @Override
        public ImageSensorCameraItem[] newArray(int size) {
            // The array is returned with every element null, ready for the platform to fill.
            return new ImageSensorCameraItem[size];
        }
    };
}
