/*
 * Parses the answer to submitting a two-factor challenge code. parseResponse walks the "stfccr"
 * element, and the override reads the "tfs" status on top of the base attributes.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SubmitTwoFactorChallengeCodeResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubmitTwoFactorChallengeCodeResponseParser extends BaseResponseParser<SubmitTwoFactorChallengeCodeResponse> {

    @Override
    protected SubmitTwoFactorChallengeCodeResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SubmitTwoFactorChallengeCodeResponse response = new SubmitTwoFactorChallengeCodeResponse();

        // The root element name must match what the server sends for this call.
        parseResponse("stfccr", response, parser);

        return response;
    }

    @Override
    protected void parseAttributes(SubmitTwoFactorChallengeCodeResponse response, XmlPullParser parser) {
        // Reads the attributes every response shares before adding the status.
        super.parseAttributes(response, parser);

        // A missing status counts as refused, never as accepted.
        response.setTwoFactorStatus(getInteger(parser, "tfs", 1));
    }
}
