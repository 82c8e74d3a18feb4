package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Client for the image sensor screen.
 */
public interface ImageSensorClient extends AlarmClient {
    /**
     * Same signature as in BaseImageSensorClient, so one class can implement both.
     */
    void doImageSensorCameraListRequest(int customerId);
}
