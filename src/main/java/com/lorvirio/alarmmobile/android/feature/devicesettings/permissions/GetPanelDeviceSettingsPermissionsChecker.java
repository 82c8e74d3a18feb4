/*
 * Gates the panel settings feature on the customer's permissions. It makes one lookup on the
 * PermissionsManager passed in, and asks only for the read flag.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.permissions;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The panel settings screens need read access to CAN_MODIFY_PANEL_SETTINGS_USING_APP.
 */
public class GetPanelDeviceSettingsPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        return permissionsManager.hasReadPermissions(PermissionEnum.CAN_MODIFY_PANEL_SETTINGS_USING_APP);
    }
}
