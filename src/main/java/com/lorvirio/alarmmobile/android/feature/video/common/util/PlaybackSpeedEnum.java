/*
 * Lists the playback speed multipliers, formats each as a label such as "2X" and cycles from one
 * speed to the next.
 */
package com.lorvirio.alarmmobile.android.feature.video.common.util;

import java.util.Locale;

public enum PlaybackSpeedEnum {
    _1X(0, 1),
    _2X(1, 2),
    _4X(2, 4);

    private final int position;
    private final int value;

    PlaybackSpeedEnum(final int newPosition, final int newValue) {
        position = newPosition;
        value = newValue;
    }


    public int getValue() {
        return value;
    }

    public String getDisplayString() {
        return String.format(Locale.US, "%dX", getValue());
    }

    public static PlaybackSpeedEnum getNext(PlaybackSpeedEnum currentSpeed) {
        // Wraps by ordinal: _4X has ordinal 2, (2 + 1) % 3 = 0, so _1X follows.
        return values()[(currentSpeed.ordinal() + 1) % values().length];
    }
}
