/*
 * Presenter for the location-tracking screen: view events (switch toggles, dialog buttons, resume
 * and refresh) become client requests to pause, unpause or start phone tracking or to fetch
 * geo-location settings, and the responses come back as view updates. Three flags cached from the
 * latest settings response, plus the write-permission field, drive updateView, which sets the
 * switch, button enablement, the disable-tracking button and the location issues row. Every
 * request first disables the geo-services buttons, and only updateView enables them again.
 * Settings are fetched again with force after each successful pause, unpause or start.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.presenter;

import android.os.Bundle;
import android.provider.Settings;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.geoservices.client.LocationClient;
import com.lorvirio.alarmmobile.android.feature.geoservices.client.LocationClientImpl;
import com.lorvirio.alarmmobile.android.feature.geoservices.permission.GeoServicesPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.geoservices.ui.fragment.LocationView;
import com.lorvirio.alarmmobile.android.feature.geoservices.util.AndroidServiceManager;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.GetGeoLocationSettingsResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.StartTrackingPhoneResponse;

public class LocationPresenterImpl extends AlarmPresenterImpl<LocationView, LocationClient> implements LocationPresenter {

    /**
     * Null until the first settings reply arrives, so even a non-forced refresh on resume still
     * goes to the server the first time.
     */
    private GetGeoLocationSettingsResponse mLatestGeoSettingsResponse;

    /**
     * Copied from each settings response and reset to false when no geofence password is stored;
     * updateView reads these three.
     */
    private boolean mIsSubscribedToGeofencing;
    private boolean mTrackingPausedForCurrent;
    private boolean mTrackingLiveForOthers;
    /**
     * Set only by the device-wide disable dialog and never cleared here, so once it is set every
     * later pause success stops the location service.
     */
    private boolean mDisableTrackingForDevice;
    /**
     * Evaluated once during construction from the selected customer's permissions; nothing in this
     * class evaluates it again.
     */
    public boolean mHasGeoServicesWritePermission = hasGeoServicesWritePermissions();

    public LocationPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected LocationClient createClient() {
        return new LocationClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override public void onResumeCalled() {
        // A non-forced refresh reuses the cached settings when there are any; doRefreshCalled
        // below always asks the server.
        doRefresh(false);
    }

    @Override public void doRefreshCalled() {
        doRefresh(true);
    }

    @Override public void geoServicesToggleButtonChecked() {
        // Checking the switch enables nothing yet; it starts the chain of confirm dialog, then
        // permission dialog, then request.
        getView().showEnableGeoServicesDialog();
    }

    @Override public void geoServicesToggleButtonUnchecked() {
        // Unchecking pauses tracking for the selected customer only, unlike the device-wide
        // disable, which sends customer id 0.
        doPauseUnpauseTrackingRequest(true, getSelectedCustomerId());
    }

    @Override public void enableGeoServicesDialogConfirmClicked() {
        getView().showLocationPermissionRequestDialog();
    }

    @Override public void enableGeoServicesDialogCancelClicked() {
        // Redrawing from the cached flags puts the switch back where it was, undoing the user's
        // toggle.
        updateView();
    }

    @Override public void disableGeoServicesDialogConfirmClicked() {
        // The flag is set before the request so the success callback stops the location service
        // even when other customers are still tracking.
        mDisableTrackingForDevice = true;
        doPauseUnpauseTrackingRequest(true, 0);
    }

    @Override public void disableGeoServicesDialogCancelClicked() {
        updateView();
    }

    @Override public void locationPermissionDialogAllowClicked() {
        // A paused subscription is resumed through unpause; otherwise the phone is registered with
        // a start-tracking request.
        if (mTrackingPausedForCurrent) {
            doPauseUnpauseTrackingRequest(false, getSelectedCustomerId());
        } else {
            doStartTrackingPhoneRequest();
        }
    }

    @Override public void locationPermissionDialogDenyClicked() {
        updateView();
    }

    @Override public void disableTrackingForDeviceButtonClicked() {
        getView().showDisableGeoServicesDialog();
    }

    @Override public void manageFencesButtonClicked() {
        getView().startManageFencesFragment();
    }

    @Override public void issuesRowClicked() {
        getView().startLocationIssuesFragment();
    }

    @Override public void onPauseUnpauseRequestSuccess(boolean pause) {
        // Display toast and stop or start location tracking service
        if (pause) {
            getView().showPauseTrackingSuccessToast();
            // A per-customer pause leaves the service running while other customers still track
            // this phone, unless the whole device was disabled.
            if (mDisableTrackingForDevice || !mTrackingLiveForOthers) {
                getView().stopLocationService();
            }
        } else {
            getView().showUnpauseTrackingSuccessToast();
            getView().startLocationService();
        }

        // Request updated settings
        doGeoLocationSettingsRequest(true);
    }

    @Override public void onPauseUnpauseRequestAuthenticationFailure(boolean pause) {
        // Display toast
        if (pause) {
            getView().showPauseTrackingAuthenticationFailureToast();
        } else {
            getView().showUnpauseTrackingAuthenticationFailureToast();
        }

        // Update view, based on last geo settings request response
        updateView();
    }

    @Override public void onPauseUnpauseRequestHttpFailure(boolean pause) {
        // Display toast
        if (pause) {
            getView().showPauseTrackingHttpFailureToast();
        } else {
            getView().showUnpauseTrackingHttpFailureToast();
        }

        // Update view, based on last geo settings request response
        updateView();
    }

    @Override public <T extends BaseResponse> void onUpdate(T response, Bundle extraData) {
        // Responses are dispatched by runtime type; other response types are handled only by the
        // superclass.
        super.onUpdate(response, extraData);
        if (response instanceof GetGeoLocationSettingsResponse) {
            handleGetGeoLocationSettingsResponse((GetGeoLocationSettingsResponse) response);
        } else if (response instanceof StartTrackingPhoneResponse) {
            handleStartTrackingPhoneResponse((StartTrackingPhoneResponse) response);
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        // The view may already be detached when the connectivity failure arrives, and then neither
        // the view update nor the base handling runs.
        if (getView() != null) {
            updateView();
            super.onNoConnection(request);
        }
    }

    private void handleGetGeoLocationSettingsResponse(GetGeoLocationSettingsResponse response) {
        // Caching the response lets a later non-forced refresh skip the network.
        mLatestGeoSettingsResponse = response;

        // Set instance booleans
        mIsSubscribedToGeofencing   = response.getSelfSubscribedToGeoLocation();
        mTrackingPausedForCurrent   = response.getSelfPausedGeoLocation();
        mTrackingLiveForOthers      = response.getAnyOtherGeoLocation();

        updateView();
    }

    private void handleStartTrackingPhoneResponse(StartTrackingPhoneResponse response) {
        getView().showStartTrackingSuccessToast();
        // The saved password is what doRefresh checks to decide whether to fetch settings, and
        // pause or unpause requests send it.
        getView().saveGeoFencePassword(response.getGeoDevicePassword());
        getView().startLocationService();
        doGeoLocationSettingsRequest(true); // Refresh view
    }

    private void doGeoLocationSettingsRequest(boolean forceRefresh) {
        getView().disableGeoServicesButtons();
        // For example, resume with a cached response only redraws, while the first resume or a
        // manual refresh sends a request.
        if (forceRefresh || mLatestGeoSettingsResponse == null) {
            getClient().doGetGeoLocationSettingsRequest(getSelectedCustomerId());
        } else {
            updateView();
        }
    }

    /**
     * customerId is 0 for the device-wide disable and the selected customer otherwise; the device
     * uid, getHaiku value and stored password go with it.
     */
    private void doPauseUnpauseTrackingRequest(boolean pause, int customerId) {
        getView().disableGeoServicesButtons();
        getClient().doPauseUnpauseTrackingRequest(
                VersionUtils.getDeviceUid(mAlarmApplication),
                VersionUtils.getHaiku(),
                getView().getGeoFencePassword(),
                customerId,
                pause
        );
    }

    private void doStartTrackingPhoneRequest() {
        getView().disableGeoServicesButtons();
        getClient().doStartTrackingPhoneRequest(
                getSelectedCustomerId(),
                VersionUtils.getPhoneDescription()
        );
    }

    private void doRefresh(boolean forceRefresh) {
        // With no saved geofence password the flags are cleared and the view is drawn without any
        // request.
        if (getView().getGeoFencePassword() == null) {
            mIsSubscribedToGeofencing   = false;
            mTrackingPausedForCurrent   = false;
            mTrackingLiveForOthers      = false;
            updateView();
        } else {
            doGeoLocationSettingsRequest(forceRefresh);
        }
    }

    private void updateView() {
        // GeoServices Switch
        boolean enabled = mIsSubscribedToGeofencing && !mTrackingPausedForCurrent;
        getView().toggleGeoServicesSwitch(enabled);
        if (mHasGeoServicesWritePermission) {
            getView().enableGeoServicesButtons();
        } else {
            getView().disableGeoServicesButtons();
        }

        // Disable Tracking For Device button
        if (mTrackingLiveForOthers) {
            getView().showDisableTrackingButton();
        } else {
            getView().hideDisableTrackingButton();
        }

        // Location Issues Row
        AndroidServiceManager androidServiceManager = getView().getAndroidServiceManager();
        // The row is shown if any one holds: Wi-Fi off, location mode other than high accuracy, or
        // battery optimization on for the device or for the app.
        boolean locationIssuesRowVisible = !androidServiceManager.isWifiEnabled() ||
                androidServiceManager.getLocationServicesMode() != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY ||
                androidServiceManager.isBatteryOptimizationOnForDevice() ||
                androidServiceManager.isBatteryOptimizationOnForApp();
        getView().showLocationIssuesRow(locationIssuesRowVisible);
    }

    /**
     * Static and used by the field initializer, so it runs during construction after the
     * superclass constructor; it reads the selected customer's permissions through the application
     * singleton.
     */
    public static boolean hasGeoServicesWritePermissions() {
        PermissionsManager pm = AlarmMobile.getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
        return new GeoServicesPermissionsChecker().hasSufficientPermissions(pm);
    }

    public int getSelectedCustomerId() {
        return mAlarmApplication.getSelectedCustomerId();
    }

}
