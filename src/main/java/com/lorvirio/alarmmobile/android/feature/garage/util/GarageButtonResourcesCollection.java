/*
 * Builds the resources for the two garage command buttons from the given Context, with open in
 * slot 0 and close in slot 1. Each tuple holds an icon, an alternate icon, an enabled and a
 * disabled color, a label, a command value, and enabled and disabled text colors.
 */
package com.lorvirio.alarmmobile.android.feature.garage.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

public class GarageButtonResourcesCollection extends ButtonResourceCollection {

    public GarageButtonResourcesCollection(Context context) {
        // The 2 matches the two slots filled below. Both buttons share the same disabled
        // background and text colors.
        super(2);

        // Open command
        putResTuple(0, new CommandControlResTuple(R.drawable.icn_garage_open,
                R.drawable.icn_garage_open_hd_alias,
                context.getResources().getColor(R.color.garage_open),
                context.getResources().getColor(R.color.garage_disabled_color),
                context.getResources().getString(R.string.open),
                0,
                context.getResources().getColor(R.color.garage_button_open_text_color),
                context.getResources().getColor(R.color.garage_button_disabled_text_color)));

        // Close command
        putResTuple(1, new CommandControlResTuple(R.drawable.icn_garage_closed,
                R.drawable.icn_garage_closed_hd_alias,
                context.getResources().getColor(R.color.garage_closed),
                context.getResources().getColor(R.color.garage_disabled_color),
                context.getResources().getString(R.string.close),
                2,
                context.getResources().getColor(R.color.garage_button_closed_text_color),
                context.getResources().getColor(R.color.garage_button_disabled_text_color)));
    }
}
