package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.content.Intent;

/**
 * Receives the button results of an AlarmDialogFragmentNew. The dialog keeps only the listener's
 * tag, so it finds its listener again after the activity is recreated.
 */
public interface DialogListener
{
    /**
     * @param requestCode the code the dialog was built with
     * @param resultCode  1 for the positive button, 0 for the negative button or a cancel, 2 for the
     *                    neutral button
     * @param data        holds the dialog's "extra_args" bundle and, for single choice dialogs, the
     *                    "selected_single_choice_item" index
     */
    void onDialogFinished(int requestCode, int resultCode, Intent data);

    /**
     * @return the tag the listener is found by; a fragment listener is added under this tag
     */
    String getListenerTag();
}
