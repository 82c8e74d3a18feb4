package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

import android.net.Uri;

/**
 * One entry of the push sound list: its category, the name shown to the user and, for ringtones
 * and the siren, the sound's URI.
 */
public class PushRingtone
{
    private PushRingtoneCategoryEnum mType;
    private String mName;
    private Uri mUri;

    /**
     * uri may be null, in which case getUriString returns null.
     */
    public PushRingtone(PushRingtoneCategoryEnum type, String name, Uri uri)
    {
        mType = type;
        mName = name;
        mUri = uri;
    }

    public PushRingtoneCategoryEnum getType()
    {
        return mType;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Null for entries without a URI (default, vibrate, silent).
     */
    public String getUriString()
    {
        return mUri != null ? mUri.toString() : null;
    }
}
