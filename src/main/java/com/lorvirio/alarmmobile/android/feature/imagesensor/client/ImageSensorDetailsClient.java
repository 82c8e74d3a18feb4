/*
 * Client contract for the image details screen, which adds deleting one event.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

public interface ImageSensorDetailsClient extends AlarmClient {
    void doDeleteImageSensorEventRequest(int customerId, long eventId);
}
