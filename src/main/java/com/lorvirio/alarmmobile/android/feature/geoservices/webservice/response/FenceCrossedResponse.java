package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

/** Answer to a fence crossing report; only the result status is returned. */
public class FenceCrossedResponse extends BaseGeoFenceResponse
{
}
