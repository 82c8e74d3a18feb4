/*
 * Sends an on/off and dimming command for one light. turnLightOnOffWithDimming reads the dim level
 * from the light item and wraps it in a single-light command. That command goes into a
 * TurnLightsOnOffWithDimmingRequest, which is queued through the inherited request queue with a
 * listener tied to the application. isUpdateRelevant tells the base client which finished requests
 * concern it: the lights list request and this on/off request.
 */
package com.lorvirio.alarmmobile.android.feature.lights.client;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightGroupCommand;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightsListRequest;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.LightsUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.SingleLightCommandWithDimming;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;

public class LightClientImpl extends AlarmClientImpl implements LightClient {

    public LightClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor,
                           AlarmClient.AlarmClientListener listener) {
        super(alarmApplication, requestProcessor, listener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Compares canonical class names, so a subclass of either request has a different name and
        // does not match. A null requestClass throws.
        return (requestClass.equals(LightsListRequest.class.getCanonicalName()) ||
                requestClass.equals(TurnLightsOnOffWithDimmingRequest.class.getCanonicalName()));
    }

    /**
     * Turn a light on/off using a dimming request
     *
     * @param customerId  The customer's ID
     * @param selectedLight The selected light UI item
     */
    @Override
    public void turnLightOnOffWithDimming(int customerId, LightItem selectedLight) {
        // build single light command
        ArrayList<SingleLightCommandWithDimming> lightCommands = new ArrayList<>();
        // Stays empty, since this call commands one light only, but the request still takes a
        // group list.
        ArrayList<LightGroupCommand> groupCommands = new ArrayList<>();
        // The level is read from the item as it stands, so callers such as LightPresenterImpl set
        // the item's on state and level before calling.
        int dimmerLevel = LightsUtils.getDimmingValueFromLightItem(selectedLight);
        lightCommands.add(LightsUtils.buildLightCommand(selectedLight, dimmerLevel, false));

        // build request
        TurnLightsOnOffWithDimmingRequest lightOnOffRequest = new TurnLightsOnOffWithDimmingRequest(customerId,
                lightCommands, groupCommands);

        // send it
        BaseModelRequestListener lightsRequestListener = new BaseModelRequestListener(lightOnOffRequest, mAlarmApplication);
        // The request is only queued here. Its result arrives through the listener, not as a
        // return value.
        queueBaseModelRequest(lightOnOffRequest, lightsRequestListener);
    }

}
