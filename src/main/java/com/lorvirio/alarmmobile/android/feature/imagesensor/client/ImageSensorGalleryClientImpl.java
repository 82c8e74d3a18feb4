/*
 * Gallery client built on the image-sensor base. On top of the inherited camera-list and peek
 * requests, it queues a gallery request limited by an ImageFilter, and also accepts updates for
 * that request.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageFilter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request.ImageSensorGalleryRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class ImageSensorGalleryClientImpl extends BaseImageSensorClientImpl implements ImageSensorGalleryClient {
    public ImageSensorGalleryClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener callback) {
        super(alarmApplication, requestProcessor, callback);
    }

    @Override
    public void doImageSensorEventHistoryRequest(int customerId, ImageFilter imageFilter) {
        queueBaseModelRequest(new ImageSensorGalleryRequest(customerId, imageFilter));
    }

    /**
     * Falls back to the gallery request only after the base check fails, so camera-list and peek
     * updates stay relevant too.
     */
    @Override
    public boolean isUpdateRelevant(String canonicalName) {
        return super.isUpdateRelevant(canonicalName) ||
                ImageSensorGalleryRequest.class.getCanonicalName().equals(canonicalName);
    }
}
