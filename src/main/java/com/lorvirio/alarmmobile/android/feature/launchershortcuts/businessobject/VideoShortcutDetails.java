/*
 * Builds a shortcut that opens one camera's live view. The constructor builds the id and the
 * stored MAC address from the camera and names the shortcut with a formatted label. getExtras adds
 * the MAC address to the launch extras. The Intent constructor reads it back when the shortcut
 * starts, and the Parcel path writes it after the base fields.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Launcher shortcut that opens live video of one camera in fullscreen.
 */
public class VideoShortcutDetails extends BaseShortcutDetails
{
    @SerializedName("MacAddress")
    @Expose
    private String mMacAddress;

    public VideoShortcutDetails(Context context, int type, int customerId, int position, String systemName, CameraListItem camera)
    {
        super(type, customerId, position, systemName);

        // One shortcut per camera, e.g. "12-video-001122334455".
        mId = customerId + "-video-" + camera.getMacAddress();

        // The camera description fills the placeholder in the localized label.
        mName = String.format(context.getString(R.string.shortcuts_view_camera), camera.getCameraDescription());

        // The same MAC address that makes up the id is stored on its own, so the launch extras can
        // name the camera.
        mMacAddress = camera.getMacAddress();
    }

    @Override
    public boolean isConfigurable()
    {
        // A video shortcut has no options to choose from, so it is never configurable.
        return false;
    }

    @Override
    public int getIconResId(boolean isLauncherIcon)
    {
        return isLauncherIcon ? R.drawable.icn_shortcut_video :
                R.drawable.icn_video;
    }

    @Override
    protected int getExtraActivity()
    {
        // The ACTIVITY_TO_LAUNCH value for video shortcuts; security shortcuts use 5.
        return 3;
    }

    @Override
    protected Bundle getExtras()
    {
        Bundle extras = super.getExtras();
        extras.putString("SHORTCUT_CAMERA_MAC_ADDRESS", mMacAddress);
        return extras;
    }

    public String getMacAddress()
    {
        return mMacAddress;
    }

    //region Parcelable implementation

    public VideoShortcutDetails(Intent intent)
    {
        mId = intent.getStringExtra("SHORTCUT_ID");
        // The type is fixed at 2, the same value the fragment passes for video shortcuts; only the
        // id, the type and the MAC address are restored from the intent.
        mType = 2;
        mMacAddress = intent.getStringExtra("SHORTCUT_CAMERA_MAC_ADDRESS");
    }

    private VideoShortcutDetails(Parcel in)
    {
        super(in);

        // The MAC address is read after the base fields, matching the order in writeToParcel.
        mMacAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeString(mMacAddress);
    }

    public static final Parcelable.Creator<VideoShortcutDetails> CREATOR = new Parcelable.Creator<VideoShortcutDetails>()
    {
        @Override
        public VideoShortcutDetails createFromParcel(Parcel in)
        {
            return new VideoShortcutDetails(in);
        }

        @Override
        public VideoShortcutDetails[] newArray(int size)
        {
            return new VideoShortcutDetails[size];
        }
    };

    //endregion
}
