/*
 * Sends the panic-button screen's two network actions through the request queue inherited from
 * AlarmClientImpl: starting a panic alarm, and sending an arming command for a set of partitions.
 * Each method builds a request object and hands it to queueBaseModelRequest. The arming path also
 * attaches its own response listener; the panic path passes none. isUpdateRelevant then narrows
 * incoming updates so that only results from the panic request count as relevant to this client.
 */
package com.lorvirio.alarmmobile.android.presenter.panicbutton;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.SendArmingCommandForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.SendArmingCommandForPartitionsResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.StartPanicRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;
import java.util.HashSet;

public class PanicAlarmCountDownClientImpl extends AlarmClientImpl implements PanicAlarmCountDownClient
{
    public PanicAlarmCountDownClientImpl(AlarmApplication app, IRequestProcessor iRequestProcessor,
                                         AlarmClient.AlarmClientListener listener)
    {
        super(app, iRequestProcessor, listener);
    }

    @Override
    public void doStartPanicRequest(int customerId, String devicePartUid, int partitionId, int panicClassification, int panicType)
    {
        StartPanicRequest request = new StartPanicRequest(customerId, devicePartUid, partitionId, panicClassification, panicType);
        queueBaseModelRequest(request);
    }

    @Override
    public void doSendArmingCommandForPartitionsRequest(int customerId,
                                                        ArrayList<Integer> partitionIds,
                                                        ArmingStateEnum desiredArmingState)
    {
        // The trailing true is a fixed constructor flag, so every arming command sent from this
        // screen carries the same value for it.
        SendArmingCommandForPartitionsRequest armingCommandRequest = new SendArmingCommandForPartitionsRequest(customerId, partitionIds, desiredArmingState, true);
        // The state handed to the listener is derived with an empty option set, so no extra arming
        // options affect it; the request itself still carries the raw desiredArmingState.
        ArmingStateEnum desiredStateForStateAndOptions = ArmingUtils.getDesiredStateForStateAndOptions(desiredArmingState, new HashSet<>());
        // The listener gets the same request, partition list and derived state, plus the fixed
        // "Dashboard" string, so it can match the response against what was asked.
        BaseModelRequestListener<SendArmingCommandForPartitionsResponse> armingCommandListener = new SendArmingCommandForPartitionsRequestListener(
                armingCommandRequest, AlarmMobile.getApplicationInstance(), partitionIds, desiredStateForStateAndOptions, "Dashboard");
        queueBaseModelRequest(armingCommandRequest, armingCommandListener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClassName)
    {
        // Compares canonical class names, so updates from the arming command are not relevant
        // here; a null requestClassName would throw a NullPointerException.
        return requestClassName.equals(StartPanicRequest.class.getCanonicalName());
    }
}
