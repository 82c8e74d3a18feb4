package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Tracking state of the selected customer's account: whether this phone is subscribed and paused,
 * and whether any other phone is tracked.
 */
public class GetGeoLocationSettingsResponse extends BaseResponse
{
    /**
     * All three flags stay false until set, so a missing value reads as not subscribed, not paused
     * and no other phone.
     */
    private boolean mSelfSubscribedToGeoLocation;
    private boolean mSelfPausedGeoLocation;
    private boolean mAnyOtherGeoLocation;

    public boolean getSelfSubscribedToGeoLocation()
    {
        return mSelfSubscribedToGeoLocation;
    }

    public void setSelfSubscribedToGeoLocation(boolean selfSubscribedToGeoLocation)
    {
        mSelfSubscribedToGeoLocation = selfSubscribedToGeoLocation;
    }

    /**
     * Nothing here ties paused to subscribed; each flag is set on its own.
     */
    public boolean getSelfPausedGeoLocation()
    {
        return mSelfPausedGeoLocation;
    }

    public void setSelfPausedGeoLocation(boolean selfPausedGeoLocation)
    {
        mSelfPausedGeoLocation = selfPausedGeoLocation;
    }

    /** True when another phone is tracked live for this account. */
    public boolean getAnyOtherGeoLocation()
    {
        return mAnyOtherGeoLocation;
    }

    public void setAnyOtherGeoLocation(boolean anyOtherGeoLocation)
    {
        mAnyOtherGeoLocation = anyOtherGeoLocation;
    }
}
