/*
 * Sends the RecordNow command for one camera, named by its MAC address, and the shared command
 * parser reads the reply into a BaseCommandResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseCommandResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks a camera to record a clip now.
 */
public class RecordNowRequest extends BaseTokenRequest<BaseCommandResponse>
{
    public RecordNowRequest(int customerId, String macAddress)
    {
        super(customerId);
        setPostData("MacAddress", macAddress);
    }

    @Override
    protected BaseCommandResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The shared parser is given this request's own string argument, the same way
        // EnableDisableRecordingScheduleRequest and SaveDoorbellSettingsRequest pass theirs.
        return new BaseCommandResponseParser("rnr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "RecordNow";
    }
}
