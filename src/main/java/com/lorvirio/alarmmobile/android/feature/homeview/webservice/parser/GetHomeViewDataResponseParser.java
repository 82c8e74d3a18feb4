/*
 * Parses the home view answer by giving the outer element name to the base parser, then handling
 * the "hvd" child itself and sending every other child back to the base class.
 */
package com.lorvirio.alarmmobile.android.feature.homeview.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.homeview.webservice.response.GetHomeViewDataResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "ghvdr" answer; its "hvd" element holds the home view. */
public class GetHomeViewDataResponseParser extends BaseResponseParser<GetHomeViewDataResponse> {

    @Override
    protected GetHomeViewDataResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetHomeViewDataResponse response = new GetHomeViewDataResponse();
        // The response is created here and filled while the base parser walks the children of
        // "ghvdr".
        parseResponse("ghvdr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String elementName, GetHomeViewDataResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if (elementName.equals("hvd")) {
            // If several "hvd" elements arrive, each new one replaces the last, so the final one
            // wins.
            response.setHomeViewDataItem(new HomeViewDataItemParser().parse(parser));
        } else {
            // Elements other than "hvd" keep the base class's handling.
            super.parseInnerNode(elementName, response, parser);
        }
    }
}
