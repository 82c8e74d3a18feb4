/*
 * Handles the answer to a thermostat mode command. The thermostats list goes to the model
 * delegates like any model answer. The thermostat the command targeted is then compared with the
 * state it was told to reach, and a mismatch is only logged.
 */
package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

/**
 * Delivers the thermostats list that answers a mode command, and notes when the thermostat does
 * not show the desired set points yet.
 */
public class SetThermostatModeRequestListener extends BaseModelRequestListener<GetThermostatsListResponse>
{
    private int mDeviceId;
    /**
     * May be null, which skips the set point check.
     */
    private ThermostatStateItem mDesiredState;
    private String mComingFrom;

    public SetThermostatModeRequestListener(SetThermostatModeRequest request, AlarmApplication application, int deviceId,
                                            ThermostatStateItem desiredState, String comingFrom)
    {
        super(request, application);
        mDeviceId = deviceId;
        mDesiredState = desiredState;
        mComingFrom = comingFrom;
    }

    @Override
    protected void notifyTokenValid(GetThermostatsListResponse response)
    {
        // Delegates get the list before the check runs, so the check does not hold back delivery.
        super.notifyTokenValid(response);

        // A device that is missing from the answer yields null and skips the check.
        ThermostatItem thermostat = response.getThermostatsMap().get(mDeviceId);
        // ThermostatUtils works out the desired set points from the reported thermostat and the
        // desired state. A difference in either the cooling or the heating set point is enough to
        // log.
        if (thermostat != null && mDesiredState != null
                && (ThermostatUtils.getAcSetBack(thermostat, mDesiredState) != thermostat.getAcSetBack()
                || ThermostatUtils.getHeaterSetBack(thermostat, mDesiredState) != thermostat.getHeaterSetBack()))
        {
            AlarmLogger.i("Thermostat " + mDeviceId + " has not reached the desired set points yet (command from " + mComingFrom + ")");
        }
    }
}
