package com.lorvirio.alarmmobile.android.feature.garage.presenter;

import com.lorvirio.alarmmobile.android.feature.garage.client.GarageClient;
import com.lorvirio.alarmmobile.android.feature.garage.ui.view.CommandGarageView;
import com.lorvirio.alarmmobile.android.presenter.CommandDevicePresenter;

/**
 * Binds the generic command-device presenter contract to the garage view and garage client types
 * and adds no members of its own.
 */
public interface GaragePresenter extends CommandDevicePresenter<CommandGarageView, GarageClient> {
}
