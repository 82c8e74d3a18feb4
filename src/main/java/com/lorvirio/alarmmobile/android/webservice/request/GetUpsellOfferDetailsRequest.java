/*
 * Requests the details of one upsell offer by id. The reply is XML followed by image bytes, which
 * BaseRawBytesRequest splits, and the parsed offer item is then given those bytes as its image.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetUpsellOfferDetailsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetUpsellOfferDetailsResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetUpsellOfferDetailsRequest extends BaseRawBytesRequest<GetUpsellOfferDetailsResponse> {
    public GetUpsellOfferDetailsRequest(int customerId, int upsellOfferId) {
        super(customerId);
        setPostData("UpsellOfferId", Integer.toString(upsellOfferId));
    }

    @Override
    protected GetUpsellOfferDetailsResponse doParseXml(XmlPullParser xpp)
            throws XmlPullParserException, IOException {
        GetUpsellOfferDetailsResponse getUpsellOfferDetailsResponse = new GetUpsellOfferDetailsResponseParser()
                .parse(xpp);
        // This works because BaseRawBytesRequest stores the raw bytes before calling doParseXml.
        // The parsed response must contain an upsell offer item, or this line throws a
        // NullPointerException.
        getUpsellOfferDetailsResponse.getUpsellOfferItem().setImageBytes(getRawBytes());
        return getUpsellOfferDetailsResponse;
    }

    @Override
    protected String getAction() {
        return "GetUpsellOfferDetails";
    }

    @Override
    protected void cacheRequest(byte[] bytes) {
    }
}
