package com.lorvirio.alarmmobile.android.feature.lights.client;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Client of the light dialog: sends the on state and level of one light.
 */
public interface LightClient extends AlarmClient {

    /**
     * The on state and level to send are read from selectedLight itself.
     */
    void turnLightOnOffWithDimming(int customerId, LightItem selectedLight);
}
