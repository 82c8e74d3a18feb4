package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageFilter;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Requests shared by the image sensor gallery and uploads screens.
 */
public interface BaseImageSensorClient extends AlarmClient {
    /**
     * Also declared in ImageSensorClient; a class implementing both interfaces satisfies both with
     * one method.
     */
    void doImageSensorCameraListRequest(int customerId);

    /**
     * @param peekType 1 for now, 0 for the next motion
     */
    void doImageSensorPeekRequest(int customerId, int deviceId, int peekType);

    /**
     * Asks for the image events of the filter's time frame; each screen has its own request.
     */
    void doImageSensorEventHistoryRequest(int customerId, ImageFilter imageFilter);
}
