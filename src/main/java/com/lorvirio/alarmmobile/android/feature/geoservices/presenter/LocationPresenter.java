/*
 * Lists the events the geo-services view sends to its presenter, tied to LocationView and
 * LocationClient through AlarmPresenter. Each enable or disable dialog has its own confirm and
 * cancel callbacks. The three pause and unpause outcomes each carry the pause flag, so one handler
 * serves both directions.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.presenter;

import com.lorvirio.alarmmobile.android.feature.geoservices.client.LocationClient;
import com.lorvirio.alarmmobile.android.feature.geoservices.ui.fragment.LocationView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * Presenter for the geo-services screen: the tracking switch, its dialogs, and the results of
 * pause and unpause requests.
 */
public interface LocationPresenter extends AlarmPresenter<LocationView, LocationClient> {

    void onResumeCalled();

    void doRefreshCalled();

    void geoServicesToggleButtonChecked();

    void geoServicesToggleButtonUnchecked();

    void enableGeoServicesDialogConfirmClicked();

    void enableGeoServicesDialogCancelClicked();

    void disableGeoServicesDialogConfirmClicked();

    void disableGeoServicesDialogCancelClicked();

    void locationPermissionDialogAllowClicked();

    void locationPermissionDialogDenyClicked();

    void disableTrackingForDeviceButtonClicked();

    void manageFencesButtonClicked();

    void issuesRowClicked();

    /**
     * The flag tells which request the outcome belongs to: true for pause, false for unpause.
     */
    void onPauseUnpauseRequestSuccess(boolean pause);

    void onPauseUnpauseRequestAuthenticationFailure(boolean pause);

    void onPauseUnpauseRequestHttpFailure(boolean pause);
}
