package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * A solar-only customer gets the solar dashboard instead of the alarm one.
 */
public class SolarDashboardPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Read access to SOLAR_ONLY gives true; without it the result is false.
        return permissionsManager.hasReadPermissions(PermissionEnum.SOLAR_ONLY);
    }
}
