/*
 * Reads the digital locker reply "gdlr". Its "dlil" child is read into a list of items by a
 * generic ListParser with item tag "dli". Other children are left to the base class.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetDigitalLockerResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "gdlr" element and its items ("dlil" of "dli"). */
public class GetDigitalLockerResponseParser extends BaseResponseParser<GetDigitalLockerResponse> {

    @Override
    protected GetDigitalLockerResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetDigitalLockerResponse response = new GetDigitalLockerResponse();
        parseResponse("gdlr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetDigitalLockerResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if ("dlil".equals(name)) {
            // A single DigitalLockerItemParser instance goes to ListParser together with the item
            // tag "dli", unlike the ArrayListParser subclasses, which create an item parser per
            // element.
            response.setItems(new ListParser<>("dli", new DigitalLockerItemParser()).parse(parser));
        } else {
            super.parseInnerNode(name, response, parser);
        }
    }
}
