/*
 * Reduces the dealer portal decision to a single read check, with no fields, so the answer depends
 * only on the given manager.
 */
package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * The dealer portal card needs read access to MY_DEALER_PORTAL.
 */
public class MyDealerPortalPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // A write-only grant would not pass, as only read access is asked for.
        return permissionsManager.hasReadPermissions(PermissionEnum.MY_DEALER_PORTAL);
    }
}
