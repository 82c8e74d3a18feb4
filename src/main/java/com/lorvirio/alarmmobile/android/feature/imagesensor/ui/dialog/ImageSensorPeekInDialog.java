/*
 * Builds the peek-in dialog's arguments once and keeps them as the one state shared by
 * newInstance, getCustomView and the base class that sends the result. newInstance must run first,
 * because getCustomView reads back the camera list and the checked array stored there. Each toggle
 * writes the array back into the same arguments, so the result carries the latest choice. On
 * cancel, the neutral result is sent before the base class's own cancel handling runs.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;

import java.util.ArrayList;

/**
 * Asks which image sensors to peek in with, a check box per camera (all checked at first), and
 * whether to take the picture now (result 1) or on the next motion (result 0). The check boxes come
 * back as the boolean array extra "selected_multi_choice_items", in the order of the cameras given.
 * Cancelling gives result 2, so it is not taken for "next motion".
 */
public class ImageSensorPeekInDialog extends AlarmDialogFragmentNew {

    /**
     * Key of the camera list, stored as a parcelable list; the checked array is indexed in the
     * same order.
     */
    private static final String ARG_CAMERAS = "peek_in_cameras";
    /**
     * Key shared by the stored state and the result extra, with one element per camera. For
     * example, three cameras give a three-element array.
     */
    private static final String ARG_SELECTED_ITEMS = "selected_multi_choice_items";

    public static ImageSensorPeekInDialog newInstance(DialogListener listener, int requestCode,
                                                      ArrayList<ImageSensorCameraItem> cameras, CharSequence title) {
        // Every camera starts checked. An empty camera list gives an empty array, and so no check
        // boxes.
        boolean[] checkedCameras = new boolean[cameras.size()];
        for (int i = 0; i < checkedCameras.length; i++) {
            checkedCameras[i] = true;
        }

        Bundle args = new Bundle();
        // Unlike the filter dialog, which takes a tag string from its caller, this dialog takes
        // its tag from the listener passed in.
        args.putString("tag", listener.getListenerTag());
        args.putInt("request_code", requestCode);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        args.putCharSequence("title", title);
        args.putInt("positive_button_resource_id", R.string.peek_in_dialog_now_button);
        args.putInt("negative_button_resource_id", R.string.peek_in_dialog_next_motion_button);
        args.putBoolean("stack_buttons", true);
        args.putBoolean("cancelable", true);
        args.putParcelableArrayList(ARG_CAMERAS, cameras);
        args.putBooleanArray(ARG_SELECTED_ITEMS, checkedCameras);

        ImageSensorPeekInDialog dialog = new ImageSensorPeekInDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View getCustomView(final Bundle args) {
        // After a recreation these are the values the check box listeners last saved, not the
        // all-true start.
        ArrayList<ImageSensorCameraItem> cameras = args.getParcelableArrayList(ARG_CAMERAS);
        final boolean[] checkedCameras = args.getBooleanArray(ARG_SELECTED_ITEMS);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 8 dp to pixels for the current screen; for example, a density of 2.0 gives 16
        // px. The padding covers the sides and top, with none at the bottom.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        layout.setPadding(padding, padding, padding, 0);

        // If either argument is missing, an empty padded layout is returned instead of failing on
        // null.
        if (cameras == null || checkedCameras == null) {
            return layout;
        }
        // Stops at the shorter of the list and the array, so a length mismatch drops the extra
        // cameras rather than indexing past the array.
        for (int i = 0; i < cameras.size() && i < checkedCameras.length; i++) {
            // Copies the loop index into a final local so each listener updates its own slot.
            final int index = i;
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(cameras.get(i).getDeviceDescription());
            checkBox.setChecked(checkedCameras[i]);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Kept in the arguments, so the choice survives recreation and goes back with
                    // the result.
                    checkedCameras[index] = isChecked;
                    // Stores the same array again under its key, replacing the entry so the
                    // arguments hold the change.
                    args.putBooleanArray(ARG_SELECTED_ITEMS, checkedCameras);
                }
            });
            layout.addView(checkBox);
        }
        return layout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Sends the neutral result first, so the listener hears about the cancel even though no
        // button was pressed.
        sendResult(RESULT_NEUTRAL);
        super.onCancel(dialog);
    }
}
