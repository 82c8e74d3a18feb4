/*
 * Describes a launcher shortcut that opens or closes one garage door, carrying the door id and
 * desired state through Gson fields, the launch Intent extras and a Parcel. The context
 * constructor builds the id, label and state from a GarageDoorItem. getExtras writes the two
 * values under the keys that the Intent constructor reads back. writeToParcel and the Parcel
 * constructor must keep the same field order after the base class data.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GarageDoorShortcutDetails extends BaseShortcutDetails
{

    @SerializedName("GarageDoorId")
    @Expose
    private int mGarageDoorId;

    /**
     * A desired state of 3 selects the open label and icons; any other value is treated as close.
     */
    @SerializedName("GarageDoorState")
    @Expose
    private int mGarageDoorDesiredState;

    public GarageDoorShortcutDetails(Context context, int type, int customerId, int position, String systemName, GarageDoorItem garageDoorItem, int desiredState)
    {
        super(type, customerId, position, systemName);

        // The id joins customer, door and desired state, e.g. customer 12, door 5, state 3 gives
        // "12-5-3", so open and close shortcuts for one door get different ids.
        mId = customerId + "-" + garageDoorItem.getId() + "-" + desiredState;

        if (desiredState == 3)
        {
            //open
            mName = String.format(context.getString(R.string.shortcuts_open),
                    garageDoorItem.getGarageDoorName());
        }
        else
        {
            //close
            mName = String.format(context.getString(R.string.shortcuts_close),
                    garageDoorItem.getGarageDoorName());
        }

        mGarageDoorId = garageDoorItem.getId();
        mGarageDoorDesiredState = desiredState;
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
            // Launcher icons and in-app icons use separate drawables, each picked by whether the
            // desired state is 3.
            return (mGarageDoorDesiredState == 3) ?
                    R.drawable.icn_shortcut_garage_open :
                    R.drawable.icn_shortcut_garage_close;
        }
        else
        {
            return (mGarageDoorDesiredState == 3) ?
                    R.drawable.icn_garage_open_green :
                    R.drawable.icn_garage_closed_red;
        }
    }

    @Override
    protected int getExtraActivity()
    {
        return 6;
    }

    @Override
    protected Bundle getExtras()
    {
        Bundle extras = super.getExtras();
        // These keys must match the ones read in the Intent constructor.
        extras.putInt("SHORTCUT_GARAGE_DOOR_ID", mGarageDoorId);
        extras.putInt("SHORTCUT_GARAGE_DOOR_DESIRED_STATE", mGarageDoorDesiredState);
        return extras;
    }

    /**
     * @return the mGarageDoorId
     */
    public int getGarageDoorId()
    {
        return mGarageDoorId;
    }

    /**
     * @return the mGarageDoorDesiredState
     */
    public int getGarageDoorDesiredState()
    {
        return mGarageDoorDesiredState;
    }

    //region Parcelable implementation

    public GarageDoorShortcutDetails(Intent intent)
    {
        // Only the id, door and desired state are restored from the Intent, with -1 when an extra
        // is missing; the type is set to 4 rather than read, and the other base fields are not set
        // here.
        mId = intent.getStringExtra("SHORTCUT_ID");
        mType = 4;
        mGarageDoorId = intent.getIntExtra("SHORTCUT_GARAGE_DOOR_ID", -1);
        mGarageDoorDesiredState = intent.getIntExtra("SHORTCUT_GARAGE_DOOR_DESIRED_STATE", -1);
    }

    private GarageDoorShortcutDetails(Parcel in)
    {
        // Base data is read first, then the two ints, mirroring writeToParcel; reordering either
        // side would shift the values read back.
        super(in);

        mGarageDoorId = in.readInt();
        mGarageDoorDesiredState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(mGarageDoorId);
        dest.writeInt(mGarageDoorDesiredState);
    }

    public static final Parcelable.Creator<GarageDoorShortcutDetails> CREATOR = new Parcelable.Creator<GarageDoorShortcutDetails>()
    {
        @Override
        public GarageDoorShortcutDetails createFromParcel(Parcel in)
        {
            return new GarageDoorShortcutDetails(in);
        }

        @Override
        public GarageDoorShortcutDetails[] newArray(int size)
        {
            return new GarageDoorShortcutDetails[size];
        }
    };

    //endregion
}
