/*
 * Plain holder of an SVR-recorded camera's recorder data. ContinuousRecordingDevice treats a
 * device as played from the SVR whenever it holds one of these. It also takes isResponding as the
 * device's own answer and parses the install date as the earliest recording time.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.StreamConnectionType;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

/**
 * The SVR (network video recorder) that records a camera continuously: the recorder itself, the
 * camera's channel on it, whether it answers, and its install date (the earliest recording).
 */
public class SVRProperties {
    /**
     * False until set, so an SVR nothing has marked reads as not responding, and so does its
     * device.
     */
    private boolean mIsResponding;
    /**
     * -1 until a channel is set.
     */
    private int mCameraChannel = -1;
    /**
     * Empty until set. ContinuousRecordingDevice passes it unchecked to
     * StringUtils.parseGmtXmlDate.
     */
    private String mInstallDateUtc = "";
    private StreamConnectionType mStreamConnectionType = StreamConnectionType.NO_STREAM;
    /**
     * The recorder's own list item, separate from the recorded camera, which
     * ContinuousRecordingDevice holds.
     */
    private CameraListItem mSVR;

    public boolean isResponding() {
        return mIsResponding;
    }

    public void setIsResponding(boolean isResponding) {
        mIsResponding = isResponding;
    }

    public int getCameraChannel() {
        return mCameraChannel;
    }

    public void setCameraChannel(int cameraChannel) {
        mCameraChannel = cameraChannel;
    }

    public String getInstallDateUtc() {
        return mInstallDateUtc;
    }

    public void setInstallDateUtc(String installDateUtc) {
        mInstallDateUtc = installDateUtc;
    }

    public StreamConnectionType getStreamConnectionType() {
        return mStreamConnectionType;
    }

    public void setStreamConnectionType(StreamConnectionType streamConnectionType) {
        mStreamConnectionType = streamConnectionType;
    }

    public CameraListItem getSVR() {
        return mSVR;
    }

    public void setSVR(CameraListItem svr) {
        mSVR = svr;
    }
}
