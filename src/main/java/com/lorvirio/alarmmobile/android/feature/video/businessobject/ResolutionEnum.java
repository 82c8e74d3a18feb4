package com.lorvirio.alarmmobile.android.feature.video.businessobject;

/**
 * Native resolution a camera records at.
 */
public enum ResolutionEnum {
    /**
     * These are the same numbers as CameraResolutionEnum; the presenter turns a native resolution
     * into a stream quality by number.
     */
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    private final int value;

    ResolutionEnum(int newValue) {
        value = newValue;
    }

    /**
     * A value matching no constant falls back to LOW.
     */
    public static ResolutionEnum fromInt(int i) {
        for (ResolutionEnum e : values()) {
            if (e.getValue() == i) return e;
        }

        return LOW;
    }

    public int getValue() {
        return value;
    }
}
