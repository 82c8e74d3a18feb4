package com.lorvirio.alarmmobile.android.feature.geoservices.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Turning location tracking of this phone on or off needs write access to MOBILE_LOCATION.
 */
public class GeoServicesPermissionsChecker implements PermissionsChecker
{
    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
    {
        // Write access is required; read access alone passes MobileLocationPermissionsChecker but
        // not this one.
        return permissionsManager.hasWritePermissions(PermissionEnum.MOBILE_LOCATION);
    }
}
