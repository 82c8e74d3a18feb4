/*
 * Presents a single thermostat's dialog. It looks up the thermostat in the cached list response by
 * the current device id and pushes it to the view. While that id is being polled, it also passes
 * the desired state the polling manager holds. Temperature commands from the view go to its
 * client, tagged with the source string given at construction.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.presenter;

import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClient;
import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClientImpl;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatView;
import com.lorvirio.alarmmobile.android.presenter.BaseDevicePresenterImpl;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.HashMap;

/**
 * The presenter for a single thermostat dialog.
 */
public class ThermostatPresenterImpl extends BaseDevicePresenterImpl<ThermostatView, ThermostatClient, ThermostatItem> implements ThermostatPresenter {

    /**
     * Source label handed to the client with every mode request, which passes it into the
     * request's listener.
     */
    private String mComingFrom;

    public ThermostatPresenterImpl(AlarmApplication application, String comingFrom) {
        super(application);
        mComingFrom = comingFrom;
    }

    @Override
    protected ThermostatClientImpl createClient() {
        // The final true makes the client's isUpdateRelevant accept DashboardRequest updates as
        // well as ThermostatsListRequest ones.
        return new ThermostatClientImpl(mAlarmApplication,
                mAlarmApplication.getRequestProcessor(), this, true);
    }

   private boolean isPollingForId(){
       // True only while the polling manager lists this device id among the thermostats it polls;
       // updateUI uses it to decide whether to show a desired state.
       return mAlarmApplication.getUberPollingManager().getPollingThermostatIds().contains(mDeviceId);
   }

    @Override
    protected void updateUI() {
        ThermostatView view = getView();
        if (view == null) { return; }

        ThermostatItem thermostatItem = getDialogItem();

        if (thermostatItem == null) {
            return;
        }

        // Outside polling the desired state is passed as null, which ThermostatView's contract
        // allows.
        view.updateThermostatView(thermostatItem, isPollingForId() ? mAlarmApplication.getUberPollingManager().getDesiredThermostatState(mDeviceId) : null);
    }

    @Override
    protected ThermostatItem getDialogItem() {
        ThermostatItem thermostatItem = null;

        // Returns null when no list response is cached, when its map is null, or when the map has
        // no entry for mDeviceId; updateUI then leaves the view unchanged.
        GetThermostatsListResponse thermostatsListResponse = mAlarmApplication.getCachedResponse(GetThermostatsListResponse.class);
        if (thermostatsListResponse != null && thermostatsListResponse.getThermostatsMap() != null) {
            HashMap<Integer, ThermostatItem> thermostatsMap = thermostatsListResponse.getThermostatsMap();
            thermostatItem = thermostatsMap.get(mDeviceId);
        }
        return thermostatItem;
    }

    @Override
    public void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState) {
        // Drops the command silently if the pair or either half is null, so the client is never
        // given a request without a desired state.
        if (requestAndState == null || requestAndState.first == null || requestAndState.second == null) {
            return;
        }
        getClient().setThermostatModeRequest(requestAndState.first, requestAndState.second, mDeviceId, mComingFrom);
    }
}
