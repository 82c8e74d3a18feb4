/*
 * Builds a single-button informational dialog entirely from fragment arguments.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * Shown once, the first time a pan/tilt camera is streamed: explains that dragging on the video
 * moves the camera.
 */
public class PantiltInstructionDialog extends AlarmDialogFragmentNew {

    /**
     * No negative button is set, so the only results are the positive button and a cancel. The tag
     * and request code tell which listener receives them.
     */
    public static PantiltInstructionDialog newInstance(String tag, int requestCode) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("request_code", requestCode);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        args.putInt("title_resource_id", R.string.pantilt_instruction_title);
        args.putInt("message_resource_id", R.string.pantilt_instruction_message);
        args.putInt("positive_button_resource_id", R.string.okay);
        args.putBoolean("cancelable", true);

        PantiltInstructionDialog dialog = new PantiltInstructionDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
