package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

/**
 * How a sound setting is reported to the server: not sent, left at the default, or chosen by the
 * user.
 */
public enum ClientCustomPushSoundTypeEnum {
    NOT_SET(0),
    USE_DEFAULT_SETTING(1),
    USER_SELECTED(2);

    /**
     * This number is what gets sent, so each constant's value must stay fixed.
     */
    private final int value;

    private ClientCustomPushSoundTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
