/*
 * Keeps the app's record of this device's push-notification subscription in step with the server.
 * handleGetPushSettingsResponse caches a settings response in mLatestResponse. The token-refresh
 * and toggle paths read that cache to decide whether to subscribe, pause, un-pause or resend the
 * FCM token. Every server call follows one pattern: it is built with the selected customer id,
 * given a BaseModelRequestListener and queued on the app's request processor, so this class only
 * queues work and never sees the replies itself. The toggle path also edits the cached response at
 * once, so the settings getter shows the switch state before the server answers.
 */
package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.permission.FCMPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.GetPushNotificationSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberPausePushNotificationsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberSubscribeToPushNotificationsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberUpdatePushDeviceTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;

public class PushNotificationManager {

    /**
     * Application object that supplies the FCM token, the selected customer id, the request
     * processor and UI-thread posting.
     */
    private AlarmApplication mAlarmMobile;

    /**
     * The last known push notification settings.
     */
    private GetPushNotificationSettingsResponse mLatestResponse;

    public PushNotificationManager(AlarmMobile alarmMobile) {
        this.mAlarmMobile = alarmMobile;
    }

    /**
     * Caches the response first, so later toggles and token refreshes act on it even when this
     * method sends nothing. Only a subscribed device with paused bits of 2 sends a request: the
     * current token is resent, or an error is logged if no token exists yet. The values 0, 1 and
     * any other value only log or fall through.
     */
    public void handleGetPushSettingsResponse(GetPushNotificationSettingsResponse response) {
        mLatestResponse = response;
        if (response.getSubscribedToPushNotifications()) {
            switch (mLatestResponse.getNotificationsPausedBits()) {
                case 0:
                    AlarmLogger.i("device subscribed to notifications, notifications are not paused.");
                    // our token is current, no need to do anything
                    break;
                case 1:
                    // user paused
                    AlarmLogger.i("device subscribed to notifications but they are paused by the user.");
                    // no need to do anything
                    break;
                case 2:
                    // feedback service. token is not current, so update it.
                    String token = mAlarmMobile.getFirebaseToken();
                    if (token != null) {
                        // send the current token to the server
                        updateDeviceToken(token);
                    } else {
                        AlarmLogger.e("device subscribed to push but notifications paused by feedback service. Attempted to update token but the FCM token is null!");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The device is not subscribed, nothing to do here.
            AlarmLogger.i("device is not subscribed to notifications.");
        }
    }

    /**
     * If no settings response has been cached yet, or the cached one says the device is
     * unsubscribed, the refreshed token is only logged and not sent.
     */
    public void onFirebaseTokenRefresh() {
        // Post to the UI thread, where the response value is also modified.
        mAlarmMobile.postToUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String refreshedToken = mAlarmMobile.getFirebaseToken();
                                            AlarmLogger.i("Refreshed FCM token.");
                                            if (null != mLatestResponse && mLatestResponse.getSubscribedToPushNotifications()) {
                                                updateDeviceToken(refreshedToken);
                                            }

                                        }
                                    }
        );
    }

    /**
     * The reply goes to the listener, not to this class; apart from togglePushNotifications,
     * handleGetPushSettingsResponse is the only place that fills the cache, so the reply has to be
     * passed to it from outside.
     */
    public void sendGetPushNotificationsSettingsRequest() {
        GetPushNotificationSettingsRequest request = new GetPushNotificationSettingsRequest(mAlarmMobile.getSelectedCustomerId());
        request.setListener(new BaseModelRequestListener<>(request, mAlarmMobile));
        mAlarmMobile.getRequestProcessor().queueRequest(request);
    }

    private void updateDeviceToken(String deviceToken) {
        AlarmLogger.i("updating FCM token.");
        UberUpdatePushDeviceTokenRequest request = new UberUpdatePushDeviceTokenRequest(mAlarmMobile.getSelectedCustomerId(), deviceToken);
        request.setListener(new BaseModelRequestListener<>(request, mAlarmMobile));
        mAlarmMobile.getRequestProcessor().queueRequest(request);
    }

    /**
     * @return Verified that we have a non-null token and sent the request.
     */
    private boolean subscribeToPushNotifications() {
        // Returns false and queues nothing when there is no FCM token; otherwise the token is sent
        // together with the true flag and a phone description.
        boolean success = true;
        String registrationId = mAlarmMobile.getFirebaseToken();
        AlarmLogger.i("Subscribing to push notifications.");
        if (null != registrationId) {
            UberSubscribeToPushNotificationsRequest request = new UberSubscribeToPushNotificationsRequest(mAlarmMobile.getSelectedCustomerId(), true, registrationId, VersionUtils.getPhoneDescription());
            request.setListener(new BaseModelRequestListener<>(request, mAlarmMobile));
            mAlarmMobile.getRequestProcessor().queueRequest(request);
        } else {
            AlarmLogger.e("Attempted to subscribe to push but the FCM token was null.");
            success = false;
        }
        return success;
    }

    /**
     * Called only for devices the cache shows as subscribed: with true when the switch goes off
     * and with false when it goes back on.
     */
    private void pausePushNotifications(boolean on) {
        AlarmLogger.i("Updating push pause state. pauseOn=" + on);
        UberPausePushNotificationsRequest request = new UberPausePushNotificationsRequest(mAlarmMobile.getSelectedCustomerId(), on);
        request.setListener(new BaseModelRequestListener<>(request, mAlarmMobile));
        mAlarmMobile.getRequestProcessor().queueRequest(request);
    }

    /**
     * Switching on needs edit permission for the selected customer; without it nothing is sent,
     * the cache is left unchanged and no analytics event fires. Switching off has no permission
     * check. In each branch the cache is updated right after the requests are queued, without
     * waiting for a reply.
     */
    public void togglePushNotifications(boolean switchOn) {
        if (switchOn) {
            if (canChangeDeviceNotificationSettings()) {
                if (null != mLatestResponse && mLatestResponse.getSubscribedToPushNotifications()) {
                    // we are subscribed, so un-pause. Also re-send the token, in case it was updated. 
                    pausePushNotifications(false);
                    updateDeviceToken(mAlarmMobile.getFirebaseToken());
                    // Clearing the paused flag and bits mirrors the un-pause just queued; for
                    // example, cached bits of 1 or 2 become 0.
                    mLatestResponse.setSubscribedToPushNotifications(true);
                    mLatestResponse.setPushNotificationsPaused(false);
                    mLatestResponse.setNotificationsPausedBits((byte) 0);
                } else {
                    // we are not yet subscribed. Send request to subscribe.
                    this.mLatestResponse = new GetPushNotificationSettingsResponse();
                    // A fresh response has replaced the null or unsubscribed cache; its subscribed
                    // flag records only whether a subscribe request was queued, not whether the
                    // server accepted it.
                    if (subscribeToPushNotifications()) {
                        mLatestResponse.setSubscribedToPushNotifications(true);
                    } else {
                        mLatestResponse.setSubscribedToPushNotifications(false);
                    }
                }
                ADCAnalyticsUtilsActions.toggle(true, "Push Notifications", "Notification Settings");
            } else {
                AlarmLogger.e("Attempted to enable push but selected customer doesn't have permission to!");
            }
        } else {
            // User is turning switch off
            if (null != mLatestResponse && mLatestResponse.getSubscribedToPushNotifications()) {
                // we are subscribed, so pause.
                pausePushNotifications(true);
                mLatestResponse.setPushNotificationsPaused(true);
                // Bits of 1 match the user-paused case in handleGetPushSettingsResponse, so a
                // later settings read treats this as a user pause.
                mLatestResponse.setNotificationsPausedBits((byte) 1);
            } else {
                // we are not subscribed so all is well here.
                this.mLatestResponse = new GetPushNotificationSettingsResponse();
                // Even a null cache becomes an unsubscribed response here, so after any toggle off
                // the getter no longer returns null.
                mLatestResponse.setSubscribedToPushNotifications(false);
            }
            ADCAnalyticsUtilsActions.toggle(false, "Push Notifications", "Notification Settings");
        }
    }

    public GetPushNotificationSettingsResponse getPushNotificationSettingsResponse() {
        return mLatestResponse;
    }

    public boolean canChangeDeviceNotificationSettings() {
        // A new checker is built on each call and asks about the currently selected customer's
        // permissions, so the answer follows changes of customer.
        return (new FCMPermissionsChecker()).canEditDeviceNotificationSettings(mAlarmMobile.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager());
    }

    public boolean canViewDeviceNotificationSettings() {
        return (new FCMPermissionsChecker()).canViewDeviceNotificationSettings(mAlarmMobile.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager());
    }
}
