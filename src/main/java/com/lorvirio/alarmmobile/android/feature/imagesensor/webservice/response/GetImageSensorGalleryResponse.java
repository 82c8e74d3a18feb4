package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response;

/**
 * The image events shown in the image sensor gallery.
 */
public class GetImageSensorGalleryResponse extends ImageSensorEventHistoryResponse {
}
