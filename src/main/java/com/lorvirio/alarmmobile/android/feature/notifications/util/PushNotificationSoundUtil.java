package com.lorvirio.alarmmobile.android.feature.notifications.util;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Builds notification sound URIs that point at raw resources in this app's own package.
 */
public class PushNotificationSoundUtil
{
    /**
     * URI of a sound bundled in the app's raw resources, e.g.
     * "android.resource://com.example.app/2131623936", usable as a notification sound.
     */
    public static String getPushSoundUriAsString(Context context, int rawResourceId)
    {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + rawResourceId;
    }
}
