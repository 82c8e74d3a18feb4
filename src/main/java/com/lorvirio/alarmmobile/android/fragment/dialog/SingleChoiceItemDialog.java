package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;

import java.util.ArrayList;

/**
 * Lets the user pick one of a list of items (e.g. the presets of a pan/tilt camera), shown by
 * their toString. The chosen item itself comes back in "extra_args" under
 * "selected_single_choice_item".
 */
public class SingleChoiceItemDialog extends AlarmDialogFragmentNew {

    /**
     * @param titleResourceId -1 for no title
     * @param selectedIndex   the item chosen at first, -1 for none
     */
    public static SingleChoiceItemDialog newInstance(DialogListener listener, ArrayList<? extends Parcelable> items, int requestCode,
                                                     int titleResourceId, int selectedIndex, boolean cancelable, Bundle extraArgs) {
        // Names come from String.valueOf, so each item's toString is shown and a null item shows
        // as "null".
        String[] itemNames = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            itemNames[i] = String.valueOf(items.get(i));
        }

        Bundle args = new Bundle();
        args.putString("tag", listener.getListenerTag());
        args.putInt("request_code", requestCode);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        if (titleResourceId != -1) {
            args.putInt("title_resource_id", titleResourceId);
        }
        // Names and objects are stored at the same indices, so the chosen index picks out the
        // matching object.
        args.putStringArray("single_choice_items", itemNames);
        // This is the initial choice. The base class overwrites the same key with the user's pick.
        args.putInt("selected_single_choice_item", selectedIndex);
        args.putParcelableArrayList("single_choice_item_objects", new ArrayList<Parcelable>(items));
        args.putInt("positive_button_resource_id", R.string.okay);
        args.putInt("negative_button_resource_id", R.string.cancel);
        args.putBoolean("cancelable", cancelable);
        args.putBundle("extra_args", extraArgs != null ? extraArgs : new Bundle());

        SingleChoiceItemDialog dialog = new SingleChoiceItemDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void positiveButtonClicked() {
        // Must run first, because the index it stores is read below.
        super.positiveButtonClicked();

        // The base class stored the chosen index before this hook runs.
        Bundle args = getArguments();
        ArrayList<Parcelable> items = args.getParcelableArrayList("single_choice_item_objects");
        int selectedIndex = args.getInt("selected_single_choice_item", -1);
        // For -1 (nothing chosen) or an out-of-range index, nothing is put, so the listener must
        // handle a missing item. The object goes under the same key name as the index, but inside
        // "extra_args".
        if (items != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            args.getBundle("extra_args").putParcelable("selected_single_choice_item", items.get(selectedIndex));
        }
    }
}
