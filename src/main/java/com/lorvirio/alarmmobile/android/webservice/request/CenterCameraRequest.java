/*
 * Posts the camera's MAC address and the target point to the CenterCamera action. The answer is
 * read as a plain command response from the "ccr" element.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseCommandResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns a pan/tilt camera so the given point of its picture (in percent of width and height) becomes the center.
 */
public class CenterCameraRequest extends BaseTokenRequest<BaseCommandResponse>
{
    public CenterCameraRequest(int customerId, String macAddress, int xPositionPct, int yPositionPct)
    {
        super(customerId);
        // The MAC address is sent as given.
        setPostData("MacAddress", macAddress);
        // Percentages are sent as decimal integers, so the middle of the picture is 50 and 50. The
        // values are not range-checked here.
        setPostData("XPositionPct", Integer.toString(xPositionPct));
        setPostData("YPositionPct", Integer.toString(yPositionPct));
    }

    @Override
    protected BaseCommandResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The generic command parser takes the root name "ccr".
        return new BaseCommandResponseParser("ccr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "CenterCamera";
    }
}
