/*
 * Answers the PermissionsChecker question for the water card by delegating to the permissions
 * manager. The result is exactly its read-permission answer for the water-device permission, with
 * no other condition.
 */
package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * The water card needs read access to VIEW_CONTROL_WATER_DEVICES.
 */
public class WaterPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_CONTROL_WATER_DEVICES);
    }
}
