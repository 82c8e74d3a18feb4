/*
 * Styles two-button scene device rows, giving each button a device state, a highlighted and a
 * plain background, and a colour, in left-to-right order.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class CommonAdapterHelper extends ScenesEditDeviceAdapterHelper {
    @Override
    public int[] getButtonDeviceStates() {
        // State 3 goes with the left button and 2 with the right. Index i means the same button in
        // all four arrays.
        return new int[]{3, 2};
    }

    @Override
    public int[] getButtonBackgroundOnResourceIds() {
        return new int[]{R.drawable.background_locks_button_left_highlighted, R.drawable.background_locks_button_right_highlighted};
    }

    @Override
    public int[] getButtonBackgroundOffResourceIds() {
        return new int[]{R.drawable.background_button_left, R.drawable.background_button_right};
    }

    @Override
    public int[] getButtonColors() {
        return new int[]{R.color.lock_unlocked, R.color.lock_locked};
    }
}
