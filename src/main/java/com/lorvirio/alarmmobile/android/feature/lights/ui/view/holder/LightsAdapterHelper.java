/*
 * Supplies the lights resource IDs and device states to the ScenesEditDeviceAdapterHelper base as
 * four parallel arrays. In each array index 0 is the off button and index 1 the on button.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.view.holder;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.view.holder.ScenesEditDeviceAdapterHelper;

public class LightsAdapterHelper extends ScenesEditDeviceAdapterHelper {
    @Override
    public int[] getButtonBackgroundOnResourceIds() {
        return new int[]{
                R.drawable.background_lights_off_button_pressed,
                R.drawable.background_lights_on_button_pressed
        };
    }

    @Override
    public int[] getButtonBackgroundOffResourceIds() {
        return new int[]{
                R.drawable.background_lights_off_button,
                R.drawable.background_lights_on_button
        };
    }

    @Override
    public int[] getButtonColors() {
        // These are color resource IDs, not resolved color values.
        return new int[]{
                R.color.lights_off,
                R.color.lights_on
        };
    }

    @Override
    public int[] getButtonDeviceStates() {
        // Index 0 maps to state 2 and index 1 to state 3, the same keys
        // LightItemResourcesCollection uses for its off and on resources.
        return new int[]{
                2,
                3
        };
    }

}
