package com.lorvirio.alarmmobile.android.feature.security.businessobject;

/**
 * Option that may go with an arming command, as sent in the ";"-joined "ao" and "v" attributes.
 */
public enum ArmingOptionEnum {
    /**
     * These ints are the values in the "ao" and "v" attributes. fromInt matches on them, so each
     * must stay unique.
     */
    BYPASS(1),
    NO_ENTRY_DELAY(2),
    SILENT_ARMING(3),
    NIGHT_ARMING(4);

    private final int mValue;

    ArmingOptionEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * An int that matches no option throws IllegalArgumentException, which the option parsers
     * catch and turn into an empty option set.
     */
    public static ArmingOptionEnum fromInt(int intValue) {
        // This is a linear scan, which is cheap with four constants; the first match wins.
        for (ArmingOptionEnum value : values()) {
            if (value.getValue() == intValue) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown arming option " + intValue);
    }
}
