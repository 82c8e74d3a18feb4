/*
 * Parses a pause or unpause reply. doParse skips the named-element lookup the other parsers use
 * and reads only attributes.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.PauseUnpauseTrackingResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "puptr" element. */
public class PauseUnpauseTrackingResponseParser extends BaseGeoFenceResponseParser<PauseUnpauseTrackingResponse>
{
    @Override
    protected PauseUnpauseTrackingResponse doParse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        PauseUnpauseTrackingResponse response = new PauseUnpauseTrackingResponse();
        // Attributes are read from whatever element the parser is currently on; the element name
        // is not checked here.
        parseAttributes(response, xmlPullParser);

        return response;
    }
}
