/*
 * Describes a launcher shortcut that locks or unlocks one lock, carrying the lock id and desired
 * state through Gson fields, launch Intent extras and a Parcel. The context constructor derives
 * the id, label and state from a LockItem. getExtras stores the two values under the keys the
 * Intent constructor reads. The Parcel constructor reads back in the order writeToParcel writes.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LockShortcutDetails extends BaseShortcutDetails
{

    @SerializedName("LockId")
    @Expose
    private int mLockId;

    /**
     * A desired state of 3 selects the unlock label and icons; any other value means lock.
     */
    @SerializedName("LockDesiredState")
    @Expose
    private int mLockDesiredState;

    public LockShortcutDetails(Context context, int type, int customerId, int position, String systemName, LockItem lockItem, int desiredState)
    {
        super(type, customerId, position, systemName);

        // The id joins customer, lock and desired state, e.g. customer 12, lock 7, state 3 gives
        // "12-7-3", which keeps lock and unlock shortcuts for one lock distinct.
        mId = customerId + "-" + lockItem.getId() + "-" + desiredState;

        if (desiredState == 3)
        {
            //unlock
            mName = String.format(context.getString(R.string.shortcuts_unlock),
                    lockItem.getLockName());
        }
        else
        {
            //lock
            mName = String.format(context.getString(R.string.shortcuts_lock),
                    lockItem.getLockName());
        }

        mLockId = lockItem.getId();
        mLockDesiredState = desiredState;
    }

    @Override
    public boolean isConfigurable()
    {
        return false;
    }

    @Override
    public int getIconResId(boolean isLauncherIcon)
    {
        if (isLauncherIcon)
        {
            // Launcher and in-app icons come from separate drawables, each chosen by whether the
            // desired state is 3.
            return (mLockDesiredState == 3) ?
                    R.drawable.icn_shortcut_unlock :
                    R.drawable.icn_shortcut_lock;
        }
        else
        {
            return (mLockDesiredState == 3) ?
                    R.drawable.icn_lock_unlocked_green :
                    R.drawable.icn_lock_locked_red;
        }
    }

    @Override
    protected int getExtraActivity()
    {
        return 7;
    }

    @Override
    protected Bundle getExtras()
    {
        Bundle extras = super.getExtras();
        // These keys must match the ones read in the Intent constructor.
        extras.putInt("SHORTCUT_LOCK_ID", mLockId);
        extras.putInt("SHORTCUT_LOCK_DESIRED_STATE", mLockDesiredState);
        return extras;
    }

    /**
     * @return the mLockId
     */
    public int getLockId()
    {
        return mLockId;
    }

    /**
     * @return the mLockDesiredState
     */
    public int getLockDesiredState()
    {
        return mLockDesiredState;
    }

    //region Parcelable implementation

    public LockShortcutDetails(Intent intent)
    {
        // Restores only the id, lock and desired state, with -1 when an int extra is missing; the
        // type is fixed at 3 instead of being read from the Intent.
        mId = intent.getStringExtra("SHORTCUT_ID");
        mType = 3;
        mLockId = intent.getIntExtra("SHORTCUT_LOCK_ID", -1);
        mLockDesiredState = intent.getIntExtra("SHORTCUT_LOCK_DESIRED_STATE", -1);
    }

    private LockShortcutDetails(Parcel in)
    {
        // Base data comes first, then the lock id and state, in the exact order writeToParcel
        // uses.
        super(in);

        mLockId = in.readInt();
        mLockDesiredState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(mLockId);
        dest.writeInt(mLockDesiredState);
    }

    public static final Parcelable.Creator<LockShortcutDetails> CREATOR = new Parcelable.Creator<LockShortcutDetails>()
    {
        @Override
        public LockShortcutDetails createFromParcel(Parcel in)
        {
            return new LockShortcutDetails(in);
        }

        @Override
        public LockShortcutDetails[] newArray(int size)
        {
            return new LockShortcutDetails[size];
        }
    };

    //endregion
}
