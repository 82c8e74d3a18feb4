package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

/**
 * Common part of the geofence responses. These requests authenticate with the device id and the
 * geofence password rather than a session token, so the result status takes the place of the
 * token status: 0 means authenticated, anything else is an authentication error.
 */
public class BaseGeoFenceResponse
{
    /**
     * Defaults to 0, the authenticated value, until the parser sets it.
     */
    private int mResultStatus;

    public int getResultStatus()
    {
        return mResultStatus;
    }

    public void setResultStatus(int resultStatus)
    {
        mResultStatus = resultStatus;
    }
}
