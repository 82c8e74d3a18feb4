package com.lorvirio.alarmmobile.android.feature.auth.applinks;

import android.content.Intent;

import java.util.Map;

/**
 * Turns an app link opened into the app (a customer site URL with a "web/deep-redirect/" path)
 * into the launch extras the sign-in screen passes on to the main screen.
 */
public class AppLinkIntentExtras
{
    private AppLinkIntentExtras()
    {
    }

    /**
     * Adds the link's extras to the intent and drops its data, so the link is handled once.
     *
     * @return true when the intent carried an app link
     */
    public static boolean addFromLink(Intent intent)
    {
        final String link = intent.getDataString();
        if ( !Intent.ACTION_VIEW.equals(intent.getAction()) || link == null || !link.contains("web/deep-redirect/") )
        {
            return false;
        }

        for ( Map.Entry<String, Object> extra : new AppLinkParser().getAppLinkIntentExtrasMap(link).entrySet() )
        {
            final Object value = extra.getValue();
            if ( value instanceof Integer )
            {
                intent.putExtra(extra.getKey(), (Integer) value);
            }
            else if ( value instanceof Long )
            {
                intent.putExtra(extra.getKey(), (Long) value);
            }
            else
            {
                intent.putExtra(extra.getKey(), (String) value);
            }
        }
        intent.setData(null);
        return true;
    }
}
