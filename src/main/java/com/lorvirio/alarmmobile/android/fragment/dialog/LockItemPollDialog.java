/*
 * Typed subclass of the multi-choice command dialog for lock items; it adds only the factory
 * method.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;

import java.util.ArrayList;

/**
 * Locks or unlocks the checked locks.
 */
public class LockItemPollDialog extends MultiStateItemPollDialog<LockItem> {

    /**
     * The items are stored in the arguments as a parcelable list, and the listener contributes
     * only its tag. A null extraArgs becomes an empty bundle, so the selected ids always have a
     * bundle to go into.
     */
    public static LockItemPollDialog newInstance(DialogListener listener, ArrayList<LockItem> items, int requestCode,
                                                 int brandingColor, int titleResourceId, int messageResourceId,
                                                 int negativeButtonResourceId, int positiveButtonResourceId,
                                                 int neutralButtonResourceId, boolean cancelable, boolean stackButtons,
                                                 Bundle extraArgs) {
        LockItemPollDialog dialog = new LockItemPollDialog();
        dialog.setArguments(buildArguments(listener, items, requestCode, brandingColor, titleResourceId, messageResourceId,
                negativeButtonResourceId, positiveButtonResourceId, neutralButtonResourceId, cancelable, stackButtons, extraArgs));
        return dialog;
    }
}
