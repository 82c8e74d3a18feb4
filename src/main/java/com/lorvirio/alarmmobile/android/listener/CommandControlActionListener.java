package com.lorvirio.alarmmobile.android.listener;

import com.lorvirio.alarmmobile.android.businessobject.CommandControl;

/**
 * Implemented by anything that reacts to a CommandControl; C narrows which control subtype the
 * listener receives.
 */
public interface CommandControlActionListener<C extends CommandControl> {

    /**
     * Method called when user interacts with control
     * @param commandControl  CheckBox, button, spinner object
     */
    void onCommandControlInteraction(C commandControl);
}
