/*
 * A PermissionsChecker with no state of its own: its one answer is delegated to the
 * PermissionsManager passed in, so one instance can check against any manager.
 */
package com.lorvirio.alarmmobile.android.feature.temperaturesensors;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The remote temperature sensors card needs read access to USE_REMOTE_TEMPERATURE_SENSORS.
 */
public class TemperatureSensorsPermissionChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        // Read permission alone decides; write permission is not checked.
        return permissionsManager.hasReadPermissions(PermissionEnum.USE_REMOTE_TEMPERATURE_SENSORS);
    }
}
