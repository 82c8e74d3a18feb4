/*
 * Callbacks for a host that can open a color fragment, send a prepared light on/off request and
 * supply a location string for analytics.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.fragment;

import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;

public interface LightRequestSender {
    void startNewColorFragment(AlarmFragment alarmFragment);
    void sendRequest(TurnLightsOnOffWithDimmingRequest request);
    String getLocationForAnalytics();
}
