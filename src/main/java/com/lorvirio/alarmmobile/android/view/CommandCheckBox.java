package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.businessobject.BaseCommandControl;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;

/**
 * A checkbox housed inside a control view. This consists of
 * - The checkbox.
 * - A text view to describe the action.
 */
public class CommandCheckBox extends BaseCommandControl<SingleCommandCheckBoxView, CommandControlActionListener<CommandCheckBox>> {

    public CommandCheckBox(String text, int primaryAccentColor, int disabledAccentColor, int textColor, int textDisabledColor, int image, int type, int position, float layoutWeight) {
        super(text, primaryAccentColor, disabledAccentColor, textColor, textDisabledColor, image, type, position, layoutWeight);
    }

    public boolean isChecked() {
        return mView.isChecked();
    }

    public void setChecked(boolean isChecked) {
        mView.setChecked(isChecked);
    }

}
