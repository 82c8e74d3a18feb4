package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;

/**
 * A Device Card with support for Command Dialogs.
 */

public interface CommandDialogDeviceView<P extends CommandDevicePresenter> extends CommandDeviceView<P> {

    /**
     * Dismisses the command dialog opened from this device card.
     */
    void dismissDialog();
}
