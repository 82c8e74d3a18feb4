/*
 * Contract for the image sensor screen's presenter: setting up the options menu, and loading a
 * customer's camera list with a force-refresh flag.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment.ImageSensorView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * Presenter for the image sensor screen.
 */
public interface ImageSensorPresenter extends AlarmPresenter<ImageSensorView, ImageSensorClient> {
    void onCreateOptionsMenu();

    void getImageSensorCameraList(int customerId, boolean forceRefresh);
}
