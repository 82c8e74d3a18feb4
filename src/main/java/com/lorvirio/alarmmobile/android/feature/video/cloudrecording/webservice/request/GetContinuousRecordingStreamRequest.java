/*
 * Builds the post that opens a playback stream and parses its XML answer with
 * GetContinuousRecordingStreamResponseParser. The stream key and user token in the answer are the
 * values EndContinuousRecordingStreamRequest takes to close that stream again. The answer's user
 * token is also the one passed back here on the next call.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.CameraResolutionEnum;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ContinuousVideoDeviceEnum;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser.GetContinuousRecordingStreamResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.GetContinuousRecordingStreamResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Opens a playback stream of a device's continuous recording from a UTC XML date. The UTC offset
 * is the phone's, in minutes; the user token is the one the previous stream answer gave (empty the
 * first time).
 */
public class GetContinuousRecordingStreamRequest extends BaseTokenRequest<GetContinuousRecordingStreamResponse>
{
    public GetContinuousRecordingStreamRequest(int customerId, int cloudRecordingDeviceId, String actualTimeUtc, String utcOffset,
                                               String userToken, CameraResolutionEnum quality, ContinuousVideoDeviceEnum continuousVideoDeviceType)
    {
        super(customerId);
        setPostData("DeviceId", Integer.toString(cloudRecordingDeviceId));
        // The asked time goes out as StartTimeUtc. The answer's actual start time can be later
        // than this.
        setPostData("StartTimeUtc", actualTimeUtc);
        setPostData("UtcOffset", utcOffset);
        // A null token, as on a first request, is sent as an empty string.
        setPostData("UserToken", userToken == null ? "" : userToken);
        // Quality and device type go out as their enums' numeric values, so neither argument may
        // be null.
        setPostData("Quality", Integer.toString(quality.getValue()));
        setPostData("DeviceType", Integer.toString(continuousVideoDeviceType.getValue()));
    }

    @Override
    protected GetContinuousRecordingStreamResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetContinuousRecordingStreamResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetContinuousRecordingStream";
    }
}
