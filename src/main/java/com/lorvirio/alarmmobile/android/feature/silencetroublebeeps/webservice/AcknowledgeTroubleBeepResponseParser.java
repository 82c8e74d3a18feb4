/*
 * Turns the "atbr" reply into an AcknowledgeTroubleBeepResponse: an empty response is created and
 * the base parser's parseResponse fills it.
 */
package com.lorvirio.alarmmobile.android.feature.silencetroublebeeps.webservice;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "atbr" element.
 */
public class AcknowledgeTroubleBeepResponseParser extends BaseResponseParser<AcknowledgeTroubleBeepResponse>
{
    @Override
    protected AcknowledgeTroubleBeepResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        AcknowledgeTroubleBeepResponse response = new AcknowledgeTroubleBeepResponse();
        // parseResponse fills the object it is given, so this same instance is returned.
        parseResponse("atbr", response, parser);
        return response;
    }
}
