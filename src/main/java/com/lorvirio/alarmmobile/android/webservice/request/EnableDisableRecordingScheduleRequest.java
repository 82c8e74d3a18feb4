/*
 * Sends the EnableDisableRecordingSchedule command. The constructor writes five post fields
 * besides the customer id, and the shared command parser reads the reply into a
 * BaseCommandResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseCommandResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns a recording schedule on or off; a schedule of one camera (type 0) names that camera and
 * its channel.
 */
public class EnableDisableRecordingScheduleRequest extends BaseTokenRequest<BaseCommandResponse>
{
    public EnableDisableRecordingScheduleRequest(int customerId, int scheduleId, int channel, int type, boolean enable, String macAddress)
    {
        super(customerId);
        // Every number and flag is sent as text, so channel 2, type 0 and enable true go out as
        // "2", "0" and "true".
        setPostData("ScheduleId", Integer.toString(scheduleId));
        setPostData("Channel", Integer.toString(channel));
        setPostData("ScheduleType", Integer.toString(type));
        setPostData("Enable", Boolean.toString(enable));
        setPostData("MacAddress", macAddress);
    }

    @Override
    protected BaseCommandResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The shared parser gets this request's own string argument, just as RecordNowRequest and
        // SaveDoorbellSettingsRequest pass theirs.
        return new BaseCommandResponseParser("edrsr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "EnableDisableRecordingSchedule";
    }
}
