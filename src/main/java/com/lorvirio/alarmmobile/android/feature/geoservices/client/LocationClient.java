package com.lorvirio.alarmmobile.android.feature.geoservices.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Client of the geo-services screen; each request is made for a customer id.
 */
public interface LocationClient extends AlarmClient {

    void doGetGeoLocationSettingsRequest(int customerId);

    /**
     * Pause and unpause results come back through the geofence delegates, not the model updates.
     */
    void doPauseUnpauseTrackingRequest(String deviceUid, String haiku, String password, int customerId, boolean toPause);

    void doStartTrackingPhoneRequest(int customerId, String phoneDescription);
}
