package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * This phone's push notification settings: whether it is subscribed, whether notifications are
 * paused, and why (paused bits: 0 active, 1 paused by the user, 2 paused because the server found
 * the push token stale).
 */
public class GetPushNotificationSettingsResponse extends BaseResponse
{
    /**
     * All three fields keep their defaults until set: not subscribed, not paused, and bits 0
     * (active).
     */
    private boolean mSubscribedToPushNotifications;
    private boolean mPushNotificationsPaused;
    /**
     * Set independently of mPushNotificationsPaused, so callers read whichever of the two they
     * need.
     */
    private byte mNotificationsPausedBits;

    public boolean getSubscribedToPushNotifications()
    {
        return mSubscribedToPushNotifications;
    }

    public void setSubscribedToPushNotifications(boolean subscribedToPushNotifications)
    {
        mSubscribedToPushNotifications = subscribedToPushNotifications;
    }

    public boolean isPushNotificationsPaused()
    {
        return mPushNotificationsPaused;
    }

    public void setPushNotificationsPaused(boolean pushNotificationsPaused)
    {
        mPushNotificationsPaused = pushNotificationsPaused;
    }

    public byte getNotificationsPausedBits()
    {
        return mNotificationsPausedBits;
    }

    public void setNotificationsPausedBits(byte notificationsPausedBits)
    {
        mNotificationsPausedBits = notificationsPausedBits;
    }

    /**
     * Besides caching, hands the settings to the push manager, which re-sends the token when the
     * server paused notifications for a stale one.
     */
    @Override
    public void process(AlarmApplication application, ModelManager modelManager)
    {
        // The base handling runs first, so the push manager sees the settings only after it.
        super.process(application, modelManager);
        // For any other AlarmApplication the push manager step is skipped and only the base
        // handling runs.
        if (application instanceof AlarmMobile)
        {
            ((AlarmMobile) application).getPushManager().handleGetPushSettingsResponse(this);
        }
    }
}
