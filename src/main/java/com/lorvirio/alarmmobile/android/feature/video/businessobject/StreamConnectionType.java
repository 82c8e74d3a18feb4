package com.lorvirio.alarmmobile.android.feature.video.businessobject;

/**
 * How a recording device's stream is reached.
 */
public enum StreamConnectionType {
    /**
     * fromInt compares these numbers, not ordinals; an added constant needs a distinct number to
     * be found.
     */
    NO_STREAM(0),
    VPN(1),
    DIRECT(2);

    private final int value;

    StreamConnectionType(int newValue) {
        value = newValue;
    }

    /**
     * A value matching no constant falls back to NO_STREAM.
     */
    public static StreamConnectionType fromInt(int i) {
        for (StreamConnectionType e : values()) {
            if (e.getValue() == i) return e;
        }

        return NO_STREAM;
    }

    public int getValue() {
        return value;
    }
}
