/*
 * Decides the thermostats card with one read check and no state, so separate instances always
 * agree.
 */
package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * The thermostats card needs read access to ZWAVE_THERMOSTATS.
 */
public class ThermostatsPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Being allowed to view is enough here; changing a thermostat's settings is not checked.
        return permissionsManager.hasReadPermissions(PermissionEnum.ZWAVE_THERMOSTATS);
    }
}
