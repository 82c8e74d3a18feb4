/*
 * Shared client base for image-sensor screens. It queues camera-list and peek requests through the
 * inherited queueBaseModelRequest, and marks both request types as relevant updates. Subclasses
 * add their own request types by OR-ing super.isUpdateRelevant with their own checks.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request.ImageSensorCameraListRequest;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request.ImageSensorPeekRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public abstract class BaseImageSensorClientImpl extends AlarmClientImpl implements BaseImageSensorClient {
    public BaseImageSensorClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener callback) {
        super(alarmApplication, requestProcessor, callback);
    }

    @Override
    public void doImageSensorCameraListRequest(int customerId) {
        queueBaseModelRequest(new ImageSensorCameraListRequest(customerId));
    }

    @Override
    public void doImageSensorPeekRequest(int customerId, int deviceId, int peekType) {
        queueBaseModelRequest(new ImageSensorPeekRequest(customerId, deviceId, peekType));
    }

    /**
     * Matches the canonical class name of a finished request. equals is called on canonicalName,
     * so the argument must not be null here.
     */
    @Override
    public boolean isUpdateRelevant(String canonicalName) {
        return canonicalName.equals(ImageSensorPeekRequest.class.getCanonicalName()) ||
                canonicalName.equals(ImageSensorCameraListRequest.class.getCanonicalName());
    }
}
