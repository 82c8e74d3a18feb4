/*
 * Gates the event message feature on one check: the user passes only when the permissions manager
 * reports read permission for viewing event messages.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.permissions;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Permissions Checker for the EventMessage feature
 */
public class EventMessagePermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_EVENT_MESSAGE);
    }

}
