package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.BaseGeoFenceResponse;

/**
 * Receives the results of geofence requests sent with a {@link BaseGeoFenceDelegateRequestListener}.
 * The extra data carries "REQUEST_CLASS", the canonical name of the request class.
 */
public interface GeoFenceDelegate
{
    /**
     * Called with the REQUEST_CLASS value, which may be null for anonymous request classes.
     */
    boolean isGeoFenceUpdateRelevant(String requestClassName);

    <T extends BaseGeoFenceResponse> void handleSuccess(T response, Bundle extraData);

    <T extends BaseGeoFenceResponse> void handleAuthenticationFailure(T response, Bundle extraData);

    /**
     * No response exists for an HTTP failure, so only the extra data arrives.
     */
    void handleHttpRequestFailed(Bundle extraData);
}
