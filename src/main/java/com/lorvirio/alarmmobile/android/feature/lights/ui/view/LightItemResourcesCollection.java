/*
 * Builds the icon, color, label and progress drawable resources for a light row, one set per
 * device state, resolving colors and strings from the given Context once at construction. Key 2
 * holds the lights_off resources, key 3 the lights_on ones, and key 0 a gray set with the unknown
 * label.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

/**
 * Resource collection for all lights
 */
public class LightItemResourcesCollection extends ItemResourcesCollection {

    /**
     * The Context must be non-null, since every tuple calls getResources() or getString() on it
     * right away.
     */
    public LightItemResourcesCollection(Context context) {
        // Passes 3 to the base; the entries put below use keys 0, 2 and 3.
        super(3);
        // Each ResTuple takes two drawables, three colors, a label string and a progress drawable,
        // in that order.
        putResTuple(2, new ResTuple(
                        R.drawable.icn_light_off,
                        R.drawable.icn_light_off_hd_alias,
                        context.getResources().getColor(R.color.lights_off),
                        context.getResources().getColor(R.color.device_status),
                        context.getResources().getColor(R.color.lights_off),
                        context.getString(R.string.lights_off_single_button),
                        R.drawable.progress_off));

        // Mirrors key 2 but uses lights_on colors and the plain progress drawable; the middle
        // color is device_status in both.
        putResTuple(3, new ResTuple(
                        R.drawable.icn_light_on,
                        R.drawable.icn_light_on_hd_alias,
                        context.getResources().getColor(R.color.lights_on),
                        context.getResources().getColor(R.color.device_status),
                        context.getResources().getColor(R.color.lights_on),
                        context.getString(R.string.lights_on_single_button),
                        R.drawable.progress));

        //default
        putResTuple(0, new ResTuple(
                        R.drawable.icn_light_no_state,
                        R.drawable.icn_light_no_state_hd_alias,
                        context.getResources().getColor(R.color.button_gray),
                        context.getResources().getColor(R.color.button_gray),
                        context.getResources().getColor(R.color.button_gray),
                        context.getString(R.string.unknown),
                        R.drawable.progress_off));
    }
}
