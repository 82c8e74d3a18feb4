package com.lorvirio.alarmmobile.android.businessobject;

/**
 * An enum to determine what value is being set dynamically for playback Urls
 */
public enum SVRDynamicPlaybackUrlEnum {

    /**
     * Returned by fromValue for any unmatched int; -1 keeps it apart from the real codes 0 to 2.
     */
    UNKNOWN(-1),
    SPEED(0),
    START_TIME(1),
    END_TIME(2);

    private final int value;

    private SVRDynamicPlaybackUrlEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; any value other than 0, 1 or 2 yields UNKNOWN, never null.
     */
    public static SVRDynamicPlaybackUrlEnum fromValue(int value) {
        for (SVRDynamicPlaybackUrlEnum svrdpue : values()) {
            if (svrdpue.getValue() == value)
                return svrdpue;
        }
        return UNKNOWN;
    }

}
