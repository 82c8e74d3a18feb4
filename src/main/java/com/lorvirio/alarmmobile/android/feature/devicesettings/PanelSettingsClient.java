/*
 * Declares the two backend calls the settings presenter makes: one loads a customer's panel
 * settings list, and the other posts the settings whose values the user changed.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings;

import com.lorvirio.alarmmobile.android.feature.devicesettings.adapters.presentables.SettingPresentable;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.ArrayList;

/**
 * Loads the panel settings and sends changed values.
 */
public interface PanelSettingsClient extends AlarmClient {
    void doGetPanelSettingsRequest(int customerId);

    void doSendPanelDeviceSettingsRequest(int customerId, ArrayList<SettingPresentable> updatedSettings);
}
