/*
 * Refreshes a command device's screen from presenter state. updateUI sends the current multi-state
 * item and the button settings to the attached view. Subclasses supply the desired state, the
 * permission that gates writes, and whether the device is being polled.
 */
package com.lorvirio.alarmmobile.android.presenter;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.view.CommandDeviceView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public abstract class CommandDevicePresenterImpl<V extends CommandDeviceView, C extends AlarmClient>
        extends BaseDevicePresenterImpl<V, C, MultiStateItem>
        implements CommandDevicePresenter<V, C> {

    public CommandDevicePresenterImpl(AlarmApplication applicationContext) {
        super(applicationContext);
    }

    @Override
    protected void updateUI() {
        // With no attached view the refresh does nothing, so calling it after detach is a no-op.
        if (getView() != null) {
            getView().updateMultiStateItem(getDialogItem());
            getView().updateButtons(getDesiredState(), hasWritePermission(), shouldHideDisabledButtons());
        }
    }

    /**
     * Whether we should hide any buttons that are disabled. By default, we will hide them, but this
     * can be changed if child classes wish.
     */
    protected boolean shouldHideDisabledButtons() {
        return true;
    }

    protected boolean hasWritePermission() {
        // Write access is checked against whichever permission the subclass names.
        return hasWritePermission(getRequiredPermission());
    }

    protected abstract int getDesiredState();

    protected abstract PermissionEnum getRequiredPermission();

    protected abstract boolean isPollingForDevice();

}
