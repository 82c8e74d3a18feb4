/*
 * Requests GetRecordingSchedules for one camera, named by its MAC address, and parses the reply
 * into a GetRecordingSchedulesResponse. The constructor sets two post fields besides the customer
 * id.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetRecordingSchedulesResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetRecordingSchedulesResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the recording schedules of the camera with the MAC address; includeETRSchedules adds
 * the schedules of the event-triggered recording rules.
 */
public class GetRecordingSchedulesRequest extends BaseTokenRequest<GetRecordingSchedulesResponse>
{
    public GetRecordingSchedulesRequest(int customerId, String macAddress, boolean includeETRSchedules)
    {
        super(customerId);
        // The MAC address is posted exactly as given, with no format check in this class.
        setPostData("MacAddress", macAddress);
        // The flag goes out as the text "true" or "false".
        setPostData("IncludeETRSchedules", Boolean.toString(includeETRSchedules));
    }

    @Override
    protected GetRecordingSchedulesResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetRecordingSchedulesResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetRecordingSchedules";
    }
}
