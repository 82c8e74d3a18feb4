package com.lorvirio.alarmmobile.android.businessobject;

/**
 * Panel settings the app opens by id.
 */
public enum MobileSettingIdEnum {
    /**
     * -1 marks a setting id with no constant of its own.
     */
    UNKNOWN(-1),
    TROUBLE_BEEPS(1);

    private final int mValue;

    MobileSettingIdEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
