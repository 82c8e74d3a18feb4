/*
 * Drives a partition's three arming command buttons. It first sets them from the partition's last
 * command, then further disables the arm buttons whose arming state does not accept every selected
 * arming option. Index 0 is the only button left usable while the partition is armed, index 1 is
 * tied to arm stay and index 2 to arm away, and the enable rules depend on this order.
 */
package com.lorvirio.alarmmobile.android.feature.security.adapter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;
import com.lorvirio.alarmmobile.android.util.ListUtils;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

import java.util.List;
import java.util.Set;

public class ArmingButtonsAdapter extends ButtonsAdapter
{
    /**
     * True when the partition passed to the five-argument enableDisableButtons has any alarm
     * items; it is set before the buttons are updated.
     */
    protected boolean mPartitionInAlarm;

    public ArmingButtonsAdapter(Context c, CommandButtonsView commandButtonsView, CommandControlActionListener<CommandButton> buttonsAdapterActionListener)
    {
        super(c, commandButtonsView, buttonsAdapterActionListener);
    }

    @Override
    protected BaseResourcesCollection<CommandControlResTuple> getResourcesCollection(Context context)
    {
        return ItemResourceUtils.getArmingButtonResources(context);
    }

    /**
     * There is one id per button, and the indexes used in the enable methods below assume this
     * order and count.
     */
    @Override
    protected int[] getControlIdsList()
    {
        return new int[]{0, 1, 2};
    }

    /**
     * When disarmed, every button except index 0 follows userCanUseControls. When armed away, stay
     * or night, only index 0 does. Any other state leaves the buttons unchanged.
     */
    @Override
    protected void enableDisableButtonsInternal(int lastCommand, boolean userCanUseControls)
    {
        ArmingStateEnum arming = ArmingStateEnum.fromInt(lastCommand);

        switch (arming)
        {
            case DISARM:
                for (int i = 0; i < getControls().size(); i++)
                {
                    getControls().get(i).setEnabled(i != 0 && userCanUseControls);
                }
                break;

            case ARM_AWAY:
            case ARM_STAY:
            case ARM_NIGHT:
                for (int i = 0; i < getControls().size(); i++)
                {
                    getControls().get(i).setEnabled(i == 0 && userCanUseControls);
                }
                break;
        }

    }

    /**
     * Disables the ARM STAY or ARM AWAY button when a selected arming option is not valid for that arming state.
     */
    public void enableDisableButtons(int lastPartitionCommand, boolean userCanUseControls, Set<ArmingOptionEnum> armingOptions, ArmingStateItem partition, boolean shouldHideDisabledButtons)
    {
        // This is recorded before the three-argument overload runs, so it matches this partition
        // during that pass.
        mPartitionInAlarm = !ListUtils.isNullOrEmpty(partition.getAlarmItems());
        enableDisableButtons(lastPartitionCommand, userCanUseControls, shouldHideDisabledButtons);

        List<ArmingStateWithValidArmingOptions> validArmingOptionsSet = partition.getArmingStatesWithValidOptions();
        // This pass only disables buttons and runs after the general pass above, so it can narrow
        // what that pass enabled but never widen it. It is skipped when the user cannot use the
        // controls or the partition lists no valid options.
        if (userCanUseControls && validArmingOptionsSet != null && !validArmingOptionsSet.isEmpty())
        {
            for (ArmingStateWithValidArmingOptions validState : validArmingOptionsSet)
            {
                for (ArmingOptionEnum option : armingOptions)
                {
                    // If the selected option is not valid for this arming state, disable the relevant button.
                    if (!validState.getArmingOptions().contains(option))
                    {
                        // For example, with SILENT_ARMING selected and ARM_STAY allowing only
                        // BYPASS, button 1 is disabled; states other than stay and away are
                        // ignored.
                        switch (validState.getArmingState())
                        {
                            case ARM_STAY:
                                getControls().get(1).setEnabled(false);
                                break;
                            case ARM_AWAY:
                                getControls().get(2).setEnabled(false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
