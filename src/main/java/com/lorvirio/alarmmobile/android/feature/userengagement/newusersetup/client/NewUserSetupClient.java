package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client;

import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.ArrayList;

/**
 * Saves what the user chose in the engagement wizard: migrated settings, push notifications,
 * location tracking with the home geofence, and notification subscriptions.
 */
public interface NewUserSetupClient extends AlarmClient {

    void sendMigrationSettingsRequest(int customerId, boolean doSubscribeToPush, boolean doSubscribeToGeo, String deviceName,
                                      String oldDeviceId, boolean removeOldDevices, String devicePushToken);

    void doSubscribeToPushNotificationRequest();

    /**
     * phoneName is the phone's name on the account; the setup screen passes Build.MODEL.
     */
    void doStartTrackingPhoneRequest(int customerId, String phoneName);

    void doSubscribeToNotificationsRequest(int customerId, ArrayList<NotificationSubscription> subscriptionList);

    /**
     * radiusInFeet is whole feet; the presenter sends the default radius cut down, so 250.9
     * becomes 250.
     */
    void doAddEditFenceRequest(int customerId, long fenceId, String fenceName, double lat, double lng, int radiusInFeet);
}
