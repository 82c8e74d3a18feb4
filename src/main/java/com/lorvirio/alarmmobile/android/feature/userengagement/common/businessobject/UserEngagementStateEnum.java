package com.lorvirio.alarmmobile.android.feature.userengagement.common.businessobject;

/**
 * The engagement workflow that the login answer asks for ("ms"); unknown values mean none.
 */
public enum UserEngagementStateEnum {
    /**
     * These numbers are the values the server sends, so they must not be changed or reordered.
     */
    NONE(0),
    MIGRATE_READY(1),
    ONBOARDING(2);

    private final int value;

    UserEngagementStateEnum(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any unknown number, including a negative one, falls back to NONE instead of throwing.
     */
    public static UserEngagementStateEnum fromInt(int value) {
        for (UserEngagementStateEnum state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NONE;
    }
}
