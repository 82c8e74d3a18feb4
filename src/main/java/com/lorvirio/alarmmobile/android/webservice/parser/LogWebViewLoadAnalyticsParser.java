/*
 * Turns the "lwvlar" reply into a LogWebViewLoadAnalyticsResponse: doParse passes the root to the
 * base parseResponse, and the parseAttributes override adds the error message to the shared
 * attributes.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.LogWebViewLoadAnalyticsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "lwvlar" reply; an error message, if any, is in "em".
 */
public class LogWebViewLoadAnalyticsParser extends BaseResponseParser<LogWebViewLoadAnalyticsResponse> {

    @Override
    protected LogWebViewLoadAnalyticsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final LogWebViewLoadAnalyticsResponse response = new LogWebViewLoadAnalyticsResponse();
        parseResponse("lwvlar", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(LogWebViewLoadAnalyticsResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);
        // An absent "em" is read as an empty string, so a reply without a message yields no null.
        response.setErrorMessage(getString(parser, "em", ""));
    }
}
