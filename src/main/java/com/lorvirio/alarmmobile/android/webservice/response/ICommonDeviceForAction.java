package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A device that a command can be sent to, seen only by its id and name.
 */
public interface ICommonDeviceForAction {
    /**
     * The id the command is sent to. Callers need nothing else about the device.
     */
    int getCommonDeviceId();

    String getCommonDeviceName();
}
