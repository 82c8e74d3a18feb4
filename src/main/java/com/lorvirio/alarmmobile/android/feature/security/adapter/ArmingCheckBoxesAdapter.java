/*
 * Supplies the arming option check boxes. Their labels, colors and icons come from the arming
 * option resources, getControlIdsList names the four option ids, and createIndividualControl turns
 * each resource tuple into a CommandCheckBox.
 */
package com.lorvirio.alarmmobile.android.feature.security.adapter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.adapter.CheckBoxesAdapter;
import com.lorvirio.alarmmobile.android.adapter.CommandCheckBoxActionHandler;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandCheckBox;
import com.lorvirio.alarmmobile.android.view.CommandCheckBoxesView;

public class ArmingCheckBoxesAdapter extends CheckBoxesAdapter
{
    public ArmingCheckBoxesAdapter(Context c, CommandCheckBoxesView commandCheckBoxesView, CommandCheckBoxActionHandler checkListener)
    {
        super(c, commandCheckBoxesView, checkListener);
    }

    @Override
    protected BaseResourcesCollection<CommandControlResTuple> getResourcesCollection(Context context)
    {
        return ItemResourceUtils.getArmingOptionResources(context);
    }

    @Override
    protected int[] getControlIdsList()
    {
        // The ids are the ArmingOptionEnum values, in the order bypass, no entry delay, silent
        // arming, night arming.
        return new int[]{
                ArmingOptionEnum.BYPASS.getValue(),
                ArmingOptionEnum.NO_ENTRY_DELAY.getValue(),
                ArmingOptionEnum.SILENT_ARMING.getValue(),
                ArmingOptionEnum.NIGHT_ARMING.getValue()
        };
    }

    @Override
    protected CommandCheckBox createIndividualControl(CommandControlResTuple controlResTuple, int position, float weight)
    {
        // Builds the check box from the tuple's text, its normal and disabled colors and text
        // colors, its icon and its type, plus the position and layout weight passed in.
        return new CommandCheckBox(controlResTuple.str, controlResTuple.color, controlResTuple.colorDisabled, controlResTuple.textColor, controlResTuple.textColorDisabled, controlResTuple.icon, controlResTuple.type, position, weight);
    }
}
