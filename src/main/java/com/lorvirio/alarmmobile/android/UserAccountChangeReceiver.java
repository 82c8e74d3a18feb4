package com.lorvirio.alarmmobile.android;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvirio.alarmmobile.android.database.WidgetPreferencesAdapter;

/**
 * Told by the app and by the widget service when the user is logged out; it has every home-screen
 * widget redrawn in the logged-out state, so a widget no longer offers to run a scene.
 */
public class UserAccountChangeReceiver extends BroadcastReceiver
{
    public static final String ACTION_LOGGED_OUT = "com.lorvirio.alarmmobile.android.LOGGED_OUT";

    // WidgetProvider update type that draws the widgets as logged out (2 restores them).
    private static final int WIDGET_UPDATE_TYPE_LOGGED_OUT = 1;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only the logged-out action is handled; any other broadcast reaching this receiver is
        // ignored.
        if (intent == null || !ACTION_LOGGED_OUT.equals(intent.getAction()))
        {
            return;
        }

        int[] appWidgetIds = new WidgetPreferencesAdapter(context).getWidgetIds();
        // No stored widgets, so nothing to redraw and no broadcast is sent.
        if (appWidgetIds == null || appWidgetIds.length == 0)
        {
            return;
        }

        Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, WidgetProvider.class);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Type 1 makes WidgetProvider draw the widgets logged out even while the application still
        // reports a logged-in user, and keeps it from recording the ids again.
        updateIntent.putExtra(WidgetRequestJobIntentService.WIDGET_UPDATE_TYPE, WIDGET_UPDATE_TYPE_LOGGED_OUT);
        context.sendBroadcast(updateIntent);
    }
}
