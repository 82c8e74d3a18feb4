/*
 * Fills a three-slot ButtonResourceCollection with CommandControlResTuple entries, one each for
 * unlock, buzz-open and lock, at indexes 0, 1 and 2. The drawables, colors and label of each entry
 * are looked up in the given Context's resources.
 */
package com.lorvirio.alarmmobile.android.feature.security.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

/**
 * Tuple Collection for securable lock control buttons.
 */
public class ReaderButtonResourcesCollection extends ButtonResourceCollection
{

    /**
     * All colors and strings are resolved once, here, so the tuples keep the values that the
     * Context's resources gave at construction time; a null Context fails on the first lookup.
     */
    public ReaderButtonResourcesCollection(Context context)
    {
        // Three slots, matching the three putResTuple calls below at indexes 0 to 2.
        super(3);

        // Each tuple passes its own slot index as the sixth argument, so slot 0 carries 0 and so
        // on. All three tuples share the same reader_disabled_color and disabled text color, and
        // differ only in icons, active colors and label.
        putResTuple(0, new CommandControlResTuple(
                R.drawable.icn_user_control_open,
                R.drawable.icn_user_control_open_hd,
                context.getResources().getColor(R.color.reader_unlocked),
                context.getResources().getColor(R.color.reader_disabled_color),
                context.getResources().getString(R.string.reader_unlock),
                0,
                context.getResources().getColor(R.color.reader_button_unlocked_text_color),
                context.getResources().getColor(R.color.reader_button_disabled_text_color)));

        putResTuple(1, new CommandControlResTuple(
                R.drawable.icn_buzz_open,
                R.drawable.icn_user_control_buzz_hd,
                context.getResources().getColor(R.color.reader_buzz_open),
                context.getResources().getColor(R.color.reader_disabled_color),
                context.getResources().getString(R.string.reader_buzz_open),
                1,
                context.getResources().getColor(R.color.reader_button_buzz_open_text_color),
                context.getResources().getColor(R.color.reader_button_disabled_text_color)));

        putResTuple(2, new CommandControlResTuple(
                R.drawable.icn_user_control_closed,
                R.drawable.icn_user_control_closed_hd,
                context.getResources().getColor(R.color.reader_locked),
                context.getResources().getColor(R.color.reader_disabled_color),
                context.getResources().getString(R.string.reader_lock),
                2,
                context.getResources().getColor(R.color.reader_button_locked_text_color),
                context.getResources().getColor(R.color.reader_button_disabled_text_color)));
    }

}
