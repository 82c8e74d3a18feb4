package com.lorvirio.alarmmobile.android.feature.geoservices.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.geoservices.database.LocationPreferencesAdapter;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

/**
 * Listener for geofence transition changes.
 * <p>
 * Receives geofence transition events from Location Services in the form of an Intent containing the transition
 * type and geofence id(s) that triggered the transition. Enter and exit transitions are passed on
 * to the GeofenceManager.
 */
public class GeofenceTransitionsJobIntentService extends JobIntentService
{
    public static void enqueueWork(Context context, Intent intent) {
        // 1252 is the job id for this service's work. JobIntentService expects one fixed id per
        // service class.
        enqueueWork(context, GeofenceTransitionsJobIntentService.class, 1252, intent);
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        AlarmLogger.d("onHandleWork");

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent == null)
        {
            AlarmLogger.e("geofencingEvent from intent was null");
        }
        else if (geofencingEvent.hasError())
        {
            // GEOFENCE_NOT_AVAILABLE means the registered fences are gone, so clearing the added
            // flag lets the next update() register them again.
            if (geofencingEvent.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)
            {
                LocationPreferencesAdapter adapter = new LocationPreferencesAdapter(AlarmMobile.getApplicationInstance());
                adapter.clearGeoFencesAdded();
            }

            AlarmLogger.w("Error in geofencing event. Error code = " + geofencingEvent.getErrorCode());
        }
        else
        {
            // Get the transition type.
            int geofenceTransition = geofencingEvent.getGeofenceTransition();

            AlarmLogger.d("Found geofence transition: " + geofenceTransition);

            // Test that the reported transition was of interest.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                    geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT)
            {
                GeofenceManager.getInstance().updateTriggeredGeofences(geofencingEvent);
            }
        }
    }
}
