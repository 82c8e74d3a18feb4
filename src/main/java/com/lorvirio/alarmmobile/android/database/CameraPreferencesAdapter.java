package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

/**
 * Keeps the camera settings JSON and the pan-tilt instruction flag in their own private
 * preferences file.
 */
public class CameraPreferencesAdapter extends BasePreferencesAdapter implements CameraSettingsAdapter
{
    private static final String ALL_CUSTOMERS_VIDEO_CAMERA_SETTINGS_KEY = "ALL_CUSTOMERS_VIDEO_CAMERA_SETTINGS_KEY";
    private static final String SHOWN_PANTILT_INSTRUCTION_DIALOG_KEY = "SHOWN_PANTILT_INSTRUCTION_DIALOG_KEY";

    public CameraPreferencesAdapter(Context context)
    {
        // Fixed file name; a new name starts with no camera settings and shows the pan-tilt dialog
        // again.
        super(context.getSharedPreferences("CAMERA_PREFERENCE_KEY",
                Context.MODE_PRIVATE));
    }

    @Override
    public String getAllCustomersVideoCameraSettings()
    {
        // An empty object, not an empty string, so the manager always parses a settings tree.
        return getString(ALL_CUSTOMERS_VIDEO_CAMERA_SETTINGS_KEY, "{}");
    }

    @Override
    public void saveAllCustomersVideoCameraSettings(String json)
    {
        putString(ALL_CUSTOMERS_VIDEO_CAMERA_SETTINGS_KEY, json);
    }

    @Override
    public boolean hasShownPantiltInstructionDialog()
    {
        return getBoolean(SHOWN_PANTILT_INSTRUCTION_DIALOG_KEY, false);
    }

    @Override
    public void showedPantiltInstructionDialog()
    {
        // Only ever set to true in this class, so once shown the flag stays set.
        putBoolean(SHOWN_PANTILT_INSTRUCTION_DIALOG_KEY, true);
    }
}
