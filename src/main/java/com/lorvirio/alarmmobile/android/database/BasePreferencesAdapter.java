/*
 * Wraps a SharedPreferences instance chosen by the subclass and gives it protected typed getters
 * and setters, each taking the default to return when the key is absent. Every write opens its own
 * editor and calls apply, so the new value is seen by later reads at once while the disk write
 * happens in the background. Two puts in a row are two separate edits, not one batch.
 */
package com.lorvirio.alarmmobile.android.database;

import android.content.SharedPreferences;

/**
 * Typed access to one private preferences file; subclasses choose the file and the keys.
 */
public abstract class BasePreferencesAdapter
{
    /**
     * Set once in the constructor; every helper below reads or writes through this one instance.
     */
    private SharedPreferences mSharedPreferences;

    public BasePreferencesAdapter(SharedPreferences sharedPreferences)
    {
        mSharedPreferences = sharedPreferences;
    }

    protected String getString(String key, String defaultValue)
    {
        return mSharedPreferences.getString(key, defaultValue);
    }

    protected void putString(String key, String value)
    {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    protected int getInt(String key, int defaultValue)
    {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    protected void putInt(String key, int value)
    {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    protected boolean getBoolean(String key, boolean defaultValue)
    {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    protected void putBoolean(String key, boolean value)
    {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    protected boolean contains(String key)
    {
        return mSharedPreferences.contains(key);
    }

    protected void remove(String key)
    {
        mSharedPreferences.edit().remove(key).apply();
    }
}
