/*
 * Parses the answer to a send-two-factor-code call. parseResponse from the base response parser
 * walks the "stfcr" element, and the parseAttributes override adds where the code was sent.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SendTwoFactorCodeResponseParser extends BaseResponseParser<SendTwoFactorCodeResponse> {

    @Override
    protected SendTwoFactorCodeResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SendTwoFactorCodeResponse response = new SendTwoFactorCodeResponse();

        parseResponse("stfcr", response, parser);

        return response;
    }

    @Override
    protected void parseAttributes(SendTwoFactorCodeResponse response, XmlPullParser parser) {
        // Keeps the shared response attributes.
        super.parseAttributes(response, parser);

        // The destination the code went to, or an empty string when "st" is absent.
        response.setSentTo(getString(parser, "st", ""));
    }
}
