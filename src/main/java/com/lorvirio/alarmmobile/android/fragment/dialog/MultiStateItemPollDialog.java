/*
 * buildArguments writes the item list and dialog settings into the arguments. onCreateDialog reads
 * them into a multi-choice list, and each checkbox change writes the checked indices back into
 * that same bundle. When the positive or neutral button fires, putSelectedItemIds turns those
 * indices into item ids and stores them in extra_args for the listener. The arguments bundle is
 * therefore the shared state between the list callback and the button handlers, and the checks
 * persist across fragment recreation through it.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;

import java.util.ArrayList;

/**
 * Base of the dialogs that send one command to several devices (locks, partitions): the devices
 * are listed by name to check, and the positive and neutral buttons name the two commands. The
 * ids of the checked devices come back in "extra_args" under "selected_item_ids"; result 1 is the
 * positive command, 2 the neutral one.
 */
public abstract class MultiStateItemPollDialog<T extends MultiStateItem & Parcelable> extends AlarmDialogFragmentNew {

    private static final String ARG_ITEMS = "poll_items";
    /**
     * This key is absent until the user first changes a checkbox. Both readers then fall back to
     * the same default (index 0 for a single item, none otherwise), so the two defaults must stay
     * in step.
     */
    private static final String ARG_CHECKED_INDICES = "checked_indices";

    protected static Bundle buildArguments(DialogListener listener, ArrayList<? extends Parcelable> items, int requestCode,
                                           int brandingColor, int titleResourceId, int messageResourceId,
                                           int negativeButtonResourceId, int positiveButtonResourceId,
                                           int neutralButtonResourceId, boolean cancelable, boolean stackButtons,
                                           Bundle extraArgs) {
        Bundle args = new Bundle();
        args.putString("tag", listener.getListenerTag());
        args.putInt("request_code", requestCode);
        args.putInt("branding_color", brandingColor);
        args.putInt("title_resource_id", titleResourceId);
        // A value of -1 means no message, so the key is left absent rather than stored as -1.
        if (messageResourceId != -1) {
            args.putInt("message_resource_id", messageResourceId);
        }
        args.putInt("negative_button_resource_id", negativeButtonResourceId);
        args.putInt("positive_button_resource_id", positiveButtonResourceId);
        args.putInt("neutral_button_resource_id", neutralButtonResourceId);
        args.putBoolean("cancelable", cancelable);
        args.putBoolean("stack_buttons", stackButtons);
        // The list is copied into an ArrayList<Parcelable> because putParcelableArrayList needs
        // that exact element type.
        args.putParcelableArrayList(ARG_ITEMS, new ArrayList<Parcelable>(items));
        args.putBundle("extra_args", extraArgs != null ? extraArgs : new Bundle());
        return args;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            setTitle(args, builder);

            // A missing list gives an empty name array with nothing checked.
            ArrayList<T> items = args.getParcelableArrayList(ARG_ITEMS);
            String[] names = new String[items != null ? items.size() : 0];
            for (int i = 0; i < names.length; i++) {
                names[i] = items.get(i).getItemName();
            }

            // A single device is checked from the start.
            Integer[] checked = args.containsKey(ARG_CHECKED_INDICES) ? toIntegers(args.getIntArray(ARG_CHECKED_INDICES))
                    : names.length == 1 ? new Integer[]{0} : new Integer[0];

            // Because of alwaysCallMultiChoiceCallback, the callback runs on each check change
            // rather than only on a button press, so the arguments always hold the current
            // selection. Returning true accepts the change.
            builder.items((CharSequence[]) names)
                    .itemsCallbackMultiChoice(checked, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            // The indices are saved in the arguments bundle, not a field, so the
                            // checks survive recreation and onCreateDialog restores them from
                            // here. Example: checking items 0 and 2 stores [0, 2].
                            getArguments().putIntArray(ARG_CHECKED_INDICES, toInts(which));
                            return true;
                        }
                    })
                    .alwaysCallMultiChoiceCallback();

            initButtons(args, builder);
            builder.cancelable(args.getBoolean("cancelable", true));
        }

        return builder.build();
    }

    @Override
    protected View getCustomView(Bundle args) {
        // Null means no custom view; the list is supplied through the builder instead.
        return null;
    }

    @Override
    protected void positiveButtonClicked() {
        // Only the positive and neutral buttons record ids, so a negative press or a cancel leaves
        // extra_args without selected_item_ids.
        putSelectedItemIds();
    }

    @Override
    protected void neutralButtonClicked() {
        putSelectedItemIds();
    }

    /**
     * Each checked index is mapped to the id of the item at that index, in the order the indices
     * were stored. Example: items with ids 11, 12 and 13 and checked [0, 2] give [11, 13].
     */
    private void putSelectedItemIds() {
        Bundle args = getArguments();
        ArrayList<T> items = args.getParcelableArrayList(ARG_ITEMS);
        // This uses the same default as onCreateDialog, for a button press before any checkbox
        // change.
        int[] checked = args.containsKey(ARG_CHECKED_INDICES) ? args.getIntArray(ARG_CHECKED_INDICES)
                : items != null && items.size() == 1 ? new int[]{0} : new int[0];

        int[] ids = new int[checked.length];
        for (int i = 0; i < checked.length; i++) {
            ids[i] = items.get(checked[i]).getItemId();
        }
        // Any earlier value is overwritten, so each press reports only the current selection.
        args.getBundle("extra_args").putIntArray("selected_item_ids", ids);
    }

    private static Integer[] toIntegers(int[] values) {
        Integer[] result = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    private static int[] toInts(Integer[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }
}
