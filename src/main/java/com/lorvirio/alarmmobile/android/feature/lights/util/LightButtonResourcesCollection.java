/*
 * Registers the two button appearances for a single light: the off set under index 1 and the on
 * set under index 0. Each tuple bundles a normal and an alias drawable, an active and a disabled
 * color, a label, a number and two text colors. Colors and strings are resolved from the given
 * Context when the object is built, so they follow that Context's resources at that moment.
 */
package com.lorvirio.alarmmobile.android.feature.lights.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

public class LightButtonResourcesCollection extends ButtonResourceCollection {
    public LightButtonResourcesCollection(Context c)
    {
        // Capacity 2 matches the two tuples put below.
        super(2);
        putResTuple(
                1,
                new CommandControlResTuple(R.drawable.icn_light_off, R.drawable.icn_light_off_hd_alias,
                        c.getResources().getColor(R.color.lights_off), c.getResources().getColor(R.color.light_disabled_color),
                        c.getString(R.string.lights_off_single_button), 0,
                        c.getResources().getColor(R.color.light_button_off_text_color),
                        c.getResources().getColor(R.color.light_button_disabled_text_color)));

        // The on tuple shares the disabled color and both text colors with the off tuple; only the
        // drawables, active color, label and number differ.
        putResTuple(
                0,
                new CommandControlResTuple(R.drawable.icn_light_on, R.drawable.icn_light_on_hd_alias,
                        c.getResources().getColor(R.color.lights_on), c.getResources().getColor(R.color.light_disabled_color),
                        c.getString(R.string.lights_on_single_button), 2,
                        c.getResources().getColor(R.color.light_button_off_text_color),
                        c.getResources().getColor(R.color.light_button_disabled_text_color)));
    }

}
