package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

/**
 * Base of the classes that hand out resources for one setting (a country's wording, say): it
 * keeps the context the strings are read from.
 */
public abstract class BaseResources
{
    private final Context mContext;

    public BaseResources(Context context)
    {
        mContext = context;
    }

    protected String getString(int resId)
    {
        // Strings come in the context's current language.
        return mContext.getString(resId);
    }
}
