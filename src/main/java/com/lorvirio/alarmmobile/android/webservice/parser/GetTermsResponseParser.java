/*
 * Turns the "gtr" reply into a GetTermsResponse: doParse hands an empty response and the root name
 * to the base parseResponse, and the parseAttributes override adds the terms text to the shared
 * attributes.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetTermsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetTermsResponseParser extends BaseResponseParser<GetTermsResponse> {

    @Override
    protected GetTermsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetTermsResponse response = new GetTermsResponse();

        parseResponse("gtr", response, parser);

        return response;
    }

    @Override
    protected void parseAttributes(GetTermsResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);

        // An absent "t" leaves the text empty rather than null.
        response.setTermsAndConditionsText(getString(parser, "t", ""));
    }
}
