package com.lorvirio.alarmmobile.android.feature.video.businessobject;

/**
 * Where a continuous recording is kept: in the cloud, or on the customer's SVR (network video recorder).
 */
public enum ContinuousVideoDeviceEnum {
    /**
     * There is no fromInt here; the numbers are only read through getValue.
     */
    CLOUD(0),
    SVR(1);

    private final int value;

    ContinuousVideoDeviceEnum(int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }
}
