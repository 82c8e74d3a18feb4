package com.lorvirio.alarmmobile.android.businessobject;

/**
 * Access level the server grants for one permission or setting.
 */
public enum PermissionValueEnum {
    NONE(0),
    READ_ONLY(1),
    READ_WRITE(2);

    private final int value;

    private PermissionValueEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown code yields NONE, so callers need no null check.
     */
    public static PermissionValueEnum fromInt(int value) {
        for (PermissionValueEnum pv : values()) {
            // For example, 2 gives READ_WRITE, and 3 or -1 give NONE.
            if (pv.getValue() == value)
                return pv;
        }
        return NONE;
    }
}
