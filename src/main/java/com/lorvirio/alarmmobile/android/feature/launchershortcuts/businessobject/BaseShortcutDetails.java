/*
 * Holds the fields shared by every launcher shortcut and turns them into a ShortcutInfo.
 * Subclasses set the id and name, supply the icon and the activity code, and add their own extras.
 * getShortcutInfo wraps these extras in an intent that targets the login screen. The fields are
 * serialized by Gson under their SerializedName keys and written to a Parcel in a fixed order.
 * Each subclass's parcel constructor reads this base part back before reading its own fields.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A launcher shortcut of one customer's system. The shortcut opens the login screen, which signs
 * in and passes the extras (ACTIVITY_TO_LAUNCH names the screen) on to the main screen.
 */
public abstract class BaseShortcutDetails implements Parcelable
{
    /**
     * No constructor in this class sets the id; each subclass builds it, and ShortcutManager uses
     * it as the shortcut's key, so two shortcuts with the same id are treated as one.
     */
    @SerializedName("Id")
    @Expose
    protected String mId;

    @SerializedName("Type")
    @Expose
    protected int mType;

    @SerializedName("CustomerId")
    @Expose
    protected int mCustomerId;

    /**
     * Used as the launcher rank in getShortcutInfo; the shortcuts fragment passes each shortcut's
     * index in its list.
     */
    @SerializedName("Position")
    @Expose
    protected int mPosition;

    @SerializedName("SystemName")
    @Expose
    protected String mSystemName;

    @SerializedName("Name")
    @Expose
    protected String mName;

    /**
     * Lets subclasses set the fields themselves, as their Intent constructors do.
     */
    protected BaseShortcutDetails()
    {
    }

    public BaseShortcutDetails(int type, int customerId, int position, String systemName)
    {
        mType = type;
        mCustomerId = customerId;
        mPosition = position;
        mSystemName = systemName;
    }

    public abstract boolean isConfigurable();

    public abstract int getIconResId(boolean isLauncherIcon);

    /**
     * The ACTIVITY_TO_LAUNCH code of the screen the shortcut opens.
     */
    protected abstract int getExtraActivity();

    /**
     * Extras of the launch intent; they must be ints and strings so the launcher can keep them.
     */
    protected Bundle getExtras()
    {
        Bundle extras = new Bundle();
        extras.putString("SHORTCUT_ID", mId);
        extras.putInt("SHORTCUT_TYPE", mType);
        extras.putInt("SHORTCUT_CUSTOMER_ID", mCustomerId);
        extras.putInt("ACTIVITY_TO_LAUNCH", getExtraActivity());
        return extras;
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public ShortcutInfo getShortcutInfo(Context context)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK together with CLEAR_TASK starts the login screen in a fresh task and removes
        // any of the app's screens already open in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(getExtras());

        // mId and mName must already be set by the subclass, since they become the shortcut's key
        // and its label; the icon is the launcher variant, getIconResId(true).
        return new ShortcutInfo.Builder(context, mId)
                .setShortLabel(mName)
                .setIcon(Icon.createWithResource(context, getIconResId(true)))
                .setRank(mPosition)
                .setIntent(intent)
                .build();
    }

    public String getId()
    {
        return mId;
    }

    public int getType()
    {
        return mType;
    }

    public int getCustomerId()
    {
        return mCustomerId;
    }

    public int getPosition()
    {
        return mPosition;
    }

    public String getSystemName()
    {
        return mSystemName;
    }

    public String getName()
    {
        return mName;
    }

    //region Parcelable implementation

    protected BaseShortcutDetails(Parcel in)
    {
        // Reads must follow writeToParcel's order exactly (id, type, customer, position, system
        // name, name); any mismatch shifts every field read after it.
        mId = in.readString();
        mType = in.readInt();
        mCustomerId = in.readInt();
        mPosition = in.readInt();
        mSystemName = in.readString();
        mName = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Subclasses append their own fields after these six, so the base fields always come first
        // in the parcel.
        dest.writeString(mId);
        dest.writeInt(mType);
        dest.writeInt(mCustomerId);
        dest.writeInt(mPosition);
        dest.writeString(mSystemName);
        dest.writeString(mName);
    }

    //endregion
}
