/*
 * Requests behind the panic countdown screen: raising a panic for one partition, and sending an
 * arming command to a list of partitions, which the presenter uses to disarm.
 */
package com.lorvirio.alarmmobile.android.presenter.panicbutton;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.ArrayList;

public interface PanicAlarmCountDownClient extends AlarmClient {

    void doStartPanicRequest(int customerId, String devicePartUid, int partitionId, int panicClassification, int panicType);

    void doSendArmingCommandForPartitionsRequest(int customerId, ArrayList<Integer> partitionIds,
                                                 ArmingStateEnum desiredArmingState);
}
