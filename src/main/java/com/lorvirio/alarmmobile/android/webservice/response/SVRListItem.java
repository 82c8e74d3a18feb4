/*
 * Extends a camera list item with SVR data: its id, install date, responding state, associated
 * cameras and playback URL settings (enum-to-format-string entries, date-time format, time zone
 * info and supported speeds). Every setter stores the reference it is given without copying, and
 * the list fields stay null until set.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

public class SVRListItem extends CameraListItem
{
    private String mSvrId;
    private String mInstallDate;
    @Deprecated
    private String mRtspEndpoint;
    private boolean mIsResponding;
    /**
     * Stays null until setAssociatedCameras runs, so getAssociatedCameras can return null.
     */
    private ArrayList<SVRAssociatedCameraListItem> mAssociatedCameras;
    private ArrayList<SVRDynamicPlaybackUrlFormatStringMap> mSVRDynamicPlaybackUrlFormatStringMap;
    /**
     * Kept as plain strings; this class does no parsing of the date-time format or the time zone
     * info.
     */
    private String mPlaybackUrlDateTimeFormat;
    private String mPlaybackUrlTimeZoneInfo;
    private ArrayList<SVRSupportedPlaybackSpeed> mSupportedPlaybackSpeeds;

    public void setSvrId(String svrId)
    {
        this.mSvrId = svrId;
    }

    public String getInstallDate()
    {
        return mInstallDate;
    }

    public void setInstallDate(String installDate)
    {
        this.mInstallDate = installDate;
    }

    @Deprecated
    public void setRtspEndpoint(String rtspEndpoint)
    {
        this.mRtspEndpoint = rtspEndpoint;
    }

    public boolean isResponding()
    {
        return mIsResponding;
    }

    public void setResponding(boolean isResponding)
    {
        this.mIsResponding = isResponding;
    }

    public ArrayList<SVRAssociatedCameraListItem> getAssociatedCameras()
    {
        return mAssociatedCameras;
    }

    public void setAssociatedCameras(ArrayList<SVRAssociatedCameraListItem> associatedCameras)
    {
        this.mAssociatedCameras = associatedCameras;
    }

    /**
     * Returns the list stored by setDynamicPlaybackUrlEnumToFormatStringMapping; the getter and
     * setter for this list use different names. It is null until that setter runs.
     */
    public ArrayList<SVRDynamicPlaybackUrlFormatStringMap> getPlaybackUrlEnumToFlagMapping()
    {
        return mSVRDynamicPlaybackUrlFormatStringMap;
    }

    public void setDynamicPlaybackUrlEnumToFormatStringMapping(ArrayList<SVRDynamicPlaybackUrlFormatStringMap> playbackUrlEnumToFlagMapping)
    {
        this.mSVRDynamicPlaybackUrlFormatStringMap = playbackUrlEnumToFlagMapping;
    }

    public String getPlaybackUrlDateTimeFormat()
    {
        return mPlaybackUrlDateTimeFormat;
    }

    public void setPlaybackUrlDateTimeFormat(String playbackUrlDateTimeFormat)
    {
        this.mPlaybackUrlDateTimeFormat = playbackUrlDateTimeFormat;
    }

    public String getPlaybackUrlTimeZoneInfo()
    {
        return mPlaybackUrlTimeZoneInfo;
    }

    public void setPlaybackUrlTimeZoneInfo(String timeZoneId)
    {
        this.mPlaybackUrlTimeZoneInfo = timeZoneId;
    }

    public ArrayList<SVRSupportedPlaybackSpeed> getSupportedPlaybackSpeeds()
    {
        return mSupportedPlaybackSpeeds;
    }

    /**
     * Stores the speeds list as given, so callers of getSupportedPlaybackSpeeds see any later
     * changes made to that list.
     */
    public void setSupportedPlaybackSpeeds(ArrayList<SVRSupportedPlaybackSpeed> playbackUrlEnumToFlagMapping)
    {
        this.mSupportedPlaybackSpeeds = playbackUrlEnumToFlagMapping;
    }
}
