/*
 * Marker type that binds the generic command-dialog device view to the garage presenter and adds
 * no members.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.view;

import com.lorvirio.alarmmobile.android.feature.garage.presenter.GaragePresenter;
import com.lorvirio.alarmmobile.android.view.CommandDialogDeviceView;

public interface CommandGarageView extends CommandDialogDeviceView<GaragePresenter> {
}
