/*
 * Forwards each command button interaction to the presenter, passing only the button's control
 * position instead of the button itself.
 */
package com.lorvirio.alarmmobile.android.adapter;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;

public class CommandButtonActionHandler<P extends CommandDevicePresenter> extends CommandControlActionHandler<CommandButton, P>{
    public CommandButtonActionHandler(P presenter){
        super(presenter);
    }

    @Override
    public void onCommandControlInteraction(CommandButton button) {
        mPresenter.onCommandButtonPress(button.getControlPosition());
    }
}
