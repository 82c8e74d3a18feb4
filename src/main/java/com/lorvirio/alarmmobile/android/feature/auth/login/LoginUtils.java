package com.lorvirio.alarmmobile.android.feature.auth.login;

import android.content.Intent;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;

/**
 * Utility methods for various Login use cases.
 */
public class LoginUtils {
    /**
     * Determines if we should include the dashboard in the login request or not
     *
     * @param launchingIntent intent that is launching the screen
     * @return true, if dashboard info should be included in the login WS request
     */
    static boolean shouldIncludeDashboardInLoginRequest(Intent launchingIntent) {
        // Without an intent, or with an unrecognised launch code, the dashboard is still
        // requested.
        boolean includeDashboard = true;

        if (launchingIntent != null) {
            // -1 means no launch target and is grouped with the codes that request the dashboard.
            final int extra = launchingIntent.getIntExtra("ACTIVITY_TO_LAUNCH", -1);
            switch (extra) {
                // request dashboard
                case -1:
                case 1:
                case 8:
                case 15:
                case 20:
                case 21:
                    break;
                // don't request dashboard
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 16:
                case 19:
                case 22:
                case 23:
                    includeDashboard = false;
                    break;
                default:
                    // Unknown codes are only logged and keep includeDashboard true, so a new code
                    // must be added to one of the lists above to skip the dashboard.
                    AlarmLogger.w("Unknown or unexpected push notification LAUNCH flag: " + extra);
            }
        }
        return includeDashboard;
    }

    /**
     * Checks that a new login token is not empty and not the same as we already are using.
     *
     * @param newLoginAsToken new token
     * @param currentLoginAsToken current token
     * @return true if the new token should be used in login.
     */
    static boolean newLoginAsLoginTokenIsValid(String newLoginAsToken, String currentLoginAsToken) {
        // A null current token with a non-empty new token counts as valid, since equals(null)
        // returns false.
        return !StringUtils.isNullOrEmpty(newLoginAsToken) && !newLoginAsToken.equals(currentLoginAsToken);
    }
}
