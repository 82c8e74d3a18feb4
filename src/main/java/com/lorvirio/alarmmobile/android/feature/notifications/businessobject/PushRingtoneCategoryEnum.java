package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

/**
 * Kind of sound chosen for a push notification. Only TYPE_RINGTONE uses a ringtone URI; TYPE_SIREN
 * plays the app's own siren sound.
 */
public enum PushRingtoneCategoryEnum {
    /**
     * These values are stored and read back by fromInt, so keep them unchanged when constants are
     * added or reordered.
     */
    TYPE_RINGTONE(0),
    TYPE_VIBRATE(1),
    TYPE_SILENT(2),
    TYPE_SIREN(3);

    /**
     * The stored value of the choice; fromInt reads it back.
     */
    private final int value;

    private PushRingtoneCategoryEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value yields TYPE_RINGTONE, which with no URI means the default sound.
     */
    public static PushRingtoneCategoryEnum fromInt(int value) {
        for (PushRingtoneCategoryEnum category : values()) {
            if (category.getValue() == value)
                return category;
        }
        // Unknown values fall back to TYPE_RINGTONE instead of null, so callers need no null
        // check. For example, fromInt(7) gives TYPE_RINGTONE.
        return TYPE_RINGTONE;
    }
}
