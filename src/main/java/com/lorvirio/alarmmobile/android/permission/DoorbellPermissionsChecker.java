/*
 * Answers the PermissionsChecker question for doorbell screens with one read check and keeps no
 * state, so every instance gives the same answer.
 */
package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Doorbell camera screens need read access to USE_DOORBELL_CAMERA.
 */
public class DoorbellPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Write access is not looked at, so a read-only grant passes.
        return permissionsManager.hasReadPermissions(PermissionEnum.USE_DOORBELL_CAMERA);
    }
}
