package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

/**
 * Keeps the locale the user chose for the app in its own private preferences file.
 */
public class LocalePreferencesAdapter extends BasePreferencesAdapter
{
    private static final String PREFERRED_LANGUAGE_KEY = "PREFERRED_LANGUAGE_KEY";
    private static final String PREFERRED_COUNTRY_KEY = "PREFERRED_COUNTRY_KEY";

    public LocalePreferencesAdapter(Context context)
    {
        super(context.getSharedPreferences("LOCALE_PREFERENCE_KEY",
                Context.MODE_PRIVATE));
    }

    public void savePreferredLocale(String language, String country)
    {
        putString(PREFERRED_LANGUAGE_KEY, language);
        // Two separate edits; a null argument removes that key.
        putString(PREFERRED_COUNTRY_KEY, country);
    }

    /** @return the language chosen, or null when the phone's is used */
    public String getPreferredLanguage()
    {
        return getString(PREFERRED_LANGUAGE_KEY, null);
    }

    public String getPreferredCountry()
    {
        // Unlike the language, an unset country reads as an empty string, not null.
        return getString(PREFERRED_COUNTRY_KEY, "");
    }
}
