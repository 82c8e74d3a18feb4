package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved pan/tilt position of a camera that the user can move the camera to.
 */
public class PanTiltPreset implements Parcelable {
    /**
     * Until set, the id is 0, the name null and the flag false.
     */
    private int mPresetId;
    private String mPresetName;
    private boolean mIsEnhancedPreset;

    public PanTiltPreset() {
    }

    public int getPresetId() {
        return mPresetId;
    }

    public void setPresetId(int presetId) {
        mPresetId = presetId;
    }

    public String getPresetName() {
        return mPresetName;
    }

    public void setPresetName(String presetName) {
        mPresetName = presetName;
    }

    /**
     * True when moving to this preset also puts the camera in enhanced (zoomed) mode.
     */
    public boolean isEnhancedPreset() {
        return mIsEnhancedPreset;
    }

    public void setIsEnhancedPreset(boolean isEnhancedPreset) {
        mIsEnhancedPreset = isEnhancedPreset;
    }

    /**
     * The name, as shown in the choice list.
     */
    @Override
    public String toString() {
        // Returns null when no name was set.
        return mPresetName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order: id, name, flag.
        dest.writeInt(mPresetId);
        dest.writeString(mPresetName);
        // The flag travels as a byte, 1 or 0. On reading, any nonzero value gives true.
        dest.writeByte(mIsEnhancedPreset ? (byte) 1 : (byte) 0);
    }

    protected PanTiltPreset(Parcel in) {
        // Reads back in the same order writeToParcel uses; change both together.
        mPresetId = in.readInt();
        mPresetName = in.readString();
        mIsEnhancedPreset = in.readByte() != 0;
    }

    public static final Creator<PanTiltPreset> CREATOR = new Creator<PanTiltPreset>() {
        @Override
        public PanTiltPreset createFromParcel(Parcel source) {
            return new PanTiltPreset(source);
        }

        @Override
        public PanTiltPreset[] newArray(int size) {
            return new PanTiltPreset[size];
        }
    };
}
