package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ThermostatsPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.SetThermostatModeRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.Set;

/**
 * Thermostats screen: one thermostat view per thermostat, each sending its own set point
 * commands.
 */
public class ThermostatsFragment extends AlarmFragment {

    private SwipeRefreshLayout mSwipeRefreshView;
    private LinearLayout mThermostatsList;
    private TextView mNoThermostatsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.device_list_fragment, container, false);
        mSwipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.device_list_swipe_refresh_view);
        mThermostatsList = (LinearLayout) view.findViewById(R.id.device_list_layout);
        mNoThermostatsText = (TextView) view.findViewById(R.id.device_list_empty_text);
        mNoThermostatsText.setText(R.string.no_thermostats_found);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        GetThermostatsListResponse response = getCachedResponse(GetThermostatsListResponse.class);
        if (response != null) {
            updateThermostats(response);
        }
        doRefresh();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ThermostatsPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_thermostats;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mSwipeRefreshView;
    }

    @Override
    public void doRefresh() {
        ThermostatsListRequest request = new ThermostatsListRequest(getSelectedCustomerId(), false, false);
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        return ThermostatsListRequest.class.getCanonicalName().equals(requestClass)
                || SetThermostatModeRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if (response instanceof GetThermostatsListResponse) {
            updateThermostats((GetThermostatsListResponse) response);
        }
        clearRefreshing();
    }

    @Override
    public void onRetryDialogCanceled(String requestClass) {
        clearRefreshing();
    }

    @Override
    public Set<Integer> getPollingIds() {
        return getApplicationInstance().getUberPollingManager().getPollingThermostatIds();
    }

    private void updateThermostats(GetThermostatsListResponse response) {
        mThermostatsList.removeAllViews();

        for (ThermostatItem thermostat : response.getThermostatsList()) {
            ThermostatRow row = new ThermostatRow(thermostat.getId());
            ThermostatDeviceView view = new ThermostatDeviceView(getContext(), getAlarmApplication().getBrandingManager(), row);
            ThermostatStateAdapter adapter = new ThermostatStateAdapter(getContext(), view, thermostat, getAlarmApplication());
            adapter.setThermostatItems(thermostat, getApplicationInstance().getUberPollingManager().getDesiredThermostatState(thermostat.getId()));

            mThermostatsList.addView(view);
            mThermostatsList.addView(createDivider());
        }

        mNoThermostatsText.setVisibility(response.getThermostatsList().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the commands of one thermostat view; the device id is kept here because the command
     * tuple does not carry it.
     */
    private class ThermostatRow implements ThermostatStateAdapter.ThermostatStateChangeListener {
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
            request.setListener(new SetThermostatModeRequestListener(request, getApplicationInstance(), mDeviceId,
                    requestAndState.second, "Feature Screen"));
            getApplicationInstance().getRequestProcessor().queueRequest(request);
            showProgressIndicator(false);
        }

        @Override
        public void onTargetTempButtonClicked(String phraseToSpeak) {
            speak(phraseToSpeak);
        }

        @Override
        public void setupButtonPressed() {
            startNewFragment(ThermostatUtils.getThermostatSetupWizardFragmentToLaunch(mDeviceId, "Feature Screen"), true);
        }

        @Override
        public void glyphIconPressed() {
            // Already on the thermostats screen.
        }
    }
}
