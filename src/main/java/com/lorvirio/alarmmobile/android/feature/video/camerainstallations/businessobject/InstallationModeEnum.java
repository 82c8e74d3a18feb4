/*
 * Installation modes; InstallMethodsGroupProperties parcels them by ordinal, so constant order
 * matters.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public enum InstallationModeEnum {

    AP_MODE(0),
    BLE_MODE(1),
    VPN_MODE(2);

    private final int value;

    private InstallationModeEnum (int newValue)
    {
        value = newValue;
    }
}
