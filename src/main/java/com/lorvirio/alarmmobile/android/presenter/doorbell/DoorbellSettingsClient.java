/*
 * Requests the doorbell settings screen can send: reading a doorbell's settings, reading recording
 * schedules by MAC address, and saving an edited settings response.
 */
package com.lorvirio.alarmmobile.android.presenter.doorbell;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.webservice.response.GetCurrentDoorbellSettingsResponse;

public interface DoorbellSettingsClient extends AlarmClient {

    void getDoorbellSettings(int customerId, int doorbellId);

    void getRecordingSchedules(int customerId, String macAddress, boolean includeETRSchedules);

    void saveDoorbellSettings(int customerId, int doorbellId, GetCurrentDoorbellSettingsResponse latestResponse);
}
