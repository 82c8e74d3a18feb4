package com.lorvirio.alarmmobile.android.businessobject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers read and write questions about the permissions one customer holds. Write access implies
 * read access; a permission that is not listed grants nothing.
 */
public class PermissionsManager {

    private final Map<Integer, PermissionValueEnum> mPermissionValues = new HashMap<>();

    /**
     * @param permissionValues The access level of each permission the customer holds, keyed by the
     *                         PermissionEnum code; null means none. The map is copied.
     */
    public PermissionsManager(Map<Integer, PermissionValueEnum> permissionValues) {
        if (permissionValues != null) {
            // Copied, so later changes to the caller's map are not seen here.
            mPermissionValues.putAll(permissionValues);
        }
    }

    public boolean hasReadPermissions(PermissionEnum permission) {
        // An unlisted permission yields null, which matches neither level, so the answer is false.
        PermissionValueEnum value = mPermissionValues.get(permission.getValue());
        return value == PermissionValueEnum.READ_ONLY || value == PermissionValueEnum.READ_WRITE;
    }

    public boolean hasWritePermissions(PermissionEnum permission) {
        // READ_ONLY, NONE and an unlisted permission all give false.
        return mPermissionValues.get(permission.getValue()) == PermissionValueEnum.READ_WRITE;
    }
}
