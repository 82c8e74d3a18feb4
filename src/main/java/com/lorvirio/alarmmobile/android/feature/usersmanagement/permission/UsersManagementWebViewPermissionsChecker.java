/*
 * Allows the in-app users-management web view only when the permissions manager reports read
 * permission for USERS_MANAGEMENT_IN_APP; no other permission is consulted.
 */
package com.lorvirio.alarmmobile.android.feature.usersmanagement.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

public class UsersManagementWebViewPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        return permissionsManager.hasReadPermissions(PermissionEnum.USERS_MANAGEMENT_IN_APP);
    }
}
