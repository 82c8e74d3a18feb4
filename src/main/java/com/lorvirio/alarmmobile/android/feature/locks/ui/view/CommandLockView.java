/*
 * Marker view interface tying the command dialog device view to LockPresenter, with no added
 * methods.
 */
package com.lorvirio.alarmmobile.android.feature.locks.ui.view;

import com.lorvirio.alarmmobile.android.feature.locks.presenter.LockPresenter;
import com.lorvirio.alarmmobile.android.view.CommandDialogDeviceView;

public interface CommandLockView extends CommandDialogDeviceView<LockPresenter>
{

}
