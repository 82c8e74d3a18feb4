package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

/**
 * What an audio source is doing. The int values are the ones the server sends and the ones
 * written to parcels.
 */
public enum SourcePlayStateEnum {
    UNKNOWN(0),
    PLAY(1),
    PAUSE(2),
    STOP(3);

    private final int mValue;

    SourcePlayStateEnum(int value) {
        mValue = value;
    }

    /**
     * Sent as the PlayState value of play-state commands, e.g. PAUSE goes out as "2".
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Values the app does not know give UNKNOWN.
     */
    public static SourcePlayStateEnum fromInt(int value) {
        // Unknown numbers give UNKNOWN rather than an exception.
        for (SourcePlayStateEnum state : values()) {
            if (state.mValue == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
