/*
 * Reads the dismiss call's reply: it creates an empty response and lets the base parseResponse
 * fill it, passing demor as the node name.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.webservice;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DismissEventMessageResponseParser extends BaseResponseParser<DismissEventMessageResponse> {

    @Override
    protected DismissEventMessageResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final DismissEventMessageResponse response = new DismissEventMessageResponse();

        parseResponse("demor", response, parser);
        return response;
    }
}
