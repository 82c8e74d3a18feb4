/*
 * Declares the presenter contract for the doorbell screen, tying a DoorbellView to a
 * DoorbellClient. It exposes callbacks for starting the stream, choosing a device or position, the
 * install, settings and recovery buttons, the recovery and Wi-Fi dialogs, and the notification
 * toggle.
 */
package com.lorvirio.alarmmobile.android.presenter.doorbell;

import com.lorvirio.alarmmobile.android.fragment.DoorbellFragment;
import com.lorvirio.alarmmobile.android.fragment.DoorbellView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.DoorbellRecoveryInfo;

public interface DoorbellPresenter extends AlarmPresenter<DoorbellView, DoorbellClient> {
    void startDoorbellStream();

    void setDeviceId(int deviceId);

    void onCreateOptionsMenu();

    void setSelectedPosition(DoorbellView view, int selectedPosition);

    boolean isScrollEnabled();

    void installButtonClicked();

    void settingsButtonClicked();

    void cameraRecoveryButtonClicked();

    void recoveryDialogOkButtonClicked(DoorbellRecoveryInfo response);

    void confirmWifiDialogOkClicked(DoorbellFragment doorbellFragment, DoorbellRecoveryInfo skybellRecoveryInfo);

    void notificationLayoutClicked(boolean on);
}
