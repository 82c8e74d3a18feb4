/*
 * Maps the integer codes 0 and 1 to the camera and doorbell view holder types.
 */
package com.lorvirio.alarmmobile.android.feature.video.common.view;

public enum VideoViewHolderTypeEnum {
    CAMERA(0),
    DOORBELL(1);

    private final int value;

    private VideoViewHolderTypeEnum(int newValue) {
        this.value = newValue;
    }

    public static VideoViewHolderTypeEnum fromInt(int state) {
        for (VideoViewHolderTypeEnum cls : values()) {
            if (cls.getValue() == state) return cls;
        }

        // Any unmatched code, such as 5, yields CAMERA rather than null.
        return VideoViewHolderTypeEnum.CAMERA;
    }

    public int getValue() {
        return value;
    }
}
