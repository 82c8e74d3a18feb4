/*
 * Declares the actions a provisioning screen sends to its presenter: screen start with a
 * settings-mode flag and screen stop, choosing a controller type by list position, and the
 * try-again, open-app and continue buttons, over AudioProvisioningView and
 * AudioProvisioningClient.
 */
package com.lorvirio.alarmmobile.android.feature.audio.presenter;

import com.lorvirio.alarmmobile.android.feature.audio.client.AudioProvisioningClient;
import com.lorvirio.alarmmobile.android.feature.audio.ui.fragment.AudioProvisioningView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface AudioProvisioningPresenter extends AlarmPresenter<AudioProvisioningView, AudioProvisioningClient> {

    void onStartCalled(boolean isSettingsMode);

    void onStopCalled();

    void onControllerTypeSelected(int selectedPosition);

    void tryAgainButtonClicked();

    void openAppButtonClicked();

    void continueButtonClicked();
}
