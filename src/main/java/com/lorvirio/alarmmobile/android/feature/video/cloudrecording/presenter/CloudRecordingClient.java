package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.presenter;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.CameraResolutionEnum;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ContinuousVideoDeviceEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Sends the cloud recording screen's requests; every answer comes back to the presenter tagged
 * FROM_CLOUD_RECORDING.
 */
public interface CloudRecordingClient extends AlarmClient {
    void doGetContinuousRecordingDeviceListRequest(boolean getSvrs, boolean getContinuousVideoDevices);

    /**
     * The answer's extra data carries the device id as CLOUD_RECORDING_DEVICE_ID.
     */
    void doGetContinuousRecordingEventsRequest(int cloudRecordingDeviceId, String parsedStartTimeUtc, String parsedStopTimeUtc);

    /**
     * The answer's extra data carries the clip segment (CLOUD_RECORDING_VIDEO_CLIP_SEGMENT) and the
     * send time (TIME_GET_CLOUD_STREAM_REQUEST_SENT) given here.
     */
    void doGetContinuousRecordingStreamRequest(int cloudRecordingDeviceId, String actualTimeUtc, String utcOffset, String userToken,
                                               CameraResolutionEnum quality, ContinuousVideoDeviceEnum continuousVideoDeviceType,
                                               long[] currentVideoClipSegment, long timeRequestSent);

    void doEndContinuousRecordingStreamRequest(int cloudRecordingDeviceId, ContinuousVideoDeviceEnum continuousVideoDeviceType,
                                               String token, String streamKey);
}
