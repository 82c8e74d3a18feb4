package com.lorvirio.alarmmobile.android.businessobject;

/**
 * Panel setting groups; NOT_SET stands for no group, as on a single-setting screen.
 */
public enum MobileSettingCategoryEnum {
    /**
     * The only group. Its code -1 marks the absence of a group.
     */
    NOT_SET(-1);

    private final int mValue;

    MobileSettingCategoryEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
