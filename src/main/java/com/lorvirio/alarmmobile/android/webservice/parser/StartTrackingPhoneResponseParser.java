/*
 * Parses the answer to starting phone tracking. The base parser walks the "stpr" element, and the
 * parseAttributes override adds the geo-device password to the attributes every response shares.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.StartTrackingPhoneResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "stpr" element; the password stays null when the "gdp" attribute is missing. */
public class StartTrackingPhoneResponseParser extends BaseResponseParser<StartTrackingPhoneResponse>
{
    @Override
    protected StartTrackingPhoneResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        StartTrackingPhoneResponse response = new StartTrackingPhoneResponse();
        parseResponse("stpr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(StartTrackingPhoneResponse response, XmlPullParser parser)
    {
        // Shared response attributes come first.
        super.parseAttributes(response, parser);
        // Unlike the empty-string defaults used elsewhere, null lets callers tell a missing
        // password from an empty one.
        response.setGeoDevicePassword(getString(parser, "gdp", null));
    }
}
