package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;

/**
 * Intents the app starts from several places.
 */
public class IntentUtils
{
    /**
     * The sign-in screen, brought to the top of the task, told why it is shown.
     *
     * @param actionCode read by LoginActivity from the "ACTION_CODE" extra (e.g. 100 for an expired
     *                   session, 102 for insufficient permissions)
     */
    public static Intent createLoginIntentWithAction(Context context, int actionCode)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP finishes the activities above an existing LoginActivity. SINGLE_TOP then hands
        // it the intent through onNewIntent instead of starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The key must match the one LoginActivity reads.
        intent.putExtra("ACTION_CODE", actionCode);
        return intent;
    }

    /**
     * The system settings page of this app, where the user can grant a denied permission.
     */
    public static Intent createOpenSettingsIntent(Context context)
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's name opens this app's details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
