package com.lorvirio.alarmmobile.android.feature.imagesensor.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Image sensor screens need read access to VIEW_IMAGE_SENSOR_IMAGES; asking a sensor to upload an
 * image needs write access to REQUEST_IMAGE_SENSOR_UPLOAD.
 */
public class ImageSensorPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Read access alone opens the screens; the upload check is separate, so a viewer may still
        // lack upload rights.
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_IMAGE_SENSOR_IMAGES);
    }

    /**
     * Not part of PermissionsChecker, so callers need this concrete type to ask it.
     */
    public boolean hasRequestUploadsPermission(PermissionsManager permissionsManager) {
        return permissionsManager.hasWritePermissions(PermissionEnum.REQUEST_IMAGE_SENSOR_UPLOAD);
    }
}
