/*
 * Creates a two-button confirmation dialog whose whole setup lives in the fragment arguments, so
 * it is rebuilt unchanged after recreation. The listener found by the tag receives the result.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * Asks before an irrigation controller stops watering. The controller id comes back in
 * "extra_args" under "EXTRA_CONTROLLER_ID".
 */
public class IrrigationStopWateringConfirmationDialog extends AlarmDialogFragmentNew {

    /**
     * listenerFragmentTag names the listener fragment. No title key is put, so only the message is
     * configured. Cancelling is allowed, which per the listener contract reports result 0, like
     * the negative button.
     */
    public static IrrigationStopWateringConfirmationDialog newInstance(String listenerFragmentTag, int requestCode, int controllerId) {
        Bundle extraArgs = new Bundle();
        extraArgs.putInt("EXTRA_CONTROLLER_ID", controllerId);

        Bundle args = new Bundle();
        args.putString("tag", listenerFragmentTag);
        args.putInt("request_code", requestCode);
        // The accent color is read from the branding manager once, here, and stored as a plain int
        // in the arguments.
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        args.putInt("message_resource_id", R.string.irrigation_stop_watering_confirmation);
        args.putInt("positive_button_resource_id", R.string.irrigation_stop_watering);
        args.putInt("negative_button_resource_id", R.string.cancel);
        args.putBoolean("cancelable", true);
        args.putBundle("extra_args", extraArgs);

        IrrigationStopWateringConfirmationDialog dialog = new IrrigationStopWateringConfirmationDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
