/*
 * Parses the reply to the clear-alarms request. It creates an empty
 * ClearAlarmsForPartitionsResponse and lets the inherited parseResponse fill it from the cafpr
 * element, reading no fields of its own.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ClearAlarmsForPartitionsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for a ClearAlarmsForPartitionsResponse.
 */
public class ClearAlarmsForPartitionsResponseParser extends BaseResponseParser<ClearAlarmsForPartitionsResponse>
{
    @Override
    protected ClearAlarmsForPartitionsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        ClearAlarmsForPartitionsResponse response = new ClearAlarmsForPartitionsResponse();
        // cafpr is the element name this response is parsed under.
        parseResponse("cafpr", response, parser);
        return response;
    }
}
