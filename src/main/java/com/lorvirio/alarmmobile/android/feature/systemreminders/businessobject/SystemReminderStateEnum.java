/*
 * The three transitions a system reminder can take: start its action, postpone or dismiss. Each
 * has a fixed int code, read with getValue.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.businessobject;

public enum SystemReminderStateEnum {
    START_ACTION(0),
    POSTPONE(1),
    DISMISS(2);

    private final int value;

    SystemReminderStateEnum(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }
}
