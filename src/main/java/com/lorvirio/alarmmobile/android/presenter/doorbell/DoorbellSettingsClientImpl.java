/*
 * Queues the three doorbell settings requests: fetch current settings, fetch recording schedules
 * and save settings. Only the two fetch responses are reported back to the presenter listener; the
 * save request's name is not in the relevant set.
 */
package com.lorvirio.alarmmobile.android.presenter.doorbell;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.GetCurrentDoorbellSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetRecordingSchedulesRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SaveDoorbellSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetCurrentDoorbellSettingsResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class DoorbellSettingsClientImpl extends AlarmClientImpl implements DoorbellSettingsClient {

    public DoorbellSettingsClientImpl(final AlarmApplication alarmApplication,
                                      final IRequestProcessor requestProcessor,
                                      AlarmClient.AlarmClientListener presenterListener) {
        super(alarmApplication, requestProcessor, presenterListener);
    }

    @Override
    public boolean isUpdateRelevant(String methodName) {
        // The save request is absent from this list, so its outcome never reaches the presenter
        // through isUpdateRelevant.
        return methodName.equals(GetCurrentDoorbellSettingsRequest.class.getCanonicalName()) ||
                        methodName.equals(GetRecordingSchedulesRequest.class.getCanonicalName());
    }

    @Override
    public void getDoorbellSettings(int customerId, int doorbellId) {
        queueBaseModelRequest(new GetCurrentDoorbellSettingsRequest(customerId, doorbellId));
    }

    @Override
    public void getRecordingSchedules(int customerId, String macAddress, boolean includeETRSchedules) {
        // The schedules are keyed by the camera's MAC address, not by the doorbell id used by the
        // other two requests.
        queueBaseModelRequest(new GetRecordingSchedulesRequest(customerId, macAddress, includeETRSchedules));
    }

    @Override
    public void saveDoorbellSettings(int customerId, int doorbellId, GetCurrentDoorbellSettingsResponse latestResponse) {
        // The edited settings response object itself is the save payload, so every field the
        // presenter changed on it is sent.
        queueBaseModelRequest(new SaveDoorbellSettingsRequest(customerId, doorbellId, latestResponse));
    }
}
