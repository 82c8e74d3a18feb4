/*
 * Binds the command check-box presenter contract to arming views and the arming client, adding no
 * members of its own.
 */
package com.lorvirio.alarmmobile.android.feature.security.presenter;

import com.lorvirio.alarmmobile.android.feature.security.client.ArmingClient;
import com.lorvirio.alarmmobile.android.feature.security.ui.view.ArmingView;
import com.lorvirio.alarmmobile.android.presenter.CommandCheckBoxPresenter;

public interface ArmingPresenter<V extends ArmingView> extends CommandCheckBoxPresenter<V, ArmingClient> {
}
