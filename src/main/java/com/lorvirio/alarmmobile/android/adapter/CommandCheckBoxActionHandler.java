/*
 * Forwards each check box interaction to the presenter, passing the CommandCheckBox instance
 * itself rather than a position.
 */
package com.lorvirio.alarmmobile.android.adapter;

import com.lorvirio.alarmmobile.android.presenter.CommandCheckBoxPresenter;
import com.lorvirio.alarmmobile.android.view.CommandCheckBox;

public class CommandCheckBoxActionHandler<P extends CommandCheckBoxPresenter> extends CommandControlActionHandler<CommandCheckBox, P> {

    public CommandCheckBoxActionHandler(P presenter) {
        super(presenter);
    }

    @Override
    public void onCommandControlInteraction(CommandCheckBox control) {
        mPresenter.onCommandCheckBoxChecked(control);
    }
}
