package com.lorvirio.alarmmobile.android.businessobject.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One camera's locally stored settings, keyed by its MAC address.
 */
public class Camera {
    @Expose
    @SerializedName("MacAddress")
    private String macAddress;

    /**
     * Gson leaves this null when the JSON has no CameraSettings, so read it through the getter.
     */
    @Expose
    @SerializedName("CameraSettings")
    private CameraSettings cameraSettings;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Never null: a camera read back from JSON without settings gets default ones.
     */
    public CameraSettings getCameraSettings() {
        // The new default is kept in the field, so changes made to it are saved with this camera.
        if (cameraSettings == null) {
            cameraSettings = new CameraSettings();
        }
        return cameraSettings;
    }

    public void setCameraSettings(CameraSettings cameraSettings) {
        this.cameraSettings = cameraSettings;
    }
}
