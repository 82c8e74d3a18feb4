package com.lorvirio.alarmmobile.android.feature.auth.applinks;

import android.content.Intent;

import java.util.Map;

/**
 * Turns an app link opened into the app (a customer site URL with a "web/deep-redirect/" path, or
 * a login-as link "web/login-as?token=...&action=...") into the launch extras the sign-in screen
 * acts on and passes on to the main screen.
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
        final boolean loginAs = link != null && link.contains("web/login-as");
        // Only VIEW intents whose data holds one of the two link paths are handled. Any other
        // intent is left untouched.
        if ( !Intent.ACTION_VIEW.equals(intent.getAction()) || link == null || !(loginAs || link.contains("web/deep-redirect/")) )
        {
            return false;
        }

        final AppLinkParser parser = new AppLinkParser();
        // Values that are not Integer or Long must be Strings, or the cast below throws.
        final Map<String, Object> extras = loginAs ? parser.getLoginAsIntentExtrasMap(link) : parser.getAppLinkIntentExtrasMap(link);
        for ( Map.Entry<String, Object> extra : extras.entrySet() )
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
        // With the data dropped, a second call on the same intent returns false, so the link acts
        // only once.
        intent.setData(null);
        return true;
    }
}
