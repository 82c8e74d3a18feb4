/*
 * Hosts a thermostat's home-view dialog and builds its presenter with "Home View" as the command
 * source. The presenter is keyed by device id, and state is rendered through a
 * ThermostatStateAdapter whose ThermostatDeviceView reports user actions back to this fragment. A
 * temperature command goes to the presenter and then closes the dialog. The glyph and setup
 * buttons both end in the base class's header-press handling, and setup first stores a device id
 * and action code in the arguments.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.ui.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClient;
import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenter;
import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatView;
import com.lorvirio.alarmmobile.android.fragment.dialog.BaseDeviceDialogFragment;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

public class ThermostatDialogFragment extends BaseDeviceDialogFragment<ThermostatClient, ThermostatView,
        ThermostatPresenter, ThermostatStateAdapter>
        implements ThermostatView, ThermostatStateAdapter.ThermostatStateChangeListener {

    /**
     * getPresenterKey and setupButtonPressed later read "EXTRA_DEVICE_ID" from the arguments set
     * here, so a fragment created without them fails on those reads.
     */
    public static ThermostatDialogFragment newInstance(int deviceId, String source, int adapterPosition) {
        ThermostatDialogFragment fragment = new ThermostatDialogFragment();

        Bundle args = buildBasicHomeViewDialogArguments(deviceId, source, adapterPosition);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.home_view_dialog_thermostats;
    }

    @Override
    public ThermostatPresenter createPresenter() {
        return new ThermostatPresenterImpl(getAlarmApplication(), "Home View");
    }

    @Override
    public String getPresenterKey() {
        // Appending the device id gives each thermostat its own presenter key; for example, device
        // 42 yields the base key followed by "42".
        return super.getPresenterKey() + getArguments().get("EXTRA_DEVICE_ID");
    }

    @Override
    protected ThermostatStateAdapter getDeviceStateAdapter() {
        // The device view is given this fragment as its listener, which is how onTempCommandFired
        // and the button callbacks below are reached.
        return new ThermostatStateAdapter(getActivity(),
                new ThermostatDeviceView(getContext(), getAlarmApplication().getBrandingManager(), this),
                null, getAlarmApplication());
    }

    @Override
    public void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState) {
        // The dialog closes even when the presenter drops the command for a null request or state.
        getPresenter().onTempCommandFired(requestAndState);
        dismiss();
    }

    @Override
    public void onTargetTempButtonClicked(String phraseToSpeak) {
        //Does nothing for thermostats
    }

    @Override
    public void glyphIconPressed() {
        handleHeaderPress();
    }

    @Override
    public void setupButtonPressed() {
        // An existing "extra_args" bundle is reused so any values already in it survive; a new one
        // is created only when it is absent.
        Bundle extras = getArguments().getBundle("extra_args");
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("EXTRA_DEVICE_ID", getArguments().getInt("EXTRA_DEVICE_ID"));
        extras.putInt("EXTRA_DEVICE_ACTION", 1000);
        // The nested bundle is stored back before handleHeaderPress runs, so the device id and
        // action code are already in the arguments when it does.
        getArguments().putBundle("extra_args", extras);

        handleHeaderPress();
    }

    @Override
    public void updateThermostatView(ThermostatItem thermostatItem, ThermostatStateItem desiredState) {
        // desiredState may be null here; it is passed to the adapter unchanged.
        mDeviceStateAdapter.setThermostatItems(thermostatItem, desiredState);
    }
}
