/*
 * Grants the in-app login information web view only when the selected permissions manager reports
 * read permission for LOGIN_INFORMATION_IN_APP.
 */
package com.lorvirio.alarmmobile.android.feature.logininformation.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

public class LoginInformationWebViewPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        // Read access to this one permission is the only condition checked.
        return permissionsManager.hasReadPermissions(PermissionEnum.LOGIN_INFORMATION_IN_APP);
    }
}
