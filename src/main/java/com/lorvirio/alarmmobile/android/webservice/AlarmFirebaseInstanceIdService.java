package com.lorvirio.alarmmobile.android.webservice;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives Firebase instance ID token refreshes and hands them to the push manager.
 */
public class AlarmFirebaseInstanceIdService extends FirebaseInstanceIdService
{
    /**
     * Called if InstanceID token is updated; forwards the refresh to the push manager.
     */

    @Override
    public void onTokenRefresh()
    {
        AlarmLogger.i("FCM onTokenRefresh called()");
        // The superclass runs first, then the push manager is told about the new token.
        super.onTokenRefresh();

        AlarmMobile.getApplicationInstance().getPushManager().onFirebaseTokenRefresh();
    }
}
