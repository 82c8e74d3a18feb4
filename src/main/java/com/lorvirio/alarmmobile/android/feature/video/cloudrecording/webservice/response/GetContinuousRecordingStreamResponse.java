package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * A playback stream of a continuous recording: its RTSP address, the user token to give back on
 * the next stream request, the key that ends it, and the time it really starts at (the asked time,
 * or the next recorded moment after it). An error message is set when no stream could be opened.
 */
public class GetContinuousRecordingStreamResponse extends BaseResponse {
    /**
     * Every field starts empty rather than null.
     */
    private String mStreamUrl = "";
    private String mUserToken = "";
    private String mStreamKey = "";
    private String mActualStartTimeUtc = "";
    private String mErrorMessage = "";

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        mStreamUrl = streamUrl;
    }

    /**
     * Send this back as UserToken on the next GetContinuousRecordingStreamRequest.
     */
    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    /**
     * Passed, together with the user token, to EndContinuousRecordingStreamRequest to close this
     * stream.
     */
    public String getStreamKey() {
        return mStreamKey;
    }

    public void setStreamKey(String streamKey) {
        mStreamKey = streamKey;
    }

    public String getActualStartTimeUtc() {
        return mActualStartTimeUtc;
    }

    public void setActualStartTimeUtc(String actualStartTimeUtc) {
        mActualStartTimeUtc = actualStartTimeUtc;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }
}
