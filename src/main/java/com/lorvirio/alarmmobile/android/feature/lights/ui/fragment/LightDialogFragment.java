/*
 * Dialog for controlling one light, filling CommandDeviceDialogFragment with light-specific parts:
 * a LightPresenterImpl, a seek-bar state adapter for dimming, and LightButtonsAdapter for on/off
 * buttons. The fragment listens to its own seek bar and forwards each change, and the end of each
 * drag, to the presenter. The presenter then updates the view or sends the command.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.adapters.LightButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.lights.client.LightClient;
import com.lorvirio.alarmmobile.android.feature.lights.presenter.LightPresenter;
import com.lorvirio.alarmmobile.android.feature.lights.presenter.LightPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.CommandLightView;
import com.lorvirio.alarmmobile.android.fragment.dialog.CommandDeviceDialogFragment;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;
import com.lorvirio.alarmmobile.android.view.LightStateAdapter;
import com.lorvirio.alarmmobile.android.view.SeekBarDeviceStateAdapter;
import com.lorvirio.alarmmobile.android.view.SeekBarDeviceView;

public class LightDialogFragment extends CommandDeviceDialogFragment<LightClient, CommandLightView, LightPresenter, LightStateAdapter, ButtonsAdapter> implements CommandLightView, SeekBarDeviceStateAdapter.SeekBarChangeListener {

    public static LightDialogFragment newInstance(int deviceId, int requestCode){
        LightDialogFragment dialogFragment = new LightDialogFragment();
        // Device id and request code go into the arguments bundle, so Android restores them if the
        // fragment is recreated.
        Bundle args = buildBasicHomeViewDialogArguments(deviceId, requestCode);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.home_view_dialog_lights;
    }

    @Override
    public LightPresenterImpl createPresenter() {
        return new LightPresenterImpl(getAlarmApplication());
    }

    @Override
    public LightStateAdapter getDeviceStateAdapter() {
        // The fragment passes itself as the seek-bar listener, so slider events reach
        // seekBarChanged and onStopTrackingTouch below.
        LightStateAdapter stateAdapter =
                new LightStateAdapter(getActivity(), new SeekBarDeviceView(getActivity()), null, null, this);

        return stateAdapter;
    }

    @Override
    public ButtonsAdapter getButtonsAdapter() {
        // Button presses go to mCommandButtonActionHandler, inherited from the base fragment.
        return new LightButtonsAdapter(getActivity(),
                new CommandButtonsView(getContext()),
                mCommandButtonActionHandler);
    }

    @Override
    public void seekBarChanged(int progress)
    {
        // Fires while dragging; the presenter only updates the view.
        getPresenter().onDimmerChange(progress);
    }

    @Override
    public void onStopTrackingTouch(int progress)
    {
        // Fires when dragging ends; this is the path that sends the dimming command.
        getPresenter().onStopTrackingDimmerChange(progress);
    }
}
