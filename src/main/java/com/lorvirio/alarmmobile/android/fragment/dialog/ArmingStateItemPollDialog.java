/*
 * Builds a multi-choice command dialog over arming state items, relying entirely on the base class
 * for listing, checking and reporting the chosen ids.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;

import java.util.ArrayList;

/**
 * Arms or disarms the checked partitions.
 */
public class ArmingStateItemPollDialog extends MultiStateItemPollDialog<ArmingStateItem> {

    /**
     * The listener itself is not stored: buildArguments keeps only its tag, so the listener must
     * already return its tag at this call. A messageResourceId of -1 leaves the message out, and a
     * null extraArgs is replaced by an empty bundle.
     */
    public static ArmingStateItemPollDialog newInstance(DialogListener listener, ArrayList<ArmingStateItem> items, int requestCode,
                                                        int brandingColor, int titleResourceId, int messageResourceId,
                                                        int negativeButtonResourceId, int positiveButtonResourceId,
                                                        int neutralButtonResourceId, boolean cancelable, boolean stackButtons,
                                                        Bundle extraArgs) {
        ArmingStateItemPollDialog dialog = new ArmingStateItemPollDialog();
        dialog.setArguments(buildArguments(listener, items, requestCode, brandingColor, titleResourceId, messageResourceId,
                negativeButtonResourceId, positiveButtonResourceId, neutralButtonResourceId, cancelable, stackButtons, extraArgs));
        return dialog;
    }
}
