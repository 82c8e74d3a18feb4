/*
 * Sends the DISARM_CANCEL_VERIFY_ALARM action synchronously through LocalBroadcastManager, so a
 * registered card receiver hides the card before dispatch returns.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class DisarmBroadcastDispatcher
{
    public void dispatch(final Context context)
    {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcastSync(new Intent("DISARM_CANCEL_VERIFY_ALARM"));
    }
}
