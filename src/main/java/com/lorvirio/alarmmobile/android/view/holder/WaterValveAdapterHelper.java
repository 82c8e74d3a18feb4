/*
 * Water-valve variant of the common two-button helper. It replaces the highlighted backgrounds and
 * colours, and keeps the device states and plain backgrounds it inherits.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class WaterValveAdapterHelper extends CommonAdapterHelper {
    @Override
    public int[] getButtonBackgroundOnResourceIds() {
        return new int[]{R.drawable.background_water_valve_button_left_highlighted, R.drawable.background_water_valve_button_right_highlighted};
    }

    @Override
    public int[] getButtonColors() {
        return new int[]{R.color.water_valve_open, R.color.water_valve_closed};
    }
}
