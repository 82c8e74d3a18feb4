package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenter;
import com.lorvirio.alarmmobile.android.view.BaseDeviceView;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

/**
 * View contract for the thermostat dialog; desiredState is null when the device is not being
 * polled.
 */
public interface ThermostatView extends BaseDeviceView<ThermostatPresenter> {

    /**
     * Updates the thermostat view.
     * @param thermostatItem the thermostat item
     * @param desiredState  the desired thermostat state; may be null
     */
    void updateThermostatView(ThermostatItem thermostatItem, ThermostatStateItem desiredState);
}
