/*
 * Gives each scene widget two broadcast PendingIntents aimed at this receiver, one to run its
 * scene and one to cancel that run, and forwards every broadcast it receives unchanged to
 * WidgetRequestJobIntentService. The service's static fill methods write the extras, so they match
 * the keys the service reads.
 */
package com.lorvirio.alarmmobile.android;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvirio.alarmmobile.android.businessobject.SceneWidget;

public class WidgetRequestServiceReceiver extends BroadcastReceiver
{
    public static PendingIntent getExecuteWidgetPendingIntent(Context context, SceneWidget sceneWidget)
    {
        Intent executeSceneIntent = getWidgetRequestServiceReceiverIntent(context);
        WidgetRequestJobIntentService.fillExecuteWidgetIntent(executeSceneIntent, sceneWidget);

        return getBroadcastForStartingJobServiceIntent(context, sceneWidget.getWidgetId(), executeSceneIntent);
    }

    public static PendingIntent getCancelWidgetPendingIntent(Context context, int appWidgetId)
    {
        Intent cancelSceneIntent = getWidgetRequestServiceReceiverIntent(context);
        WidgetRequestJobIntentService.fillCancelWidgetIntent(cancelSceneIntent, appWidgetId);
        cancelSceneIntent.addCategory(WidgetRequestServiceReceiver.class.getName() + ".CANCEL");

        // This uses the same request code and component as the execute intent for that widget. The
        // extra category keeps the two intents distinct, so each gets its own PendingIntent.
        return getBroadcastForStartingJobServiceIntent(context, appWidgetId, cancelSceneIntent);
    }

    private static Intent getWidgetRequestServiceReceiverIntent(Context context)
    {
        return new Intent(context, WidgetRequestServiceReceiver.class);
    }

    /**
     * The request code is the widget id. With FLAG_UPDATE_CURRENT, a repeat call for the same
     * widget and intent replaces the extras of the existing PendingIntent, so it never keeps stale
     * scene data.
     */
    private static PendingIntent getBroadcastForStartingJobServiceIntent(Context context, int requestCode, Intent intent)
    {
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent bIntent)
    {
        // The work is handed to the job service so that it runs off the receiver's main-thread
        // callback, which has to return quickly.
        WidgetRequestJobIntentService.enqueueWork(context, bIntent);
    }
}
