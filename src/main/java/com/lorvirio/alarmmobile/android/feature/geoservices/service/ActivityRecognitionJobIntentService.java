/*
 * Background job that takes the activity-recognition intents forwarded by
 * ActivityRecognitionServiceReceiver, extracts the detected activity and hands it to the
 * GeofenceManager singleton.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.google.android.gms.location.ActivityRecognitionResult;

public class ActivityRecognitionJobIntentService extends JobIntentService {

    public static void enqueueWork(Context context, Intent work) {
        // Work for this service is always enqueued with the fixed job id 1452.
        enqueueWork(context, ActivityRecognitionJobIntentService.class, 1452, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        AlarmLogger.d("onHandleWork");
        // Intents that carry no recognition result are ignored.
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            GeofenceManager.getInstance().updateLatestActivity(result);
        }
    }

}
