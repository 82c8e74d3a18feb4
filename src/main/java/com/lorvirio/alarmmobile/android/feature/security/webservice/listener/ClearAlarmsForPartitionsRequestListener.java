package com.lorvirio.alarmmobile.android.feature.security.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.ClearAlarmsForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ClearAlarmsForPartitionsResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;

import java.util.ArrayList;

/**
 * Specialized request listener for clearing alarms.
 */
public class ClearAlarmsForPartitionsRequestListener extends BaseModelRequestListener<ClearAlarmsForPartitionsResponse>
{
    // The partitions to check.
    private ArrayList<Integer> mPartitions;
    // Where we started the disarm
    private String mComingFrom;

    /**
     * Create a new ClearAlarmsForPartitionsRequestListener.
     * @param request The request.
     * @param appInstance The application instance.
     * @param partitionIds The partitions.
     * @param comingFrom Where we are coming from.
     */
    public ClearAlarmsForPartitionsRequestListener(ClearAlarmsForPartitionsRequest request, AlarmApplication appInstance, ArrayList<Integer> partitionIds, String comingFrom)
    {
        super(request, appInstance);

        // The list is kept by reference, not copied, so later changes by the caller are seen when
        // polling starts.
        mPartitions = partitionIds;
        mComingFrom = comingFrom;
    }

    @Override
    protected void notifyTokenValid(ClearAlarmsForPartitionsResponse baseResponse)
    {
        // Only a valid-token response starts polling; security is then polled for these partitions
        // toward the disarmed state, tagged with where the disarm began.
        mApplication.getUberPollingManager().startPollingSecurity(mPartitions, ArmingStateEnum.DISARM, getCustomerId(), mComingFrom);
    }
}
