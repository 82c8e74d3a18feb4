/*
 * Declares a command dialog device view bound to LightPresenter, adding no members of its own.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.view;

import com.lorvirio.alarmmobile.android.feature.lights.presenter.LightPresenter;
import com.lorvirio.alarmmobile.android.view.CommandDialogDeviceView;

public interface CommandLightView extends CommandDialogDeviceView<LightPresenter> {
}
