/*
 * Client for the top image-sensor screen. It extends AlarmClientImpl directly rather than the
 * image-sensor base, so it can only queue the camera-list request and reacts only to that
 * request's updates.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request.ImageSensorCameraListRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class ImageSensorClientImpl extends AlarmClientImpl implements ImageSensorClient {
    public ImageSensorClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener callback) {
        super(alarmApplication, requestProcessor, callback);
    }

    @Override
    public void doImageSensorCameraListRequest(int customerId) {
        queueBaseModelRequest(new ImageSensorCameraListRequest(customerId));
    }

    /**
     * Only ImageSensorCameraListRequest counts as relevant; a null canonicalName would throw,
     * because equals is called on it.
     */
    @Override
    public boolean isUpdateRelevant(String canonicalName) {
        return canonicalName.equals(ImageSensorCameraListRequest.class.getCanonicalName());
    }
}
