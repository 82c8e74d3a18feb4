/*
 * Status of a system reminder card, each status paired with a fixed int code; fromInt maps a code
 * back to its status.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.businessobject;

public enum SystemReminderCardStatusEnum {
    UNKNOWN(0),
    RUNNING(1),
    FAILED(2),
    SUCCESS(3);

    private final int value;

    SystemReminderCardStatusEnum(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code without a match becomes UNKNOWN instead of failing. For example, 7 maps to UNKNOWN,
     * as does 0.
     */
    public static SystemReminderCardStatusEnum fromInt(int intValue) {
        for (SystemReminderCardStatusEnum enumVal : SystemReminderCardStatusEnum.values()) {
            if (enumVal.getValue() == intValue) {
                return enumVal;
            }
        }
        return UNKNOWN;
    }
}
