/*
 * Concrete command control for a single button. It binds BaseCommandControl to
 * BaseSingleCommandButtonView and to a listener typed on CommandButton itself, and adds no
 * behavior of its own.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.view.BaseSingleCommandButtonView;

/**
 * Class to hold a command control button for the UI.
 */

public class CommandButton extends BaseCommandControl<BaseSingleCommandButtonView, CommandControlActionListener<CommandButton>> {

    /**
     * Passes the arguments to the base class in the same order; buttonColor becomes the accent
     * color.
     */
    public CommandButton(String buttonText, int buttonColor, int buttonDisabledColor, int textColor,
                         int textDisabledColor, int image, int type, int position, float layoutWeight) {
        super(buttonText, buttonColor, buttonDisabledColor, textColor, textDisabledColor, image, type, position, layoutWeight);
    }
}
