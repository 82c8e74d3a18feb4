/*
 * Gives the same answer as ViewSavedClipsPermissionsChecker, since both check read access to the
 * same permission, while each screen keeps its own checker.
 */
package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * The saved clips list needs read access to VIEW_SAVED_VIDEO_CLIPS.
 */
public class SavedClipsHistoryPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Read access alone decides; write access is ignored.
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_SAVED_VIDEO_CLIPS);
    }
}
