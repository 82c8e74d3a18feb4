/*
 * Video device kinds; CameraModel parcels them by ordinal, so constant order matters.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public enum VideoDeviceTypeEnum {

    ADC_CAMERA(0),
    DOORBELL(1),
    SVR(2);

    private final int value;

    private VideoDeviceTypeEnum(int newValue)
    {
        value = newValue;
    }
}
