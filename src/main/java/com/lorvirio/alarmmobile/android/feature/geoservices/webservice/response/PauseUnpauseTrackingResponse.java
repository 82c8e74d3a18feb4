package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

/** Answer to a pause or unpause of tracking; only the result status is returned. */
public class PauseUnpauseTrackingResponse extends BaseGeoFenceResponse
{
}
