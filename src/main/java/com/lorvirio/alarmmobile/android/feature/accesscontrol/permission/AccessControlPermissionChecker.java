/*
 * Lets access control screens and cards show only when the selected account can read
 * ACCESS_CONTROL.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Access control screens need read access to ACCESS_CONTROL.
 */
public class AccessControlPermissionChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Write permission is not needed here; what a user may change is checked elsewhere.
        return permissionsManager.hasReadPermissions(PermissionEnum.ACCESS_CONTROL);
    }
}
