/*
 * Gates live streaming alone; unlike VideoPermissionsChecker, access to saved clips does not stand
 * in for live access here.
 */
package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Live streaming needs read access to VIEW_LIVE_VIDEO.
 */
public class LiveVideoPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Only read access counts; write access is not consulted.
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_LIVE_VIDEO);
    }
}
