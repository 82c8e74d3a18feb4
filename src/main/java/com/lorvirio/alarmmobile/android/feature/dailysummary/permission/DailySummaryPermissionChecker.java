/*
 * Allows the daily summary feature only when the permissions manager reports read permission for
 * VIEW_DAILY_SUMMARY; no other permission is checked.
 */
package com.lorvirio.alarmmobile.android.feature.dailysummary.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

public class DailySummaryPermissionChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_DAILY_SUMMARY);
    }

}
