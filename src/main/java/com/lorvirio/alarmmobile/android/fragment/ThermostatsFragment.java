/*
 * Fills a device list with one thermostat control per item of the thermostats list response, and
 * sends the commands those controls fire. The DeviceListFragment base gets its request, response
 * type, empty text and polling ids from the overrides here, then hands the response to addRows.
 * Each entry wires a ThermostatRow, a ThermostatDeviceView and a ThermostatStateAdapter together.
 * The adapter is seeded from both the server item and the desired state held by the shared polling
 * manager. A fired command is given a listener that carries the row's device id, then queued on
 * the application's request processor.
 */
package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ThermostatsPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.listener.SetThermostatModeRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.Set;

/**
 * Thermostats screen: one thermostat view per thermostat, each sending its own set point
 * commands.
 */
public class ThermostatsFragment extends DeviceListFragment<GetThermostatsListResponse> {

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ThermostatsPermissionsChecker();
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_thermostats;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Results of both the list request and a set mode request count as updates for this
        // screen; they are matched by canonical class name.
        return ThermostatsListRequest.class.getCanonicalName().equals(requestClass)
                || SetThermostatModeRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public Set<Integer> getPollingIds() {
        // The ids come from the application-wide polling manager, which also supplies each
        // thermostat's desired state in addRows.
        return getApplicationInstance().getUberPollingManager().getPollingThermostatIds();
    }

    @Override
    protected Class<GetThermostatsListResponse> getListResponseClass() {
        return GetThermostatsListResponse.class;
    }

    @Override
    protected BaseTokenRequest<GetThermostatsListResponse> createListRequest() {
        // Lists the thermostats of the selected customer.
        return new ThermostatsListRequest(getSelectedCustomerId(), false, false);
    }

    @Override
    protected int getEmptyTextResource() {
        return R.string.no_thermostats_found;
    }

    @Override
    protected boolean addRows(GetThermostatsListResponse response) {
        for (ThermostatItem thermostat : response.getThermostatsList()) {
            // The row implements the adapter's listener interface, is passed to the view, and
            // keeps only the device id.
            ThermostatRow row = new ThermostatRow(thermostat.getId());
            ThermostatDeviceView view = new ThermostatDeviceView(getContext(), getAlarmApplication().getBrandingManager(), row);
            ThermostatStateAdapter adapter = new ThermostatStateAdapter(getContext(), view, thermostat, getAlarmApplication());
            // The adapter gets the server's item together with the polling manager's desired state
            // for the same id.
            adapter.setThermostatItems(thermostat, getApplicationInstance().getUberPollingManager().getDesiredThermostatState(thermostat.getId()));

            mDeviceList.addView(view);
            // A divider follows every thermostat, the last one included.
            mDeviceList.addView(createDivider());
        }

        // True only when the response held no thermostats, in which case no rows were added.
        return response.getThermostatsList().isEmpty();
    }

    /**
     * Sends the commands of one thermostat view; the device id is kept here because the command
     * tuple does not carry it.
     */
    private class ThermostatRow implements ThermostatStateAdapter.ThermostatStateChangeListener {
        /**
         * Read by both the command listener and the setup wizard launch.
         */
        private int mDeviceId;

        ThermostatRow(int deviceId) {
            mDeviceId = deviceId;
        }

        @Override
        public void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState) {
            // Nothing changed when the tuple is empty.
            if (requestAndState == null || requestAndState.first == null || requestAndState.second == null) {
                return;
            }
            SetThermostatModeRequest request = requestAndState.first;
            // The listener gets the request, the device id this row holds and the state from the
            // tuple, with "Feature Screen" as the source label.
            request.setListener(new SetThermostatModeRequestListener(request, getApplicationInstance(), mDeviceId,
                    requestAndState.second, "Feature Screen"));
            getApplicationInstance().getRequestProcessor().queueRequest(request);
            // Progress is shown as soon as the command is queued.
            showProgressIndicator(false);
        }

        @Override
        public void onTargetTempButtonClicked(String phraseToSpeak) {
            speak(phraseToSpeak);
        }

        @Override
        public void setupButtonPressed() {
            // ThermostatUtils picks the setup wizard fragment for this device id.
            startNewFragment(ThermostatUtils.getThermostatSetupWizardFragmentToLaunch(mDeviceId, "Feature Screen"), true);
        }

        @Override
        public void glyphIconPressed() {
            // Already on the thermostats screen.
        }
    }
}
