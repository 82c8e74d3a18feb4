/*
 * Builds the post that asks for the gaps in one device's recording between a start and a stop
 * time. The answer is parsed into a GetContinuousRecordingEventsResponse by
 * GetContinuousRecordingEventsResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser.GetContinuousRecordingEventsResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.GetContinuousRecordingEventsResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Gets the gaps in a device's continuous recording between two UTC XML dates.
 */
public class GetContinuousRecordingEventsRequest extends BaseTokenRequest<GetContinuousRecordingEventsResponse>
{
    public GetContinuousRecordingEventsRequest(int customerId, int cloudRecordingDeviceId, String startTimeUtc, String stopTimeUtc)
    {
        super(customerId);
        // Only the device id is sent here, with no device type, unlike the two stream requests.
        setPostData("DeviceId", Integer.toString(cloudRecordingDeviceId));
        // The start and stop strings are posted exactly as the caller gives them, so they must
        // already be UTC XML dates.
        setPostData("StartTimeUtc", startTimeUtc);
        setPostData("StopTimeUtc", stopTimeUtc);
    }

    @Override
    protected GetContinuousRecordingEventsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetContinuousRecordingEventsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetContinuousRecordingEvents";
    }
}
