package com.lorvirio.alarmmobile.android.feature.security.businessobject;

/**
 * Arming state of a partition, as sent in the "as" attributes.
 */
public enum ArmingStateEnum {
    /**
     * UNKNOWN covers both a real 0 and any unmatched int, so after fromInt the two cannot be told
     * apart. Parcels store these ints, so they must not change.
     */
    UNKNOWN(0),
    DISARM(1),
    ARM_STAY(2),
    ARM_AWAY(3),
    ARM_NIGHT(4);

    private final int mValue;

    ArmingStateEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Any int that matches no constant maps to UNKNOWN.
     */
    public static ArmingStateEnum fromInt(int intValue) {
        for (ArmingStateEnum value : values()) {
            if (value.getValue() == intValue) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
