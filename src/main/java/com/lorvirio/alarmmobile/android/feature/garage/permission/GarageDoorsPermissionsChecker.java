/*
 * Gates the garage doors feature by asking the given PermissionsManager for read access only.
 * GarageDoorsFragment checks write access separately before a door row can open the command
 * dialog.
 */
package com.lorvirio.alarmmobile.android.feature.garage.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The garage doors card and screen need read access to GARAGE_DOORS.
 */
public class GarageDoorsPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        return permissionsManager.hasReadPermissions(PermissionEnum.GARAGE_DOORS);
    }
}
