/*
 * Turns the fence crossing answer into a response that carries only the shared result status.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser.BaseGeoFenceResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "fcr" element. */
public class FenceCrossedResponseParser extends BaseGeoFenceResponseParser<FenceCrossedResponse>
{
    @Override
    protected FenceCrossedResponse doParse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        FenceCrossedResponse response = new FenceCrossedResponse();
        // Only the current element's attributes are read, because the response has no fields
        // beyond the shared status.
        parseAttributes(response, xmlPullParser);

        return response;
    }
}
