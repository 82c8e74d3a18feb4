package com.lorvirio.alarmmobile.android.feature.geoservices.ui.fragment;

import com.lorvirio.alarmmobile.android.feature.geoservices.presenter.LocationPresenter;
import com.lorvirio.alarmmobile.android.feature.geoservices.util.AndroidServiceManager;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

/**
 * View of the geo-services screen. It also owns the stored geofence password and starts or stops
 * the location service.
 */
public interface LocationView extends AlarmView<LocationPresenter> {

    /**
     * Shows the state only. The implementation here does not report it back to the presenter.
     */
    void toggleGeoServicesSwitch(boolean enabled);

    void enableGeoServicesButtons();

    void disableGeoServicesButtons();

    void showDisableTrackingButton();

    void hideDisableTrackingButton();

    void showLocationIssuesRow(boolean visible);

    void showEnableGeoServicesDialog();

    void showDisableGeoServicesDialog();

    void showLocationPermissionRequestDialog();

    void startManageFencesFragment();

    void startLocationIssuesFragment();

    void showStartTrackingSuccessToast();

    void showPauseTrackingSuccessToast();

    void showUnpauseTrackingSuccessToast();

    void showPauseTrackingAuthenticationFailureToast();

    void showUnpauseTrackingAuthenticationFailureToast();

    void showPauseTrackingHttpFailureToast();

    void showUnpauseTrackingHttpFailureToast();

    /**
     * The location service reads the enabled flag when it starts, so saveGeoFencePassword comes
     * before starting it.
     */
    void startLocationService();

    void stopLocationService();

    /**
     * Null when this device has not been set up for geofencing.
     */
    String getGeoFencePassword();

    /**
     * The implementation here also marks geofencing enabled.
     */
    void saveGeoFencePassword(String geoFencePassword);

    AndroidServiceManager getAndroidServiceManager();
}
