package com.lorvirio.alarmmobile.android.feature.video.businessobject;

/**
 * Why a stretch of the continuous recording timeline has no video.
 */
public enum ContinuousRecordingEventType {
    /**
     * fromInt compares these numbers, not ordinals; the first match wins, so each constant needs a
     * number of its own.
     */
    VIDEO_UNAVAILABLE(0),
    CAMERA_OFFLINE(1);

    private final int value;

    ContinuousRecordingEventType(int newValue) {
        value = newValue;
    }

    /**
     * A value matching no constant falls back to VIDEO_UNAVAILABLE.
     */
    public static ContinuousRecordingEventType fromInt(int i) {
        for (ContinuousRecordingEventType e : values()) {
            if (e.getValue() == i) return e;
        }

        return VIDEO_UNAVAILABLE;
    }

    public int getValue() {
        return value;
    }
}
