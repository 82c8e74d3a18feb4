/*
 * Reads the reply to dismissing an upsell offer. It chooses only the root tag; the response is
 * filled solely by the shared handling in BaseResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DismissUpsellOfferResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the dismiss reply, whose root element is "duor".
 */
public class DismissUpsellOfferResponseParser extends BaseResponseParser<DismissUpsellOfferResponse> {

    @Override
    protected DismissUpsellOfferResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final DismissUpsellOfferResponse response = new DismissUpsellOfferResponse();
        parseResponse("duor", response, parser);
        return response;
    }
}
