/*
 * Draws the doorbell screen from one held camera-list response, which onStart seeds from the
 * application's cache and each list reply replaces. updateView is the single redraw point: it
 * picks the page, the empty state, the recovery button, the notification status and the settings
 * button from that response. The selected index is shared by drawing, streaming and settings, and
 * the view reports page changes through setSelectedPosition.
 */
package com.lorvirio.alarmmobile.android.presenter.doorbell;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.fragment.DoorbellFragment;
import com.lorvirio.alarmmobile.android.fragment.DoorbellView;
import com.lorvirio.alarmmobile.android.presenter.video.BaseVideoPresenterMvp;
import com.lorvirio.alarmmobile.android.util.Connectivity;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.DoorbellRecoveryInfo;
import com.lorvirio.alarmmobile.android.webservice.response.GetDoorbellCameraListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the doorbell screen. Shows the doorbell cameras from the cached list at once and
 * asks for a fresh list on every start; the page of the device given by setDeviceId is shown first.
 */
public class DoorbellPresenterImpl extends BaseVideoPresenterMvp<DoorbellView, DoorbellClient> implements DoorbellPresenter {

    /**
     * -1 means no device was requested. Any other value is looked up in the next non-empty list
     * and then reset.
     */
    private int mDeviceId = -1;
    /**
     * This index can go stale when a new list is shorter. updateView resets it to 0, and
     * getSelectedDoorbell treats it as no selection.
     */
    private int mSelectedPosition;
    private GetDoorbellCameraListResponse mDoorbellCameraListResponse;

    public DoorbellPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected DoorbellClient createClient() {
        return new DoorbellClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cache is read only when nothing is held yet, so a list kept from an earlier reply is
        // preferred over the cached one.
        if (mDoorbellCameraListResponse == null) {
            mDoorbellCameraListResponse = mAlarmApplication.getCachedResponse(GetDoorbellCameraListResponse.class);
        }
        if (mDoorbellCameraListResponse != null) {
            updateView();
        }
        requestDoorbells();
    }

    @Override
    public void doRefreshCalled() {
        requestDoorbells();
    }

