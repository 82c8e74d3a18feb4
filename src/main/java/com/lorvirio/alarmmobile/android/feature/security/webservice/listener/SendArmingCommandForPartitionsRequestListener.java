/*
 * Listens for the reply to an arming command for a list of partitions. When the reply comes back
 * with a valid token, it hands the partitions and the state they should reach to the polling
 * manager.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.SendArmingCommandForPartitionsResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;

import java.util.ArrayList;

/**
 * Once the server took an arming command, polls the partitions until they reach the desired
 * state.
 */
public class SendArmingCommandForPartitionsRequestListener extends BaseModelRequestListener<SendArmingCommandForPartitionsResponse>
{
    private ArrayList<Integer> mPartitions;
    private ArmingStateEnum mDesiredState;
    /**
     * Label of the screen that sent the command, passed through to the polling manager; the
     * dashboard card passes "Dashboard".
     */
    private String mComingFrom;

    public SendArmingCommandForPartitionsRequestListener(SendArmingCommandForPartitionsRequest request, AlarmApplication appInstance, ArrayList<Integer> partitionIds, ArmingStateEnum desiredState, String comingFrom)
    {
        super(request, appInstance);

        mPartitions = partitionIds;
        mDesiredState = desiredState;
        mComingFrom = comingFrom;
    }

    @Override
    protected void notifyTokenValid(SendArmingCommandForPartitionsResponse baseResponse)
    {
        // Nothing else in this listener starts polling. The ids and desired state are the ones the
        // caller used for the command.
        mApplication.getUberPollingManager().startPollingSecurity(mPartitions, mDesiredState, getCustomerId(), mComingFrom);
    }
}
