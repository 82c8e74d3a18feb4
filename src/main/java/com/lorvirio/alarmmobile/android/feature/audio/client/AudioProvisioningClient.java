package com.lorvirio.alarmmobile.android.feature.audio.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.ArrayList;
import java.util.Date;

/**
 * Finds audio controllers and sets them up: asks the server for the controller list, starts the
 * Sonos search, and carries the Legrand provisioning messages between the server and the
 * controller on the home network.
 */
public interface AudioProvisioningClient extends AlarmClient {

    void doGetAudioControllersRequest(int customerId, boolean forceRefresh);

    /**
     * Queues the SSDP discovery request only; the polling starts from its answer.
     */
    void beginUberPollingForInitializedSonosDevices(int customerId);

    /**
     * Searches in the background and ends with one listener call: discovered or timeout. A search
     * stopped with stopLegrandServiceDiscovery reports nothing.
     */
    void resolveLegrandService();

    void stopLegrandServiceDiscovery();

    void doLegrandProvisioningRequest(int customerId, String controllerMessage);

    /**
     * Posts to the address found by the last resolveLegrandService. If none was found, the
     * listener gets a failure.
     */
    void sendProvisioningMessageToLegrand(String encodedJsonCommand);

    void beginUberPollingForInitializedLegrandDevices(int customerId, Date discoveryDateTime, ArrayList<Integer> zoneIds);
}