    private void requestDoorbells() {
        // The progress bar appears only for the first load; once a list is held, refreshes run
        // without it.
        if (isViewAttached() && mDoorbellCameraListResponse == null) {
            getView().showProgressBar();
        }
        getClient().getDoorbellCameraList(mAlarmApplication.getSelectedCustomerId());
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        if (response instanceof GetDoorbellCameraListResponse) {
            // The reply is stored before updateView checks for a view, so a reply that lands while
            // detached is drawn on the next onStart.
            mDoorbellCameraListResponse = (GetDoorbellCameraListResponse) response;
            updateView();
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        // Only the progress indicator is cleared; the held list and the page stay as they were.
        if (isViewAttached()) {
            getView().dismissProgressIndicator();
        }
        super.onNoConnection(request);
    }

    private void updateView() {
        if (!isViewAttached()) {
            return;
        }
        DoorbellView view = getView();
        view.dismissProgressIndicator();

        List<CameraListItem> doorbells = getDoorbells();
        if (doorbells.isEmpty()) {
            // Installing is offered only to users with write permission to register a doorbell
            // camera.
            view.showNoDoorbells(hasWritePermission(PermissionEnum.REGISTER_DOORBELL_CAMERA));
            view.showCameraRecoveryButton(false);
        } else {
            // The device asked for wins over the page last shown, once; after that the user's
            // choice is kept.
            if (mDeviceId != -1) {
                // If no doorbell has the requested id, the index keeps its previous value, and the
                // request is still dropped below.
                for (int i = 0; i < doorbells.size(); i++) {
                    if (doorbells.get(i).getDeviceId() == mDeviceId) {
                        mSelectedPosition = i;
                        break;
                    }
                }
                mDeviceId = -1;
            }
            // Guards a list that shrank: with page 3 selected and a new list of 2 doorbells, page
            // 0 is shown.
            if (mSelectedPosition >= doorbells.size()) {
                mSelectedPosition = 0;
            }
            view.showDoorbells(doorbells, mSelectedPosition);

            DoorbellRecoveryInfo recoveryInfo = mDoorbellCameraListResponse.getDoorbellRecoveryInfo();
            view.showCameraRecoveryButton(recoveryInfo != null && recoveryInfo.shouldShowRecoveryInfo());
        }
        // Passes true only when all three hold; for example, subscribed and set up but paused
        // passes false. The response is non-null here because both callers reach updateView only
        // with a list held.
        view.showNotificationStatus(mDoorbellCameraListResponse.isSubscribedToPushNotifications()
                && mDoorbellCameraListResponse.isHasDoorbellNotificationsSetupForThisMobileDevice()
                && !mDoorbellCameraListResponse.isPushNotificationsPaused());
        onCreateOptionsMenu();
    }

    private List<CameraListItem> getDoorbells() {
        if (mDoorbellCameraListResponse == null || mDoorbellCameraListResponse.getDoorbellCameraList() == null) {
            // A fresh empty list stands for no response or no camera list, so callers can size and
            // index it without null checks.
            return new ArrayList<>();
        }
        return mDoorbellCameraListResponse.getDoorbellCameraList();
    }

    private CameraListItem getSelectedDoorbell() {
        List<CameraListItem> doorbells = getDoorbells();
        // Returns null for an index outside the current list, such as a page reported before a
        // shorter list replaced it.
        if (mSelectedPosition < 0 || mSelectedPosition >= doorbells.size()) {
            return null;
        }
        return doorbells.get(mSelectedPosition);
    }

    @Override
    public void startDoorbellStream() {
        CameraListItem doorbell = getSelectedDoorbell();
        if (doorbell != null && isViewAttached()) {
            getView().startDoorbellStream(doorbell.getDeviceId());
        }
    }

    @Override
    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void onCreateOptionsMenu() {
        if (isViewAttached()) {
            getView().setSettingsButtonVisible(!getDoorbells().isEmpty() && hasViewChangeVideoSettingsPermission());
        }
    }

    @Override
    public void setSelectedPosition(DoorbellView view, int selectedPosition) {
        // The index is stored without bounds checks; updateView and getSelectedDoorbell apply
        // bounds when it is read.
        mSelectedPosition = selectedPosition;
    }

    @Override
    public boolean isScrollEnabled() {
        return getDoorbells().size() > 1;
    }

    @Override
    public void installButtonClicked() {
        if (isViewAttached()) {
            getView().showInstallScreen();
        }
    }

    @Override
    public void settingsButtonClicked() {
        CameraListItem doorbell = getSelectedDoorbell();
        // The permission is checked again here, not only when the button is made visible.
        if (doorbell != null && isViewAttached() && hasViewChangeVideoSettingsPermission()) {
            getView().showDoorbellSettings(doorbell.getDeviceId(), doorbell.getMacAddress());
        }
    }

    @Override
    public void cameraRecoveryButtonClicked() {
        if (isViewAttached() && mDoorbellCameraListResponse != null && mDoorbellCameraListResponse.getDoorbellRecoveryInfo() != null) {
            getView().showRecoveryDialog(mDoorbellCameraListResponse.getDoorbellRecoveryInfo());
        }
    }

    @Override
    public void recoveryDialogOkButtonClicked(DoorbellRecoveryInfo response) {
        if (isViewAttached()) {
            getView().showConfirmWifiDialog(response);
        }
    }

    /**
     * The doorbell is brought back over the Wi-Fi network the phone is on, so the phone must be on
     * Wi-Fi to go on.
     */
    @Override
    public void confirmWifiDialogOkClicked(DoorbellFragment doorbellFragment, DoorbellRecoveryInfo skybellRecoveryInfo) {
        // Fragment.getContext is null once the fragment is detached, so the Wi-Fi check below
        // needs this return.
        if (!isViewAttached() || doorbellFragment.getContext() == null) {
            return;
        }
        if (Connectivity.isConnectedWifi(doorbellFragment.getContext())) {
            getView().showRecoveryTroubleshooting();
        } else {
            getView().showRecoveryNetworkInfoError(skybellRecoveryInfo);
        }
    }

    /**
     * Turning notifications on or off, and setting them up for this phone, is done on the
     * notifications page.
     */
    @Override
    public void notificationLayoutClicked(boolean on) {
        if (isViewAttached()) {
            getView().showDoorbellNotificationsSettings();
        }
    }
}
