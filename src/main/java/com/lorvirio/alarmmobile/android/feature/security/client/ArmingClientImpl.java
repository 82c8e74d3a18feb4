/*
 * Turns arming and clear-alarm calls from the presenter into web-service requests queued through
 * the inherited queueBaseModelRequest. Each request is paired with a listener that receives the
 * request, the application instance, the partition ids and the origin string. Arming commands also
 * derive an effective state from the desired state plus the chosen options, and both the listener
 * and the analytics call receive it. After queuing, each command records an analytics event.
 * isUpdateRelevant tells the base client which finished request types should trigger an update:
 * security system list loads and arming commands.
 */
package com.lorvirio.alarmmobile.android.feature.security.client;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.ClearAlarmsForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.SendArmingCommandForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.ClearAlarmsForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;
import java.util.Set;

public class ArmingClientImpl extends AlarmClientImpl implements ArmingClient {

    public ArmingClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener alarmClientListener) {
        super(alarmApplication, requestProcessor, alarmClientListener);
    }

    @Override
    public boolean isUpdateRelevant(String updatedRequestName) {
        // Compares canonical class names, so only updates from these two request classes count as
        // relevant; clear-alarm requests return false here.
        return updatedRequestName.equals(SecuritySystemListRequest.class.getCanonicalName()) || SendArmingCommandForPartitionsRequest.class.getCanonicalName().equals(updatedRequestName);
    }

    @Override
    public void sendArmingCommand(
            int customerId,
            ArmingStateEnum desiredState,
            Set<ArmingOptionEnum> selectedArmingOptions,
            ArrayList<Integer> partitionIds,
            String comingFrom) {
        SendArmingCommandForPartitionsRequest sendArmingCommandForPartitionsRequest = new SendArmingCommandForPartitionsRequest(
                customerId,
                partitionIds,
                desiredState,
                selectedArmingOptions,
                true);
        // Computed once so that the listener and the analytics event report the same derived state
        // for this state and option set.
        ArmingStateEnum desiredStateForFlurry = ArmingUtils.getDesiredStateForStateAndOptions(desiredState, selectedArmingOptions);
        queueBaseModelRequest(sendArmingCommandForPartitionsRequest, new SendArmingCommandForPartitionsRequestListener(
                        sendArmingCommandForPartitionsRequest,
                        AlarmMobile.getApplicationInstance(),
                        partitionIds,
                        desiredStateForFlurry,
                        comingFrom)
        );
        // Records the arming analytics event with the derived state, the raw options and the
        // origin.
        ArmingUtils.flurrySendArmingCommand(desiredStateForFlurry, selectedArmingOptions, comingFrom);
    }

    @Override
    public void sendClearAlarmCommand(
            int customerId,
            ArrayList<Integer> partitionIds,
            String comingFrom) {
        // The clear-alarm request carries only the customer and the partitions; no state or
        // options apply.
        ClearAlarmsForPartitionsRequest clearAlarmsForPartitionsRequest = new ClearAlarmsForPartitionsRequest(
                customerId,
                partitionIds);
        queueBaseModelRequest(clearAlarmsForPartitionsRequest, new ClearAlarmsForPartitionsRequestListener(
                        clearAlarmsForPartitionsRequest,
                        AlarmMobile.getApplicationInstance(),
                        partitionIds,
                        comingFrom)
        );
        // Clear commands log a fixed "Arming"/"Clear" feature event with the caller's origin, not
        // the derived-state event used for arming.
        ADCAnalyticsUtilsActions.feature("Arming", comingFrom, "Clear");
    }
}
