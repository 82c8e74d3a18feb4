/*
 * Presenter for the top image-sensor screen. getImageSensorCameraList shows a progress indicator
 * and queues the camera-list request. When the response arrives through onUpdate, the presenter
 * decides between the no-sensors view and the tabs view based on whether any camera came back. The
 * options menu shows a history button only when the application reports no image sensors.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorClientImpl;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment.ImageSensorView;
import com.lorvirio.alarmmobile.android.feature.imagesensor.util.ImageSensorUtils;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.GetImageSensorCameraListResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

public class ImageSensorPresenterImpl extends AlarmPresenterImpl<ImageSensorView, ImageSensorClient> implements ImageSensorPresenter {
    public ImageSensorPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected ImageSensorClient createClient() {
        return new ImageSensorClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onCreateOptionsMenu() {
        // Depends on the sensor state already held by the application, so calling
        // invalidateOptionsMenu in updateView lets this check run again after the camera list
        // loads.
        if (!ImageSensorUtils.hasImageSensors(mAlarmApplication)) {
            //show the history button if no sensors
            getView().showHistoryButton();
        }
    }

    @Override
    public void getImageSensorCameraList(int customerId, boolean forceRefresh) {
        // The indicator stays up until a camera-list response reaches updateView.
        getView().showProgressIndicator();
        getClient().doImageSensorCameraListRequest(customerId);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extraData) {
        if (response instanceof GetImageSensorCameraListResponse) {
           handleGetImageSensorCameraListResponse((GetImageSensorCameraListResponse) response);
        }
    }

    private void updateView(boolean hasSensors) {
        // When no view is attached, the response is dropped and nothing changes.
        if (getView() != null) {
            getView().dismissProgressIndicator();
            getView().invalidateOptionsMenu();

            //if there are no sensors show no sensors text
            if (!hasSensors) {
                getView().showNoImageSensorsRootView();
            } else {
                getView().showTabsRootView();
            }
        }
    }

    private void handleGetImageSensorCameraListResponse(GetImageSensorCameraListResponse response) {
        ArrayList<ImageSensorCameraItem> cameras = response.getImageSensorCameraItems();
        // An empty camera list leads to the no-sensors view, and one or more cameras lead to the
        // tabs view.
        updateView(!cameras.isEmpty());
    }
}
