/*
 * Queues the requests for installing a doorbell camera: starting installation, creating a default
 * notification and fetching recording schedules. Each request is built from the caller's arguments
 * and placed on the inherited base-model queue. Responses reach the presenter listener only for
 * the request types that isUpdateRelevant accepts.
 */
package com.lorvirio.alarmmobile.android.presenter.doorbell;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.Triplet;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.ConfirmSkybellInstallationRequest;
import com.lorvirio.alarmmobile.android.webservice.request.CreateDefaultNotificationRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetRecordingSchedulesRequest;
import com.lorvirio.alarmmobile.android.webservice.request.StartSkybellInstallationRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberPausePushNotificationsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberSubscribeToPushNotificationsRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class CoapInstallClientImpl extends AlarmClientImpl implements CoapInstallClient {

    public CoapInstallClientImpl(final AlarmApplication alarmApplication,
                                 final IRequestProcessor requestProcessor,
                                 AlarmClient.AlarmClientListener presenterListener) {
        super(alarmApplication, requestProcessor, presenterListener);
    }

    @Override
    public void sendInstallationRequest(int customerId, String cameraName, boolean pointToStaging, boolean includeStaticNetworkInfo, Triplet<String, String, String> wifiInfo) {
         // The customer id sent here is read from the application's selected customer at call
         // time.
         queueBaseModelRequest(new StartSkybellInstallationRequest(mAlarmApplication.getSelectedCustomerId(), cameraName, pointToStaging, includeStaticNetworkInfo, wifiInfo));
    }

    @Override
    public void sendSubscribeToDoorbellNotificationsRequest(int customerId, int doorBellId, int notificationType) {
        // The request carries the customer and doorbell ids and a fixed notification code.
        queueBaseModelRequest(new CreateDefaultNotificationRequest(customerId, doorBellId, 43));
    }

    @Override
    public void sendRecordingSchedulesRequest(int customerId, String macAddress, boolean includeETRSchedules) {
        // As with installation, the customer id comes from the application's selected customer.
        queueBaseModelRequest(new GetRecordingSchedulesRequest(mAlarmApplication.getSelectedCustomerId(), macAddress, includeETRSchedules));
    }

    @Override
    public boolean isUpdateRelevant(String methodName) {
        // The name is compared with the canonical class name of each of six request types, and any
        // match counts as relevant. Three of them (confirm installation and the two
        // push-notification requests) are not queued by any method here. A null name throws,
        // because equals is called on it.
        return (methodName.equals(StartSkybellInstallationRequest.class.getCanonicalName()) ||
                methodName.equals(ConfirmSkybellInstallationRequest.class.getCanonicalName()) ||
                methodName.equals(CreateDefaultNotificationRequest.class.getCanonicalName()) ||
                methodName.equals(UberSubscribeToPushNotificationsRequest.class.getCanonicalName()) ||
                methodName.equals(UberPausePushNotificationsRequest.class.getCanonicalName()) ||
                methodName.equals(GetRecordingSchedulesRequest.class.getCanonicalName()));
    }
}
