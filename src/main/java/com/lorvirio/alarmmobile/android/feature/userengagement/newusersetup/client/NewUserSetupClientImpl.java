/*
 * Sends the requests used while setting up a new user. Settings migration, phone tracking,
 * notification subscriptions and geofence edits are each built as a request object and queued
 * through the inherited queueBaseModelRequest. Push subscription goes through the application's
 * push manager instead. Only the migration request gets its own listener, and that listener just
 * logs the outcome. isUpdateRelevant tells the inherited client code which request classes this
 * client cares about, matched by canonical name.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.AddEditFenceRequest;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request.StartTrackingPhoneRequest;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.request.SubscribeToNotificationsRequest;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.request.MigrateAppSettingsRequest;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.response.MigrateAppSettingsResponse;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;
import com.lorvirio.alarmmobile.corewebservice.request.RequestListener;

import java.util.ArrayList;

public class NewUserSetupClientImpl extends AlarmClientImpl implements NewUserSetupClient {

    public NewUserSetupClientImpl(AlarmApplication application, IRequestProcessor requestProcessor,
                                  AlarmClient.AlarmClientListener listener) {

        super(application, requestProcessor, listener);
    }

    @Override
    public void sendMigrationSettingsRequest(int customerId, boolean doSubscribeToPush, boolean doSubscribeToGeo, String deviceName, String oldDeviceId, boolean removeOldDevices, String devicePushToken) {

        // The literal true fills a request parameter that callers of this method cannot set, so
        // every migration sent from here passes it.
        MigrateAppSettingsRequest request = new MigrateAppSettingsRequest(customerId, doSubscribeToPush, doSubscribeToGeo, deviceName, oldDeviceId, removeOldDevices, true, devicePushToken);
        // The listener only logs, so neither success nor failure of the migration is reported back
        // to whoever called this method.
        queueBaseModelRequest(request, new DummyMigrateAppSettingsRequestListener());
    }

    @Override
    public void doSubscribeToPushNotificationRequest() {

        // Needs no customer id, because turning push on is handed to the app-wide push manager
        // rather than queued as a request here.
        AlarmMobile.getApplicationInstance().getPushManager().togglePushNotifications(true);
    }

    @Override
    public void doStartTrackingPhoneRequest(int customerId, String phoneName) {

        // Queued with no explicit listener, unlike the migration request.
        queueBaseModelRequest(new StartTrackingPhoneRequest(customerId, phoneName));
    }

    @Override
    public void doSubscribeToNotificationsRequest(int customerId, ArrayList<NotificationSubscription> subscriptionList) {

        queueBaseModelRequest(new SubscribeToNotificationsRequest(customerId, subscriptionList));
    }

    @Override
    public void doAddEditFenceRequest(int customerId, long fenceId, String fenceName, double lat, double lng, int radiusInFeet) {

        queueBaseModelRequest(new AddEditFenceRequest(customerId, fenceId, fenceName, lat, lng, radiusInFeet));
    }

    private class DummyMigrateAppSettingsRequestListener implements RequestListener<MigrateAppSettingsResponse> {

        @Override
        public void notifyHttpRequestComplete(MigrateAppSettingsResponse response) {
            AlarmLogger.v("MigrateAppSettingsRequest complete.");
        }

        @Override
        public void notifyHttpRequestFailed() {
            AlarmLogger.w("MigrateAppSettingsRequest failed.");
        }

    }


    @Override
    public boolean isUpdateRelevant(String clazz) {

        // Compares against canonical names, so clazz must be a fully qualified name like the one
        // getCanonicalName returns. Subscription and fence requests are not counted as relevant,
        // and a null clazz throws a NullPointerException.
        return clazz.equals(StartTrackingPhoneRequest.class.getCanonicalName())
                || clazz.equals(MigrateAppSettingsRequest.class.getCanonicalName());
    }


}
