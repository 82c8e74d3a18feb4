package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * Push notification settings of this device: read access to CAN_ENABLE_DEVICE_NOTIFICATIONS lets
 * the user see them, write access lets the user change them.
 */
public class FCMPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // The feature is shown to users who may only look. Editing is checked separately by
        // canEditDeviceNotificationSettings.
        return canViewDeviceNotificationSettings(permissionsManager);
    }

    public boolean canViewDeviceNotificationSettings(PermissionsManager permissionsManager) {
        return permissionsManager.hasReadPermissions(PermissionEnum.CAN_ENABLE_DEVICE_NOTIFICATIONS);
    }

    public boolean canEditDeviceNotificationSettings(PermissionsManager permissionsManager) {
        // Write access alone decides editing; read access is not checked again here.
        return permissionsManager.hasWritePermissions(PermissionEnum.CAN_ENABLE_DEVICE_NOTIFICATIONS);
    }
}
