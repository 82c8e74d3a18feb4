/*
 * Builds the resources for the three arming command buttons: disarm, arm stay and arm away, stored
 * under keys 0, 1 and 2. Each tuple pairs a normal and an alternate drawable with resolved colors,
 * a label, a key and text colors. Colors and strings are read from the context once, at
 * construction. The collection therefore keeps the values the resources had when it was built.
 */
package com.lorvirio.alarmmobile.android.feature.security.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

public class ArmingButtonResourcesCollection extends ButtonResourceCollection {

    public ArmingButtonResourcesCollection(Context context) {
        // Capacity 3 matches the three tuples added below; a fourth button would need a larger
        // value.
        super(3);

        // The sixth argument repeats the map key (0 here, then 1 and 2), so keep the two in step
        // when adding or renumbering buttons. All three buttons share the same disabled background
        // color and disabled text color.
        putResTuple(0, new CommandControlResTuple(
                R.drawable.icn_system_disarmed,
                R.drawable.icn_system_disarmed_hd_alias,
                context.getResources().getColor(R.color.system_disarmed),
                context.getResources().getColor(R.color.system_disabled_color),
                context.getResources().getString(R.string.arming_button_disarm),
                0,
                context.getResources().getColor(R.color.system_button_disarmed_text_color),
                context.getResources().getColor(R.color.system_button_disabled_text_color)
        ));

        // Same layout as the disarm tuple, with the stay icon, stay colors and key 1.
        putResTuple(1, new CommandControlResTuple(
                R.drawable.icn_system_armed_stay,
                R.drawable.icn_system_armed_stay_hd_alias,
                context.getResources().getColor(R.color.system_armed_stay),
                context.getResources().getColor(R.color.system_disabled_color),
                context.getResources().getString(R.string.arming_button_arm_stay),
                1,
                context.getResources().getColor(R.color.system_button_armed_stay_text_color),
                context.getResources().getColor(R.color.system_button_disabled_text_color)
        ));

        // Same layout as the disarm tuple, with the away icon, away colors and key 2.
        putResTuple(2, new CommandControlResTuple(
                R.drawable.icn_system_armed_away,
                R.drawable.icn_system_armed_away_hd_alias,
                context.getResources().getColor(R.color.system_armed_away),
                context.getResources().getColor(R.color.system_disabled_color),
                context.getResources().getString(R.string.arming_button_arm_away),
                2,
                context.getResources().getColor(R.color.system_button_armed_away_text_color),
                context.getResources().getColor(R.color.system_button_disabled_text_color)
        ));
    }
}
