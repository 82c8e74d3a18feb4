/*
 * Holds what the new user setup shows and saves, and is carried between fragments as a Parcelable
 * in argument bundles. writeToParcel and the Parcel constructor must keep the same field order. A
 * bare object has coordinates and radii of 0, both flags false, a null address and an empty
 * subscription list.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the new user setup offers ("nusd" in the login answer): the home's address and position for
 * the geofence with its radius limits (in feet), and the notifications to subscribe to.
 */
public class NewUserSetupData implements Parcelable {

    /**
     * Geofence centre in degrees; the presenter uses it as the home fence position.
     */
    private double mGeoFenceLatitude;
    private double mGeoFenceLongitude;
    /**
     * Radius limits in feet; the presenter reads only the default, truncated to int.
     */
    private double mMinRadius;
    private double mDefaultRadius;
    private double mMaxRadius;
    /**
     * These flags travel through the parcel but the setup steps do not read them.
     */
    private boolean mIsPrimaryLogin;
    private boolean mIsCommercial;
    private String mStreetAddress;
    /**
     * Starts empty so that a new object has no subscriptions and the presenter passes over the
     * notifications step.
     */
    private ArrayList<NotificationSubscription> mNotificationSubscriptions = new ArrayList<>();

    public NewUserSetupData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * value. Each boolean is one byte, and any non-zero value is true.
     */
    protected NewUserSetupData(Parcel in) {
        mGeoFenceLatitude = in.readDouble();
        mGeoFenceLongitude = in.readDouble();
        mMinRadius = in.readDouble();
        mDefaultRadius = in.readDouble();
        mMaxRadius = in.readDouble();
        mIsPrimaryLogin = in.readByte() != 0;
        mIsCommercial = in.readByte() != 0;
        mStreetAddress = in.readString();
        mNotificationSubscriptions = in.createTypedArrayList(NotificationSubscription.CREATOR);
    }

    /**
     * Used by the platform, for example Bundle.getParcelable, to rebuild instances from a parcel.
     */
    public static final Creator<NewUserSetupData> CREATOR = new Creator<NewUserSetupData>() {
        @Override
        public NewUserSetupData createFromParcel(Parcel in) {
            return new NewUserSetupData(in);
        }

        @Override
        public NewUserSetupData[] newArray(int size) {
            return new NewUserSetupData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mGeoFenceLatitude);
        dest.writeDouble(mGeoFenceLongitude);
        dest.writeDouble(mMinRadius);
        dest.writeDouble(mDefaultRadius);
        dest.writeDouble(mMaxRadius);
        // Booleans as byte 1 or 0, the form the constructor reads back.
        dest.writeByte((byte) (mIsPrimaryLogin ? 1 : 0));
        dest.writeByte((byte) (mIsCommercial ? 1 : 0));
        dest.writeString(mStreetAddress);
        // Writes the size and then each element through NotificationSubscription.writeToParcel;
        // read back with its CREATOR.
        dest.writeTypedList(mNotificationSubscriptions);
    }

    public double getGeoFenceLatitude() {
        return mGeoFenceLatitude;
    }

    public void setGeoFenceLatitude(double geoFenceLatitude) {
        mGeoFenceLatitude = geoFenceLatitude;
    }

    public double getGeoFenceLongitude() {
        return mGeoFenceLongitude;
    }

    public void setGeoFenceLongitude(double geoFenceLongitude) {
        mGeoFenceLongitude = geoFenceLongitude;
    }

    public double getMinRadius() {
        return mMinRadius;
    }

    public void setMinRadius(double minRadius) {
        mMinRadius = minRadius;
    }

    public double getDefaultRadius() {
        return mDefaultRadius;
    }

    public void setDefaultRadius(double defaultRadius) {
        mDefaultRadius = defaultRadius;
    }

    public double getMaxRadius() {
        return mMaxRadius;
    }

    public void setMaxRadius(double maxRadius) {
        mMaxRadius = maxRadius;
    }

    public boolean isPrimaryLogin() {
        return mIsPrimaryLogin;
    }

    public void setIsPrimaryLogin(boolean isPrimaryLogin) {
        mIsPrimaryLogin = isPrimaryLogin;
    }

    public boolean isCommercial() {
        return mIsCommercial;
    }

    public void setIsCommercial(boolean isCommercial) {
        mIsCommercial = isCommercial;
    }

    public String getStreetAddress() {
        return mStreetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        mStreetAddress = streetAddress;
    }

    /**
     * Returns the stored list itself, not a copy; the notifications step shows this same list.
     */
    public ArrayList<NotificationSubscription> getNotificationSubscriptions() {
        return mNotificationSubscriptions;
    }

    public void setNotificationSubscriptions(ArrayList<NotificationSubscription> notificationSubscriptions) {
        mNotificationSubscriptions = notificationSubscriptions;
    }
}
