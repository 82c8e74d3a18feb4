package com.lorvirio.alarmmobile.android.feature.lights.presenter;

import com.lorvirio.alarmmobile.android.feature.lights.client.LightClient;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.CommandLightView;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;

/**
 * Presenter of the light dialog; adds the dimmer slider events to the command buttons.
 */
public interface LightPresenter extends CommandDevicePresenter<CommandLightView, LightClient> {

    /**
     * Called on each slider step; updates the light locally only.
     */
    void onDimmerChange(int lightValue);

    /**
     * Called when the slider is released; sends the new level.
     */
    void onStopTrackingDimmerChange(int lightValue);
}
