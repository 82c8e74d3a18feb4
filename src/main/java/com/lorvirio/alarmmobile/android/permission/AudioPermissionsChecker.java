package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * The audio card and screens need read access to BASIC_AUDIO_FEATURES.
 */
public class AudioPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Only read access is checked here; write access to BASIC_AUDIO_FEATURES plays no part.
        return permissionsManager.hasReadPermissions(PermissionEnum.BASIC_AUDIO_FEATURES);
    }
}
