/*
 * Builds the four continuous recording web requests: device list, events, stream start and stream
 * end. Each request carries the customer id returned by mAlarmApplication.getSelectedCustomerId()
 * at call time. The request goes to the inherited queueBaseModelRequest along with a Bundle of
 * extras. Every Bundle comes from getBundleTag, so each one holds FROM_CLOUD_RECORDING set to
 * true; the events and stream calls add their own keys on top. isUpdateRelevant accepts an update
 * only when its request class name matches one of those same four request classes.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.CameraResolutionEnum;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ContinuousVideoDeviceEnum;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.request.EndContinuousRecordingStreamRequest;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.request.GetContinuousRecordingDeviceListRequest;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.request.GetContinuousRecordingEventsRequest;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.request.GetContinuousRecordingStreamRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

/**
 * Queues up requests to get devices and streams for the Cloud Continuous Recording feature
 * Checks to make sure the requests are for this feature.
 */
public class CloudRecordingClientImpl extends AlarmClientImpl implements CloudRecordingClient {

    /**
     * The application, request processor and listener all go to the base client unchanged, and
     * this class keeps no fields of its own.
     */
    public CloudRecordingClientImpl(AlarmApplication alarmApplication, IRequestProcessor iRequestProcesor, AlarmClient.AlarmClientListener alarmClientListener) {
        super(alarmApplication, iRequestProcesor, alarmClientListener);
    }

    @Override
    public boolean isUpdateRelevant(final String requestClassName) {
        // Matches by canonical class name with String.equals, so a null name gives false, as does
        // the name of any other request class. A subclass of one of these requests has a different
        // canonical name and does not match either.
        return GetContinuousRecordingDeviceListRequest.class.getCanonicalName().equals(requestClassName)
                    || GetContinuousRecordingStreamRequest.class.getCanonicalName().equals(requestClassName)
                    || GetContinuousRecordingEventsRequest.class.getCanonicalName().equals(requestClassName)
                    || EndContinuousRecordingStreamRequest.class.getCanonicalName().equals(requestClassName);
    }

    @Override
    public void doGetContinuousRecordingDeviceListRequest(final boolean getSvrs, final boolean getContinuousVideoDevices) {
        // Both flags go into the request as given, so a call with false for both still queues a
        // request.
        final GetContinuousRecordingDeviceListRequest request = new GetContinuousRecordingDeviceListRequest(
            mAlarmApplication.getSelectedCustomerId(),
            getSvrs,
            getContinuousVideoDevices
        );

        queueBaseModelRequest(request, getBundleTag());
    }

    @Override
    public void doGetContinuousRecordingEventsRequest(final int cloudRecordingDeviceId, final String parsedStartTimeUtc, final String parsedStopTimeUtc) {
        final GetContinuousRecordingEventsRequest request = new GetContinuousRecordingEventsRequest(
            mAlarmApplication.getSelectedCustomerId(),
            cloudRecordingDeviceId,
            parsedStartTimeUtc,
            parsedStopTimeUtc
        );

        final Bundle extraData = getBundleTag();
        // The device id goes into the extras under CLOUD_RECORDING_DEVICE_ID as well as into the
        // request itself. getBundleTag makes a new Bundle on each call, so this key never appears
        // in another request's extras.
        extraData.putInt("CLOUD_RECORDING_DEVICE_ID", cloudRecordingDeviceId);

        queueBaseModelRequest(request, extraData);
    }

    @Override
    public void doGetContinuousRecordingStreamRequest(final int cloudRecordingDeviceId,
                                                      final String actualTimeUtc,
                                                      final String utcOffset,
                                                      final String userToken,
                                                      final CameraResolutionEnum quality,
                                                      final ContinuousVideoDeviceEnum continuousVideoDeviceType,
                                                      final long[] currentVideoClipSegment,
                                                      final long timeRequestSent) {

        final GetContinuousRecordingStreamRequest request = new GetContinuousRecordingStreamRequest(
            mAlarmApplication.getSelectedCustomerId(),
            cloudRecordingDeviceId,
            actualTimeUtc,
            utcOffset,
            userToken,
            quality,
            continuousVideoDeviceType
        );

        final Bundle extraData = getBundleTag();
        // The clip segment array and the caller-supplied send time go only into the extras, not
        // into the request itself. This method neither reads nor checks either value.
        extraData.putLongArray("CLOUD_RECORDING_VIDEO_CLIP_SEGMENT", currentVideoClipSegment);
        extraData.putLong("TIME_GET_CLOUD_STREAM_REQUEST_SENT", timeRequestSent);
        queueBaseModelRequest(request, extraData);
    }

    @Override
    public void doEndContinuousRecordingStreamRequest(final int cloudRecordingDeviceId, final ContinuousVideoDeviceEnum continuousVideoDeviceType,
                                                      final String token, final String streamKey) {

        final EndContinuousRecordingStreamRequest request = new EndContinuousRecordingStreamRequest(
            mAlarmApplication.getSelectedCustomerId(),
            cloudRecordingDeviceId,
            continuousVideoDeviceType,
            token,
            streamKey
        );

        // The end request gets only the shared FROM_CLOUD_RECORDING extra, with no device id key,
        // unlike the events request.
        queueBaseModelRequest(request, getBundleTag());
    }

    /**
     * Returns a new Bundle on each call, so callers can add keys without affecting other queued
     * requests.
     */
    private Bundle getBundleTag() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_CLOUD_RECORDING", true);
        return bundle;
    }
}
