/*
 * Describes one installation method for a camera: instruction text, an LED instruction image URL
 * and an InstallationModeEnum mode. It is parcelable so that CameraModel can carry a list of these
 * objects. Fields are written as two strings followed by one int, and the Parcel constructor must
 * read them back in that same order.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallMethodsGroupProperties implements Parcelable {
    private String mInstructionsText;
    private String mLedInstructionImageUrl;
    private InstallationModeEnum mInstallMethod;


    @Override
    public boolean equals(Object o) {
        // All three fields must match: strings are compared with equals, with two nulls counting
        // as equal, and the enum is compared by identity.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InstallMethodsGroupProperties that = (InstallMethodsGroupProperties) o;

        if (mInstructionsText != null ? !mInstructionsText.equals(that.mInstructionsText) : that.mInstructionsText != null)
            return false;
        if (mLedInstructionImageUrl != null ? !mLedInstructionImageUrl.equals(that.mLedInstructionImageUrl) : that.mLedInstructionImageUrl != null)
            return false;
        return mInstallMethod == that.mInstallMethod;

    }

    @Override
    public int hashCode() {
        // Folds the three field hashes with multiplier 31, null fields contributing 0, so objects
        // that are equal under equals share a hash.
        int result = mInstructionsText != null ? mInstructionsText.hashCode() : 0;
        result = 31 * result + (mLedInstructionImageUrl != null ? mLedInstructionImageUrl.hashCode() : 0);
        result = 31 * result + (mInstallMethod != null ? mInstallMethod.hashCode() : 0);
        return result;
    }

    public InstallMethodsGroupProperties() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mInstructionsText);
        dest.writeString(this.mLedInstructionImageUrl);
        // The mode is written as its ordinal, with -1 for null; for example, BLE_MODE becomes 1,
        // so InstallationModeEnum constants must keep their order for older parcels to decode the
        // same way.
        dest.writeInt(this.mInstallMethod == null ? -1 : this.mInstallMethod.ordinal());
    }

    protected InstallMethodsGroupProperties(Parcel in) {
        this.mInstructionsText = in.readString();
        this.mLedInstructionImageUrl = in.readString();
        int tmpMInstallMethod = in.readInt();
        this.mInstallMethod = tmpMInstallMethod == -1 ? null : InstallationModeEnum.values()[tmpMInstallMethod];
    }

    public static final Parcelable.Creator<InstallMethodsGroupProperties> CREATOR = new Parcelable.Creator<InstallMethodsGroupProperties>() {
        @Override
        public InstallMethodsGroupProperties createFromParcel(Parcel source) {
            return new InstallMethodsGroupProperties(source);
        }

        @Override
        public InstallMethodsGroupProperties[] newArray(int size) {
            return new InstallMethodsGroupProperties[size];
        }
    };
}
