package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * The video card and camera screen are shown to users who may watch live video or saved clips.
 */
public class VideoPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Either permission is enough, so a user with only saved clips still sees the card without
        // live video.
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_LIVE_VIDEO)
                || permissionsManager.hasReadPermissions(PermissionEnum.VIEW_SAVED_VIDEO_CLIPS);
    }
}
