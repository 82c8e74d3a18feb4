/*
 * One notification the user may choose in the setup. It travels in NewUserSetupData's list, and
 * only its name is shown on screen. A bare object has null strings and zero numbers.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification the new user may subscribe to ("ns"), sent back by its id.
 */
public class NotificationSubscription implements Parcelable {

    private String mName;
    /**
     * The id the subscription is known by; not shown on screen.
     */
    private long mNotificationId;
    private int mNotificationType;
    private String mDescription;
    private String mEditUrl;

    public NotificationSubscription() {
    }

    /**
     * Same order as writeToParcel: name, id, type, description, edit URL. Changing one side alone
     * garbles every later field.
     */
    protected NotificationSubscription(Parcel in) {
        mName = in.readString();
        mNotificationId = in.readLong();
        mNotificationType = in.readInt();
        mDescription = in.readString();
        mEditUrl = in.readString();
    }

    /**
     * Used by createTypedArrayList in NewUserSetupData to rebuild list elements.
     */
    public static final Creator<NotificationSubscription> CREATOR = new Creator<NotificationSubscription>() {
        @Override
        public NotificationSubscription createFromParcel(Parcel in) {
            return new NotificationSubscription(in);
        }

        @Override
        public NotificationSubscription[] newArray(int size) {
            return new NotificationSubscription[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads.
        dest.writeString(mName);
        dest.writeLong(mNotificationId);
        dest.writeInt(mNotificationType);
        dest.writeString(mDescription);
        dest.writeString(mEditUrl);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getNotificationId() {
        return mNotificationId;
    }

    public void setNotificationId(long notificationId) {
        mNotificationId = notificationId;
    }

    public int getNotificationType() {
        return mNotificationType;
    }

    public void setNotificationType(int notificationType) {
        mNotificationType = notificationType;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getEditUrl() {
        return mEditUrl;
    }

    public void setEditUrl(String editUrl) {
        mEditUrl = editUrl;
    }
}
