/*
 * Names the camera types; each constant keeps an int value, while CameraModel parcels them by
 * ordinal.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public enum CameraTypeEnum {

    ADC(0),
    PANASONIC(1),
    SKYBELL(2),
    LG(3),
    HIKVISION(4),
    LITEON(5),
    SAMSUNG(6),
    SERCOMM(7);

    private final int value;

    private CameraTypeEnum(int newValue)
    {
        value = newValue;
    }

}
