package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

/**
 * Client of the image sensor uploads screen: the image events whose full images can still be
 * uploaded, and the upload itself.
 */
public interface ImageSensorUploadsClient extends BaseImageSensorClient {
    /**
     * The uploads presenter calls this once the user confirms the upload dialog.
     */
    void doImageSensorUploadRequest(int customerId, long eventId);
}
