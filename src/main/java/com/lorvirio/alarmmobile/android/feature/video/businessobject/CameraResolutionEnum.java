package com.lorvirio.alarmmobile.android.feature.video.businessobject;

/**
 * Stream quality asked for when opening a continuous recording stream.
 */
public enum CameraResolutionEnum {
    /**
     * fromInt matches on these numbers, not on the ordinals, so changing one changes how every
     * stored or received value maps.
     */
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    private final int value;

    CameraResolutionEnum(int newValue) {
        value = newValue;
    }

    /**
     * A value matching no constant falls back to MEDIUM.
     */
    public static CameraResolutionEnum fromInt(int i) {
        for (CameraResolutionEnum e : values()) {
            if (e.getValue() == i) return e;
        }

        return MEDIUM;
    }

    public int getValue() {
        return value;
    }
}
