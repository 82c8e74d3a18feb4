package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response;

/**
 * The image events listed on the uploads screen.
 */
public class GetImageSensorUploadEventHistoryResponse extends ImageSensorEventHistoryResponse {
}
