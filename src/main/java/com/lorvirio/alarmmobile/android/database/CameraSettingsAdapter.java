package com.lorvirio.alarmmobile.android.database;

/**
 * Storage behind LocalCameraSettingsManager: every customer's camera settings as one JSON string,
 * and whether the pan-tilt instructions have been shown.
 */
public interface CameraSettingsAdapter
{
    /**
     * Never empty: with nothing stored this is an empty JSON object.
     */
    String getAllCustomersVideoCameraSettings();
    /**
     * Replaces the whole stored string, so pass the full tree; saving one customer's part would
     * drop the others.
     */
    void saveAllCustomersVideoCameraSettings(String json);
    boolean hasShownPantiltInstructionDialog();
    void showedPantiltInstructionDialog();
}
