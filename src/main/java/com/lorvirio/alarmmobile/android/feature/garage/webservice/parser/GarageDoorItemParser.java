/*
 * Builds a GarageDoorItem from the attributes of the current XML element alone, without reading
 * any child elements.
 */
package com.lorvirio.alarmmobile.android.feature.garage.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GarageDoorItemParser extends BaseParser<GarageDoorItem> {

    @Override
    protected GarageDoorItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GarageDoorItem parsedResponse = new GarageDoorItem();
        parseAttributes(parsedResponse, parser);
        return parsedResponse;
    }

    protected void parseAttributes(GarageDoorItem parsedResponse, XmlPullParser xpp) {
        // Integer.parseInt throws NumberFormatException when did, cid or gds is absent (null) or
        // not numeric. Boolean.parseBoolean yields false for a missing src or any value other than
        // true, ignoring case.
        parsedResponse.setId(Integer.parseInt(xpp.getAttributeValue(null, "did")));
        parsedResponse.setCustomerId(Integer.parseInt(xpp.getAttributeValue(null, "cid")));
        // The name is stored as given and is null when dn is absent.
        parsedResponse.setGarageDoorName(xpp.getAttributeValue(null, "dn"));
        parsedResponse.setGarageDoorStatus(Integer.parseInt(xpp.getAttributeValue(null, "gds")));
        parsedResponse.setSupportsRemoteControl(Boolean.parseBoolean(xpp.getAttributeValue(null, "src")));
    }
}
