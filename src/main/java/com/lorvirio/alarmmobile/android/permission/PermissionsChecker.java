package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Decides whether a feature may be shown for the permissions of the selected customer.
 */
public interface PermissionsChecker {

    /**
     * Returns true when the feature may be shown. Each implementation chooses which permissions it
     * checks.
     */
    boolean hasSufficientPermissions(PermissionsManager permissionsManager);
}
