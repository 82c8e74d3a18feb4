package com.lorvirio.alarmmobile.android.feature.geoservices.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Reads the device settings that make location tracking less reliable: wifi, the location mode and
 * battery optimisation.
 */
public class AndroidServiceManager
{
    private Context mContext;

    public AndroidServiceManager(Context context)
    {
        // The application context keeps this object from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    public boolean isWifiEnabled()
    {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // A missing wifi service reads as wifi off.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * One of the Settings.Secure.LOCATION_MODE_* values; LOCATION_MODE_OFF when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public int getLocationServicesMode()
    {
        // The suppression covers the deprecation of this setting on newer platforms.
        return Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
    }

    /** True while the device-wide battery saver is on. */
    public boolean isBatteryOptimizationOnForDevice()
    {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // A missing power service reads as battery saver off.
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    /** True when the system may restrict this app in the background (Android 6 and later). */
    public boolean isBatteryOptimizationOnForApp()
    {
        // isIgnoringBatteryOptimizations exists only from Android 6, and earlier platforms have no
        // per-app optimisation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName());
    }
}
