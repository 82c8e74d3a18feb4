/*
 * Builds the SetCameraResolution call: the constructor turns the camera's MAC address, resolution
 * and stream type into post fields, getAction names the action, and doParseXml reads the answer
 * into a BaseCommandResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseCommandResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sets the resolution a camera streams to the phone at (1 low, 2 high), for the given stream type (1 for RTSP).
 */
public class SetCameraResolutionRequest extends BaseTokenRequest<BaseCommandResponse>
{
    public SetCameraResolutionRequest(int customerId, String macAddress, int resolution, int streamType)
    {
        super(customerId);
        setPostData("MacAddress", macAddress);
        // Both numbers go out as decimal text, so resolution 2 and stream type 1 become "2" and
        // "1".
        setPostData("Resolution", Integer.toString(resolution));
        setPostData("StreamType", Integer.toString(streamType));
    }

    @Override
    protected BaseCommandResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new BaseCommandResponseParser("scrr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "SetCameraResolution";
    }
}
