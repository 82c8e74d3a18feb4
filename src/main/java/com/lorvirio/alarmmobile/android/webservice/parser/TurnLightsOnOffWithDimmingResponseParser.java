/*
 * Parses the answer to turning lights on or off with dimming. It reads only what the base response
 * parser takes from the "tlodr" element.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.TurnLightsOnOffWithDimmingResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "tlodr" element. */
public class TurnLightsOnOffWithDimmingResponseParser extends BaseResponseParser<TurnLightsOnOffWithDimmingResponse>
{
    @Override
    protected TurnLightsOnOffWithDimmingResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        TurnLightsOnOffWithDimmingResponse response = new TurnLightsOnOffWithDimmingResponse();
        // parseResponse does all the walking. With no override here, only the base attributes and
        // inner nodes are read.
        parseResponse("tlodr", response, parser);
        return response;
    }
}
