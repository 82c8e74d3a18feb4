/*
 * Static helpers for identity strings and version or capability checks, layered on
 * BaseVersionUtils. The identifiers are read from the application's session info adapter, so that
 * session info must be populated before getDeviceUid or getTfaUid give meaningful values. The
 * geo-services check reads the global application instance rather than a passed-in one.
 */
package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.BuildConfig;
import com.lorvirio.alarmmobile.android.feature.geoservices.permission.MobileLocationPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.util.BaseVersionUtils;

import net.java.truelicense.obfuscate.ObfuscatedString;

public class VersionUtils extends BaseVersionUtils
{
    public static String getHaiku()
    {

        String haiku = new ObfuscatedString(BuildConfig.OBFUSCATED_HAIKU).toString();


        return haiku;
    }


    public static String getDeviceUid(AlarmApplication application)
    {
        return application.getSessionInfoAdapter().getInstallationUid();
    }


    /**
     * Joins the installation UID and the extra value with a colon: "abc" and "x1" give "abc:x1". A
     * null extra value gives "abc:null" through Java string concatenation.
     */
    private static String getDeviceUid(AlarmApplication application, String optionalValue)
    {
        return application.getSessionInfoAdapter().getInstallationUid() + ":" + optionalValue;
    }


    /**
     * The two-factor identifier is the installation UID qualified by the session's TFA UID, so it
     * changes when either part changes.
     */
    public static String getTfaUid(AlarmApplication application)
    {
        return getDeviceUid(application, application.getSessionInfoAdapter().getTfaUid());
    }

    public static String getBuildString()
    {
        return "4.7";
    }

    public static boolean supportsGeoServices()
    {
        // Geo services count as supported only when the location checker finds the currently
        // selected permissions manager sufficient.
        return new MobileLocationPermissionsChecker().hasSufficientPermissions(AlarmMobile.getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager());
    }

    public static boolean versionRequiresNotificationChannels()
    {
        // Notification channels are tied to Android 8.0 (Oreo) or newer through the base class
        // check.
        return isVersionAtLeastOreo();
    }
}
