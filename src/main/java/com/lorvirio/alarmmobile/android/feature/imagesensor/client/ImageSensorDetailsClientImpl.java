/*
 * Details-screen client that queues the delete-event request and reports only that request's
 * updates as relevant.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.DeleteImageSensorEventRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class ImageSensorDetailsClientImpl extends AlarmClientImpl implements ImageSensorDetailsClient {

    public ImageSensorDetailsClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener callback) {
        super(alarmApplication, requestProcessor, callback);
    }

    /**
     * The request's canonical name is the receiver of equals, so a null argument returns false
     * instead of throwing.
     */
    @Override
    public boolean isUpdateRelevant(String canonicalName) {
        return DeleteImageSensorEventRequest.class.getCanonicalName().equals(canonicalName);
    }

    @Override
    public void doDeleteImageSensorEventRequest(int customerId, long eventId) {
        queueBaseModelRequest(new DeleteImageSensorEventRequest(customerId, eventId));
    }
}
