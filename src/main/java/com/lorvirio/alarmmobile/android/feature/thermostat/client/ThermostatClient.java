package com.lorvirio.alarmmobile.android.feature.thermostat.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;

/**
 * Client of the thermostat dialog and card pages: queues mode commands.
 */
public interface ThermostatClient extends AlarmClient {

    /**
     * Queues the request with a listener that knows the device, the state asked for and the
     * screen the command came from.
     */
    void setThermostatModeRequest(SetThermostatModeRequest request, ThermostatStateItem desiredState, int deviceId, String comingFrom);
}
