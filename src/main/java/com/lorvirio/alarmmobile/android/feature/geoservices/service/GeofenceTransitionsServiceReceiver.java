/*
 * Broadcast receiver that geofence transitions are delivered to. It builds the PendingIntent
 * GeofenceManager registers and passes each received intent to GeofenceTransitionsJobIntentService
 * for background handling.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeofenceTransitionsServiceReceiver extends BroadcastReceiver
{
    public static PendingIntent getGeofenceBroadcastPendingIntent(Context context)
    {
        Intent intent = new Intent(context, GeofenceTransitionsServiceReceiver.class);

        // The same explicit intent, request code 0 and FLAG_UPDATE_CURRENT yield a matching
        // PendingIntent on each call.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        GeofenceTransitionsJobIntentService.enqueueWork(context, intent);
    }
}
