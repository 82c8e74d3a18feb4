package com.lorvirio.alarmmobile.android.feature.thermostat.presenter;

import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClient;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatView;
import com.lorvirio.alarmmobile.android.presenter.BaseDevicePresenter;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;

/**
 * Presenter contract for one thermostat's dialog, bridging the view's temperature commands to the
 * thermostat client.
 */
public interface ThermostatPresenter extends BaseDevicePresenter<ThermostatView, ThermostatClient> {

    /**
     * Method called from the UI, does error checking, then passes to the client
     * which queues the request
     *
     * @param requestAndState the request & state pair
     */
    void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState);
}
