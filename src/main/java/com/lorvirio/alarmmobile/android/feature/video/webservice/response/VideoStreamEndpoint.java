package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

/**
 * Where a video stream can be played from.
 */
public class VideoStreamEndpoint {
    /**
     * Null until set, so check it for null before reading the URL.
     */
    private RtspStreamEndpoint mRtspProperties;

    public RtspStreamEndpoint getRtspProperties() {
        return mRtspProperties;
    }

    public void setRtspProperties(RtspStreamEndpoint rtspProperties) {
        mRtspProperties = rtspProperties;
    }
}
