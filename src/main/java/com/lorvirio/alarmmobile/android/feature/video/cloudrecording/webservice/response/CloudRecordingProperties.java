/*
 * Plain holder, filled through its setters, of a cloud-recorded camera's recording range, native
 * resolution and stream connection type. ContinuousRecordingDevice parses the two date strings
 * into Dates for the earliest and latest recorded times. Nothing here checks or converts the
 * values it is given.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.ResolutionEnum;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.StreamConnectionType;

/**
 * What the cloud keeps of a camera's continuous recording: the first and last recorded times (UTC
 * XML dates) and the camera's native resolution.
 */
public class CloudRecordingProperties {
    /**
     * LOW until a setter replaces it.
     */
    private ResolutionEnum mNativeResolution = ResolutionEnum.LOW;
    /**
     * Empty until set. ContinuousRecordingDevice passes it as is to StringUtils.parseGmtXmlDate.
     */
    private String mEarliestRecordingDateUtc = "";
    /**
     * The last recorded time. ContinuousRecordingDevice reports it as the latest recording only
     * for cloud devices.
     */
    private String mLatestRecordingDateUtc = "";
    /**
     * NO_STREAM until set, so a fresh instance reports no stream connection.
     */
    private StreamConnectionType mStreamConnectionType = StreamConnectionType.NO_STREAM;

    public ResolutionEnum getNativeResolution() {
        return mNativeResolution;
    }

    public void setNativeResolution(ResolutionEnum nativeResolution) {
        mNativeResolution = nativeResolution;
    }

    public String getEarliestRecordingDateUtc() {
        return mEarliestRecordingDateUtc;
    }

    public void setEarliestRecordingDateUtc(String earliestRecordingDateUtc) {
        mEarliestRecordingDateUtc = earliestRecordingDateUtc;
    }

    public String getLatestRecordingDateUtc() {
        return mLatestRecordingDateUtc;
    }

    public void setLatestRecordingDateUtc(String latestRecordingDateUtc) {
        mLatestRecordingDateUtc = latestRecordingDateUtc;
    }

    public StreamConnectionType getStreamConnectionType() {
        return mStreamConnectionType;
    }

    public void setStreamConnectionType(StreamConnectionType streamConnectionType) {
        mStreamConnectionType = streamConnectionType;
    }
}
