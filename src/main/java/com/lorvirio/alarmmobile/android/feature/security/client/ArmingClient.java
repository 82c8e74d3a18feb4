/*
 * Declares the contract the arming presenter uses to send arming-state commands and clear-alarm
 * commands for a customer's partitions. Each command is tagged with the screen it came from.
 */
package com.lorvirio.alarmmobile.android.feature.security.client;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.ArrayList;
import java.util.Set;

public interface ArmingClient extends AlarmClient {
    /**
     * desiredState and selectedArmingOptions together describe the requested arming mode.
     */
    void sendArmingCommand(
            int customerId,
            ArmingStateEnum desiredState,
            Set<ArmingOptionEnum> selectedArmingOptions,
            ArrayList<Integer> partitionIds,
            String comingFrom);

    void sendClearAlarmCommand(
            int customerId,
            ArrayList<Integer> partitionIds,
            String comingFrom);
}
