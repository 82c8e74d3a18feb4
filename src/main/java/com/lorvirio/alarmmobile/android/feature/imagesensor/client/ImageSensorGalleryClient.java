package com.lorvirio.alarmmobile.android.feature.imagesensor.client;

/**
 * Client of the image sensor gallery: the uploaded images, through doImageSensorEventHistoryRequest.
 */
public interface ImageSensorGalleryClient extends BaseImageSensorClient {
}
