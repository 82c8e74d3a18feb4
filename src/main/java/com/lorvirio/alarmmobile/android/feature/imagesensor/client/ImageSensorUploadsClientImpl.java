/*
 * Uploads client built on the image-sensor base. It adds two requests: an upload event history
 * limited by an ImageFilter, and an upload of a single event by id. isUpdateRelevant accepts both
 * of these plus the base's camera-list and peek requests, four request types in total.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageFilter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request.ImageSensorUploadEventHistoryRequest;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request.ImageSensorUploadRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class ImageSensorUploadsClientImpl extends BaseImageSensorClientImpl implements ImageSensorUploadsClient {

    public ImageSensorUploadsClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener callback) {
        super(alarmApplication, requestProcessor, callback);
    }


    @Override
    public void doImageSensorEventHistoryRequest(int customerId, ImageFilter imageFilter) {
        queueBaseModelRequest(new ImageSensorUploadEventHistoryRequest(customerId, imageFilter));
    }

    /**
     * Takes the event id as a long, matching the id type used by the history and details screens.
     */
    @Override
    public void doImageSensorUploadRequest(int customerId, long eventId) {
        queueBaseModelRequest(new ImageSensorUploadRequest(customerId, eventId));
    }

    /**
     * The two extra checks run only after the base check fails. A false result means the update is
     * ignored for this client.
     */
    @Override
    public boolean isUpdateRelevant(String canonicalName) {
        return super.isUpdateRelevant(canonicalName) ||
                ImageSensorUploadEventHistoryRequest.class.getCanonicalName().equals(canonicalName) ||
                ImageSensorUploadRequest.class.getCanonicalName().equals(canonicalName);
    }
}
