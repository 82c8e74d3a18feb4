package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.doorbell.DoorbellPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.DoorbellRecoveryInfo;

import java.util.List;

/**
 * View of the doorbell screen: a page per doorbell camera, the install prompt when there is none,
 * the camera recovery steps and the notification status.
 */
public interface DoorbellView extends AlarmView<DoorbellPresenter> {

    void showProgressBar();

    void dismissProgressIndicator();

    /**
     * selectedPosition is an index into doorbells, giving the page to select.
     */
    void showDoorbells(List<CameraListItem> doorbells, int selectedPosition);

    /**
     * @param canInstall whether the user may add a doorbell, which shows the install button
     */
    void showNoDoorbells(boolean canInstall);

    void setSettingsButtonVisible(boolean visible);

    void showCameraRecoveryButton(boolean show);

    void showNotificationStatus(boolean on);

    void startDoorbellStream(int deviceId);

    void showInstallScreen();

    /**
     * The same two values DoorbellSettingsFragment.newInstance takes.
     */
    void showDoorbellSettings(int deviceId, String macAddress);

    void showDoorbellNotificationsSettings();

    void showRecoveryDialog(DoorbellRecoveryInfo recoveryInfo);

    void showConfirmWifiDialog(DoorbellRecoveryInfo recoveryInfo);

    /**
     * The phone's network could not be read, which the recovery needs.
     */
    void showRecoveryNetworkInfoError(DoorbellRecoveryInfo recoveryInfo);

    void showRecoveryTroubleshooting();
}
