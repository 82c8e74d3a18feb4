package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Answer to asking for the full images of one event; nothing beyond the base fields.
 */
public class ImageSensorUploadResponse extends BaseResponse {
}
