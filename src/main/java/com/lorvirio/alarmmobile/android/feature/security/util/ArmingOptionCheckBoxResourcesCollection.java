/*
 * Builds the resources for the arming option check boxes: bypass open zones, no entry delay and
 * silent arming. Each is keyed by its ArmingOptionEnum value. The three tuples differ only in
 * their label and key. They share the accent color, disabled color and text colors, and use 0 for
 * both drawables because a check box has no icon here. NIGHT_ARMING has no entry, so a lookup for
 * it finds nothing in this collection.
 */
package com.lorvirio.alarmmobile.android.feature.security.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

public class ArmingOptionCheckBoxResourcesCollection extends BaseResourcesCollection<CommandControlResTuple> {
    public ArmingOptionCheckBoxResourcesCollection(Context context) {
        // Capacity 3 matches the three options added below.
        super(3);

        // The enum value serves both as the map key and as the key stored inside the tuple, so a
        // tuple found by key reports the same option. The two drawable slots are 0 because check
        // boxes take no icon.
        putResTuple(ArmingOptionEnum.BYPASS.getValue(),
                new CommandControlResTuple(
                        0,
                        0,
                        context.getResources().getColor(R.color.branding_accent),
                        context.getResources().getColor(R.color.system_disabled_color),
                        context.getResources().getString(R.string.arming_dialog_arming_bypass_open_zones),
                        ArmingOptionEnum.BYPASS.getValue(),
                        context.getResources().getColor(R.color.card_text_color),
                        context.getResources().getColor(R.color.disabled_unselected_gray_text)
                )
        );

        // Same shape as the bypass tuple, differing only in its label and key.
        putResTuple(ArmingOptionEnum.NO_ENTRY_DELAY.getValue(),
                new CommandControlResTuple(
                        0,
                        0,
                        context.getResources().getColor(R.color.branding_accent),
                        context.getResources().getColor(R.color.system_disabled_color),
                        context.getResources().getString(R.string.arming_dialog_arming_no_delay_checkbox),
                        ArmingOptionEnum.NO_ENTRY_DELAY.getValue(),
                        context.getResources().getColor(R.color.card_text_color),
                        context.getResources().getColor(R.color.disabled_unselected_gray_text)
                )
        );

        // Same shape as the bypass tuple, differing only in its label and key.
        putResTuple(ArmingOptionEnum.SILENT_ARMING.getValue(),
                new CommandControlResTuple(
                        0,
                        0,
                        context.getResources().getColor(R.color.branding_accent),
                        context.getResources().getColor(R.color.system_disabled_color),
                        context.getResources().getString(R.string.arming_dialog_silent_arming_checkbox),
                        ArmingOptionEnum.SILENT_ARMING.getValue(),
                        context.getResources().getColor(R.color.card_text_color),
                        context.getResources().getColor(R.color.disabled_unselected_gray_text)
                )
        );
    }
}
