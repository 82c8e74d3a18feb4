/*
 * Reads the "gwvur" reply into a GetWebViewUrlResponse: doParse hands the root to the base
 * parseResponse, and the parseAttributes override keeps the shared attributes and adds the page
 * URL from "u".
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetWebViewUrlResponseParser extends BaseResponseParser<GetWebViewUrlResponse> {

    @Override
    protected GetWebViewUrlResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetWebViewUrlResponse response = new GetWebViewUrlResponse();

        parseResponse("gwvur", response, parser);

        return response;
    }

    @Override
    protected void parseAttributes(GetWebViewUrlResponse response, XmlPullParser parser) {
        // The base attributes are read first; the URL is only added on top of them.
        super.parseAttributes(response, parser);

        // A missing URL becomes an empty string, which the web screens show as "no page".
        response.setWebViewUrl(getString(parser, "u", ""));
    }
}
