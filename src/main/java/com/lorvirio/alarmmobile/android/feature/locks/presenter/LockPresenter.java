/*
 * Binds the generic command-device presenter contract to the lock view and lock client types and
 * adds no members of its own.
 */
package com.lorvirio.alarmmobile.android.feature.locks.presenter;

import com.lorvirio.alarmmobile.android.feature.locks.client.LockClient;
import com.lorvirio.alarmmobile.android.feature.locks.ui.view.CommandLockView;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;

public interface LockPresenter extends CommandDevicePresenter<CommandLockView, LockClient>
{

}
