package com.lorvirio.alarmmobile.android.feature.audio.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Reports from the local exchange with a Legrand controller on the home network, besides the
 * usual request callbacks. All arrive on the main thread.
 */
public interface AudioProvisioningClientListener extends AlarmClient.AlarmClientListener {

    void onLegrandServiceDiscovered();

    /**
     * Not called when the search was stopped with stopLegrandServiceDiscovery.
     */
    void onLegrandServiceDiscoveryTimeout();

    void onResponseFromLegrandService(String jsonResponse);

    /**
     * Called for a missing service address, a non-200 status, and any I/O error alike.
     */
    void onRequestToLegrandServiceFailure();
}
