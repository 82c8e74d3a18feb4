/*
 * Static helpers that read android.os.Build fields and Google Play services status to describe the
 * device, gate features by API level, and decide whether an app version change counts as a major
 * update. isMajorUpdate screens the two version names and passes their first two dot-separated
 * parts to versionCompare. The TLS and trust-manager checks read only the API level or the passed
 * BuildConfigHelper flags. The class keeps no state between calls.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Arrays;

public class BaseVersionUtils {
    /**
     * Turns the numeric API level into text, so API 26 gives "26".
     */
    public static String getSdk() {
        return Integer.toString(android.os.Build.VERSION.SDK_INT);
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getReleaseVersion () {
        return Build.VERSION.RELEASE;
    }

    /**
     * toLowerCase() without a Locale uses the default locale, which is the lint warning suppressed
     * here.
     */
    @SuppressLint("DefaultLocale")
    public static String getPhoneDescription() {
        // When the model already begins with the manufacturer, ignoring case, the model is used
        // alone so the brand is not repeated: manufacturer "acme" with model "Acme 5" gives
        // capitalize("Acme 5"), while model "Z5" gives capitalize("acme") + " Z5".
        return getModel().toLowerCase().startsWith(getManufacturer().toLowerCase()) ?
                BaseStringUtils.capitalize(getModel())
                : BaseStringUtils.capitalize(getManufacturer()) + " " + getModel();
    }

    public static boolean isKindle() {
        // Both comparisons are exact and case-sensitive, so any other model from the same
        // manufacturer returns false.
        return getManufacturer().equals("Amazon") && getModel().equals("Kindle Fire");
    }

    /**
     * True on every device except the single manufacturer/model pair matched by isKindle.
     */
    public static boolean deviceSupportsFcm() {
        return !isKindle();
    }

    /**
     * Always returns 2; no device property is read.
     */
    public static int getMobileDeviceType() {
        return 2;
    }

    public static boolean playServicesUpToDate(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Any code other than SUCCESS (missing, disabled, update required and so on) gives false.
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Equal names, or a letter in either name, return false before any parsing. Otherwise only the
     * first two dot-separated parts are compared, so a change in the third part alone never counts
     * as major.
     */
    public static boolean isMajorUpdate(String oldVersionName, String newVersionName) {
        //if older version string has a letter in it, then automatically go update without showing update app notification
        if(oldVersionName.equals(newVersionName) || oldVersionName.matches(".*[a-zA-Z].*") || newVersionName.matches(".*[a-zA-Z].*")) {
            return false;
        } else if (!BaseStringUtils.isNullOrEmpty(oldVersionName) && !BaseStringUtils.isNullOrEmpty(newVersionName)
                && oldVersionName.length() >= 3 && newVersionName.length() >= 3) {
            // Example: "2.3.9" to "2.4.0" splits into ["2","3"] and ["2","4"], versionCompare
            // returns -1, and the result is true; "2.3.1" to "2.3.7" compares equal and gives
            // false.
            String[] oldVer = oldVersionName.split("\\.");
            String[] newVer = newVersionName.split("\\.");

            String[] oldVer1 = Arrays.copyOfRange(oldVer,0,2);
            String[] newVer1 = Arrays.copyOfRange(newVer,0,2);

            // Only a lower old version counts; a downgrade such as "3.0" to "2.9" gives 1 and so
            // false.
            return versionCompare(oldVer1, newVer1) < 0;
        }

        // versions too short to compare are treated as a major update
        return true;
    }

    /**
     * Skips leading parts that are equal as strings, then compares the first differing part as an
     * integer, so "10" ranks above "9". If one array runs out first, the longer one ranks higher.
     * Returns -1, 0 or 1. Example: ["1","2"] against ["1","10"] stops at index 1 and gives
     * signum(2 - 10) = -1; ["1","02"] against ["1","2"] differ as strings but compare equal as
     * numbers, giving 0.
     */
    public static int versionCompare(String[] oldVer, String[] newVer) {
        int i = 0;
        while (i < oldVer.length && i < newVer.length && oldVer[i].equals(newVer[i])) {
            i++;
        }

        if (i < oldVer.length && i < newVer.length) {
            int diff = Integer.valueOf(oldVer[i]).compareTo(Integer.valueOf(newVer[i]));
            return Integer.signum(diff);
        } else {
            return Integer.signum(oldVer.length - newVer.length);
        }
    }

    public static boolean deviceDoesNotSupportsEmberSites() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean deviceSupportsDonateClips() {
        return isVersionAtLeastKitKat();
    }

    /**
     * Covers API 18 through 21 inclusive, since LOLLIPOP_MR1 is 22.
     */
    public static boolean deviceRequiresExplicitTls12Enablement() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean deviceUsesNoCertTrustManager(BuildConfigHelper buildConfigHelper) {
        // True only in debug builds, and then for the dev or local server, or for the test server
        // when the temp test server flag is off.
        return buildConfigHelper.isDebug() &&
                (buildConfigHelper.debugUsesDevServer() || buildConfigHelper.debugUsesLocalServer() ||
                        (buildConfigHelper.debugUsesTestServer() && !buildConfigHelper.debugUsesTempTestServer()));
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isVersionAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isVersionGreaterThanLollipop() {
        // Strictly greater: API 21 gives false here but true from isVersionAtLeastLollipop.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isVersionAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isVersionAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static String KITKAT_VERSION_4_4 =  "4.4";

    /**
     * Takes a result code the caller already has. The five install, disable or version codes log
     * one message and return false, any other non-SUCCESS code logs a generic message and returns
     * false, and only SUCCESS returns true.
     */
    public static boolean isPlayServicesResultValid(int connectionResults) {
        boolean isPlayServicesValid;

        if (connectionResults == ConnectionResult.API_UNAVAILABLE ||
                connectionResults == ConnectionResult.SERVICE_DISABLED ||
                connectionResults == ConnectionResult.SERVICE_INVALID ||
                connectionResults == ConnectionResult.SERVICE_MISSING ||
                connectionResults == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            isPlayServicesValid = false;
            BaseLogger.e("Failed because play services not installed / outdated on device. " +
                    "Connection Result: " + connectionResults);
        } else if (connectionResults != ConnectionResult.SUCCESS) {
            isPlayServicesValid = false;
            BaseLogger.e("Failed to set correctly. " +
                    "Connection Result: " + connectionResults);
        } else {
            isPlayServicesValid = true;
        }

        return isPlayServicesValid;
    }
}
