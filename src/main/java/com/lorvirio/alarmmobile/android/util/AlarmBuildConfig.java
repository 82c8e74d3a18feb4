/*
 * Supplies build flags to the core web-service layer: every debug and server check returns false,
 * except the temporary test server check, which is true when the base test URL contains the second
 * test server string.
 */
package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;

public class AlarmBuildConfig implements BuildConfigHelper {

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean debugUsesDevServer() {
        return false;
    }

    @Override
    public boolean debugUsesLocalServer() {
        return false;
    }

    @Override
    public boolean debugUsesTestServer() {
        return false;
    }

    @Override
    public boolean debugUsesTempTestServer() {
        return AlarmMobileSettings.baseTestUrl.contains(AlarmMobileSettings.testServer2);
    }
}
