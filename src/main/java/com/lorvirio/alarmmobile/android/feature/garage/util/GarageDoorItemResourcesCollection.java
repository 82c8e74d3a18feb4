/*
 * Maps garage door state codes to display resources: 2 is closed, 3 is open and 0 is unknown. Each
 * entry holds an icon, an alternate icon, two colors and a label. Closed and open also carry an
 * in-progress label (closing and opening), and unknown has none.
 */
package com.lorvirio.alarmmobile.android.feature.garage.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

public class GarageDoorItemResourcesCollection extends ItemResourcesCollection {
    public GarageDoorItemResourcesCollection(Context context) {
        // Passes 3 for the three entries put below. Keys are state codes rather than consecutive
        // positions, so code 1 gets no entry.
        super(3);

        // Closed
        putResTuple(2, new ResTuple(
                R.drawable.icn_garage_closed,
                R.drawable.icn_garage_closed_hd_alias,
                context.getResources().getColor(R.color.garage_closed),
                context.getResources().getColor(R.color.garage_closed),
                context.getString(R.string.closed),
                context.getString(R.string.closing)));

        // Open
        putResTuple(3, new ResTuple(
                R.drawable.icn_garage_open,
                R.drawable.icn_garage_open_hd_alias,
                context.getResources().getColor(R.color.garage_open),
                context.getResources().getColor(R.color.garage_open),
                context.getString(R.string.open),
                context.getString(R.string.opening)));

        // Unknown
        putResTuple(0, new ResTuple(
                R.drawable.icn_garage_unknown,
                R.drawable.icn_garage_unknown_hd_alias,
                context.getResources().getColor(R.color.button_gray),
                context.getResources().getColor(R.color.button_gray),
                context.getString(R.string.unknown)));
    }
}
