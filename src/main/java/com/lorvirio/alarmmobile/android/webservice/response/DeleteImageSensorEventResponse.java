package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer to deleting one image sensor event; nothing beyond the base fields.
 */
public class DeleteImageSensorEventResponse extends BaseResponse {
}
