/*
 * Broadcast receiver that supplies a PendingIntent targeting itself and forwards each received
 * intent unchanged to ActivityRecognitionJobIntentService, so the work runs outside onReceive.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActivityRecognitionServiceReceiver extends BroadcastReceiver {

    public static PendingIntent getActivityRecognitionPendingIntent(Context context) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent,
        // updating its extras rather than creating another one.
        return PendingIntent.getBroadcast(
                context,
                0,
                new Intent(context, ActivityRecognitionServiceReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityRecognitionJobIntentService.enqueueWork(context, intent);
    }

}
