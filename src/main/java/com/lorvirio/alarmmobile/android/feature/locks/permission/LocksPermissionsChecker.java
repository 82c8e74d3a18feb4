/*
 * Decides whether the locks feature is available by asking the permissions manager for one read
 * grant and returning its answer unchanged.
 */
package com.lorvirio.alarmmobile.android.feature.locks.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The locks card and screen need read access to ZWAVE_LOCKS.
 */
public class LocksPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        // Only read access is checked; whether lock commands may be sent is not decided here.
        return permissionsManager.hasReadPermissions(PermissionEnum.ZWAVE_LOCKS);
    }
}
