package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Carries the password this phone uses from now on for its geofence requests.
 */
public class StartTrackingPhoneResponse extends BaseResponse
{
    /**
     * Replaces any password used before for this phone's geofence requests.
     */
    private String mGeoDevicePassword;

    public String getGeoDevicePassword()
    {
        return mGeoDevicePassword;
    }

    public void setGeoDevicePassword(String geoDevicePassword)
    {
        mGeoDevicePassword = geoDevicePassword;
    }
}
