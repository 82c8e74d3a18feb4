package com.lorvirio.alarmmobile.android.feature.audio.ui.fragment;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioZoneItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.ConnectionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.audio.presenter.AudioProvisioningPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.List;

/**
 * The screen that finds and sets up audio controllers, one state at a time.
 */
public interface AudioProvisioningView extends AlarmView<AudioProvisioningPresenter> {

    /**
     * The implementation clears the message and controls; the refresh variant below only adds the
     * spinner.
     */
    void showMainProgressBar();

    void showRefreshProgressBar();

    void dismissProgressBar();

    /**
     * selectedPosition indexes controllerTypes; a position past its end leaves nothing checked.
     */
    void showStartProvisioningView(List<ConnectionTypeEnum> controllerTypes, int selectedPosition);

    void showFindingDevicesView();

    /**
     * controllerType names the kind that was searched for in the message.
     */
    void showNoDevicesFoundView(ConnectionTypeEnum controllerType);

    void showNoAvailableDevicesFoundView(String dealerName, String controllerName);

    void showNoAudioZonesConfiguredView(ConnectionTypeEnum controllerType);

    void showAudioZonesFoundView();

    void showAudioZonesTroubleshootingView(List<AudioZoneItem> zones);

    /**
     * The type picks which app opens, with its store page when the app is not installed.
     */
    void launchSecondaryApp(ConnectionTypeEnum controllerType);

    /**
     * Moves on from setup to the playback screen.
     */
    void launchAudioPlaybackFragment();
}
