/*
 * Builds ImageUrl values for live video frames and video clip frames, each given an RTSP token,
 * and for image sensor events.
 */
package com.lorvirio.alarmmobile.android.webservice.listener;

import com.lorvirio.alarmmobile.android.util.ImageUrl;

public interface UrlBuilder {

    ImageUrl getLiveVideoFrameUrl(int webDeviceNumber, String rtspToken);
    ImageUrl getVideoClipFrameUrl(int videoClipNumber, String rtspToken);
    ImageUrl getImageSensorEventUrl(int sensorId, long eventTime, int index, boolean thumbExists);
}
