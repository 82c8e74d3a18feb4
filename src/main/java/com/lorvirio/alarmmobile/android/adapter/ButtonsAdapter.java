/*
 * Specializes the controls adapter for command buttons, building each button from a resource
 * tuple's label, colors, icon and type. enableDisableButtons maps a partition state to one button
 * type and enables every other button, as long as write permission is granted and the state is
 * mapped. It can then hide disabled buttons and spread the row's weights over the buttons that
 * remain.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

public abstract class ButtonsAdapter extends BaseControlsAdapter<
        CommandButtonsView,
        CommandButton,
        CommandControlActionListener<CommandButton>,
        CommandControlResTuple,
        BaseResourcesCollection<CommandControlResTuple>
> {
    private boolean mHasWritePermission = false;

    public ButtonsAdapter(Context context, CommandButtonsView CbView,
                          CommandControlActionListener<CommandButton> commandButtonPressListener) {
        super(context, CbView, commandButtonPressListener);
    }

    public ButtonsAdapter(Context context, CommandButtonsView CbView,
                          CommandControlActionListener<CommandButton> commandButtonPressListener, boolean hasWritePermission) {
        super(context, CbView, commandButtonPressListener);
        mHasWritePermission = hasWritePermission;
    }

    protected CommandButton createIndividualControl(CommandControlResTuple resTuple, int position, float layoutWeight) {
        return new CommandButton(
                resTuple.str,
                resTuple.color,
                resTuple.colorDisabled,
                resTuple.textColor,
                resTuple.textColorDisabled,
                resTuple.icon,
                resTuple.type,
                position,
                layoutWeight);
    }

    /**
     * Enabling runs first so that hideDisabledControls sees the new enabled flags.
     */
    public final void enableDisableButtons(int activePartState, boolean hasWritePermission, boolean hideDisabledButtons) {
        enableDisableButtonsInternal(activePartState, hasWritePermission);

        if(hideDisabledButtons) {
            hideDisabledControls();
        }
    }

    protected void enableDisableButtonsInternal(int activePartState, boolean hasWritePermission){
        int buttonType = buttonTypeFromState(activePartState);

        // A button is enabled only when all three conditions hold. For state 2 the mapped type is
        // 2, so the type-2 button is disabled and the others are enabled. For an unmapped state
        // such as 1 the type is -1 and every button is disabled; without write permission every
        // button is disabled as well.
        for (CommandButton commandButton : getControls())
            commandButton.setEnabled(hasWritePermission && buttonType != -1 && commandButton.getControlType() != buttonType);
    }

    // Maps the partition state to the button type that matches it
    protected int buttonTypeFromState(int activePartState){
        // States not listed in the switch keep -1, which leaves every button disabled.
        int buttonType = -1;

        switch (activePartState) {
            case 0:
                buttonType = 4;

                break;
            case 2:
                buttonType = 2;

                break;
            case 3:
                buttonType = 0;

                break;
        }

        return buttonType;
    }
}
