/*
 * Holds one lock's name, status code, remote-locking flag and secure-enrollment flag, on top of
 * the id kept by UberPollItem. The same object is read through three views: its own getters, the
 * MultiStateItem item accessors and the ICommonDeviceForAction device accessors, which all
 * delegate to those getters. It can cross Android component boundaries as a Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order, or every field after the first
 * mismatch is read wrongly.
 */
package com.lorvirio.alarmmobile.android.feature.locks.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.ICommonDeviceForAction;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

public class LockItem extends UberPollItem implements Parcelable, MultiStateItem, ICommonDeviceForAction
{
    private String mLockName;
    private int mLockStatus;
    private boolean mSupportsRemoteLocking;
    private boolean mIsSecurelyEnrolled;

    public String getLockName()
    {
        return mLockName;
    }

    public int getLockStatus()
    {
        return mLockStatus;
    }

    public boolean supportsRemoteLocking()
    {
        return mSupportsRemoteLocking;
    }

    public boolean isSecurelyEnrolled()
    {
        return mIsSecurelyEnrolled;
    }

    public void setLockName(String lockName)
    {
        this.mLockName = lockName;
    }

    public void setLockStatus(int lockStatus)
    {
        this.mLockStatus = lockStatus;
    }

    public void setSupportsRemoteLocking(boolean supportsRemoteLocking)
    {
        mSupportsRemoteLocking = supportsRemoteLocking;
    }

    public void setIsSecurelyEnrolled(boolean isSecurelyEnrolled)
    {
        mIsSecurelyEnrolled = isSecurelyEnrolled;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        LockItem lockItem = (LockItem) o;

        // Two locks are equal when status, both flags and name match, and two null names count as
        // equal; the superclass id is not part of the comparison, so two different locks with
        // identical fields compare equal.
        return mLockStatus == lockItem.mLockStatus && mSupportsRemoteLocking == lockItem.mSupportsRemoteLocking &&
                mIsSecurelyEnrolled == lockItem.mIsSecurelyEnrolled &&
                    (mLockName != null ? mLockName.equals(lockItem.mLockName) : lockItem.mLockName == null);

    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields that equals compares, so equal items always hash alike; a
        // null name contributes 0 and each boolean contributes 1 or 0 after the usual multiply by
        // 31.
        int result = mLockName != null ? mLockName.hashCode() : 0;
        result = 31 * result + mLockStatus;
        result = 31 * result + (mSupportsRemoteLocking ? 1 : 0);
        result = 31 * result + (mIsSecurelyEnrolled ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes id, name, status and then the two booleans as single bytes (1 for true, 0 for
        // false); the Parcel constructor reads them back in exactly this order.
        dest.writeInt(getId());
        dest.writeString(mLockName);
        dest.writeInt(mLockStatus);
        dest.writeByte(mSupportsRemoteLocking ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSecurelyEnrolled ? (byte) 1 : (byte) 0);
    }

    public LockItem()
    {
    }

    /**
     * Mirrors writeToParcel field by field; any nonzero byte is read as true.
     */
    protected LockItem(Parcel in)
    {
        setId(in.readInt());
        mLockName = in.readString();
        mLockStatus = in.readInt();
        mSupportsRemoteLocking = in.readByte() != 0;
        mIsSecurelyEnrolled = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild LockItem objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<LockItem> CREATOR = new Parcelable.Creator<LockItem>()
    {
        @Override
        public LockItem createFromParcel(Parcel source)
        {
            return new LockItem(source);
        }

        @Override
        public LockItem[] newArray(int size)
        {
            return new LockItem[size];
        }
    };

    @Override
    public String getItemName()
    {
        return getLockName();
    }

    @Override
    public int getItemId()
    {
        return getId();
    }

    @Override
    public int getItemStatus()
    {
        return getLockStatus();
    }

    public boolean supportsRemoteControl()
    {
        return supportsRemoteLocking();
    }

    /**
     * A lock counts as malfunctioning whenever it is not securely enrolled, so a freshly
     * constructed LockItem, whose flag defaults to false, reports a malfunction.
     */
    @Override
    public boolean isInMalfunction()
    {
        return !isSecurelyEnrolled();
    }

    @Override
    public int getCommonDeviceId()
    {
        return getId();
    }

    @Override
    public String getCommonDeviceName()
    {
        return getLockName();
    }
}
