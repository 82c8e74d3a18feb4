package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Upsell offers are shown only with read access to VIEW_UPSELL_OFFERS.
 */
public class UpsellPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Read access alone decides whether upsell offers are shown.
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_UPSELL_OFFERS);
    }
}
