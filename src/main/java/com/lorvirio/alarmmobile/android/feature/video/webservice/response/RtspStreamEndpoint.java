package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

/**
 * The RTSP address of a recorded or live video stream.
 */
public class RtspStreamEndpoint {
    /**
     * Starts empty rather than null, though the setter stores whatever it is given, null included.
     */
    private String mRtspUrl = "";

    public String getRtspUrl() {
        return mRtspUrl;
    }

    public void setRtspUrl(String rtspUrl) {
        mRtspUrl = rtspUrl;
    }
}
