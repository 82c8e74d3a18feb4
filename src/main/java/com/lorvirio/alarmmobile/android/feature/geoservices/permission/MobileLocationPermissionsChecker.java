/*
 * Passes when the given PermissionsManager reports read access to mobile location.
 * GeoServicesPermissionsChecker, used for switching tracking on or off, asks for write access to
 * the same permission instead.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Geo services are offered to customers with read access to MOBILE_LOCATION.
 */
public class MobileLocationPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.MOBILE_LOCATION);
    }
}
