/*
 * Reads the stats update reply: it creates a fresh response and lets the base parseResponse fill
 * it, with uemsr as the node name, then returns it.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.webservice;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateEventMessageStatsResponseParser extends BaseResponseParser<UpdateEventMessageStatsResponse> {

    @Override
    protected UpdateEventMessageStatsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final UpdateEventMessageStatsResponse response = new UpdateEventMessageStatsResponse();

        parseResponse("uemsr", response, parser);
        return response;
    }
}
