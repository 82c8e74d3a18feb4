/*
 * Holds one camera model's name, image URL, camera type, video device type and list of
 * install-method groups, and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: two strings, two ints, then a
 * typed list. equals and hashCode both cover all five fields and treat two nulls as equal.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CameraModel implements Parcelable {

    private String mModelName;
    private String mImageUrl;
    private CameraTypeEnum mCameraType;
    private VideoDeviceTypeEnum mVideoDeviceTypeEnum;

    private ArrayList<InstallMethodsGroupProperties> mInstallMethodsGroupPropertiesList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CameraModel that = (CameraModel) o;

        if (mModelName != null ? !mModelName.equals(that.mModelName) : that.mModelName != null) return false;
        if (mImageUrl != null ? !mImageUrl.equals(that.mImageUrl) : that.mImageUrl != null) return false;
        if (mCameraType != that.mCameraType) return false;
        if (mVideoDeviceTypeEnum != that.mVideoDeviceTypeEnum) return false;
        return mInstallMethodsGroupPropertiesList != null ? mInstallMethodsGroupPropertiesList.equals(that.mInstallMethodsGroupPropertiesList) : that.mInstallMethodsGroupPropertiesList == null;

    }

    @Override
    public int hashCode() {
        // Folds the five field hashes with multiplier 31, null fields contributing 0, so objects
        // that are equal under equals share a hash.
        int result = mModelName != null ? mModelName.hashCode() : 0;
        result = 31 * result + (mImageUrl != null ? mImageUrl.hashCode() : 0);
        result = 31 * result + (mCameraType != null ? mCameraType.hashCode() : 0);
        result = 31 * result + (mVideoDeviceTypeEnum != null ? mVideoDeviceTypeEnum.hashCode() : 0);
        result = 31 * result + (mInstallMethodsGroupPropertiesList != null ? mInstallMethodsGroupPropertiesList.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mModelName);
        dest.writeString(this.mImageUrl);
        // Enums are written as their ordinal, with -1 for null, so reordering or inserting
        // constants in CameraTypeEnum or VideoDeviceTypeEnum changes what an existing parcel
        // decodes to; for example, SKYBELL is written as 2.
        dest.writeInt(this.mCameraType == null ? -1 : this.mCameraType.ordinal());
        dest.writeInt(this.mVideoDeviceTypeEnum == null ? -1 : this.mVideoDeviceTypeEnum.ordinal());
        // A null list is written as a negative count, which createTypedArrayList reads back as
        // null, so null survives the round trip.
        dest.writeTypedList(this.mInstallMethodsGroupPropertiesList);
    }

    public CameraModel() {
    }

    protected CameraModel(Parcel in) {
        this.mModelName = in.readString();
        this.mImageUrl = in.readString();
        int tmpMCameraType = in.readInt();
        // -1 maps back to null; any other value indexes values() directly, matching the ordinal
        // written in writeToParcel.
        this.mCameraType = tmpMCameraType == -1 ? null : CameraTypeEnum.values()[tmpMCameraType];
        int tmpMVideoDeviceTypeEnum = in.readInt();
        this.mVideoDeviceTypeEnum = tmpMVideoDeviceTypeEnum == -1 ? null : VideoDeviceTypeEnum.values()[tmpMVideoDeviceTypeEnum];
        this.mInstallMethodsGroupPropertiesList = in.createTypedArrayList(InstallMethodsGroupProperties.CREATOR);
    }

    public static final Parcelable.Creator<CameraModel> CREATOR = new Parcelable.Creator<CameraModel>() {
        @Override
        public CameraModel createFromParcel(Parcel source) {
            return new CameraModel(source);
        }

        @Override
        public CameraModel[] newArray(int size) {
            return new CameraModel[size];
        }
    };
}
