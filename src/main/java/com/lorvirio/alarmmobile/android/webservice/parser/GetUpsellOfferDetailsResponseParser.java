/*
 * Fills a GetUpsellOfferDetailsResponse from the "guodr" reply: the base parseResponse reads the
 * root, and parseInnerNode turns a "uowi" child into the UpsellOfferItem of the response, leaving
 * other children to the base class.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetUpsellOfferDetailsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.UpsellOfferItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the "guodr" reply. The offer is the "uowi" node; its image is not in the XML and is set
 * by the request from the raw bytes.
 */
public class GetUpsellOfferDetailsResponseParser extends BaseResponseParser<GetUpsellOfferDetailsResponse> {

    @Override
    protected GetUpsellOfferDetailsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final GetUpsellOfferDetailsResponse response = new GetUpsellOfferDetailsResponse();
        parseResponse("guodr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String nodeName, GetUpsellOfferDetailsResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (nodeName) {
            // The offer comes from the attributes of "uowi" alone; no child elements of it are
            // read here.
            case "uowi":
                final UpsellOfferItem item = new UpsellOfferItem();
                // A missing id reads as -1 and the missing texts below as empty strings, so the
                // item is never left with null text.
                item.setId(getInteger(parser, "uoid", -1));
                item.setHeaderText(getString(parser, "uoht", ""));
                item.setBodyText(getString(parser, "uobt", ""));
                response.setUpsellOfferItem(item);
                break;

            default:
                super.parseInnerNode(nodeName, response, parser);
                break;
        }
    }
}
