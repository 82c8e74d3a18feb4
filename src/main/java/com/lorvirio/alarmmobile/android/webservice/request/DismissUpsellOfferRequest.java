/*
 * Posts an upsell offer id and the user's reason to the DismissUpsellOffer action, and parses the
 * answer with DismissUpsellOfferResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.DismissUpsellOfferResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.DismissUpsellOfferResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Dismisses one upsell offer, telling the server whether the user is not interested (true) or
 * found the offer not relevant (false).
 */
public class DismissUpsellOfferRequest extends BaseTokenRequest<DismissUpsellOfferResponse> {

    public DismissUpsellOfferRequest(int customerId, int upsellOfferId, boolean notInterested) {
        super(customerId);
        // The offer id is sent as decimal text.
        setPostData("UpsellOfferId", Integer.toString(upsellOfferId));
        // true means the user is not interested; false means the user found the offer not
        // relevant.
        setPostData("NotInterested", Boolean.toString(notInterested));
    }

    @Override
    protected DismissUpsellOfferResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new parser is made for each answer.
        return new DismissUpsellOfferResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "DismissUpsellOffer";
    }
}
