/*
 * Decides whether the lights feature is available by asking the permissions manager for one read
 * grant and returning its answer unchanged.
 */
package com.lorvirio.alarmmobile.android.feature.lights.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The lights card and screen need read access to ZWAVE_LIGHTS.
 */
public class LightsPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Only the read grant is checked, so a user who may view lights but not command them still
        // passes.
        return permissionsManager.hasReadPermissions(PermissionEnum.ZWAVE_LIGHTS);
    }
}
