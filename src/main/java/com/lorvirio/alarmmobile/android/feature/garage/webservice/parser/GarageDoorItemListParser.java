package com.lorvirio.alarmmobile.android.feature.garage.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of garage doors; each "gdi" element is read by a new item parser.
 */
public class GarageDoorItemListParser extends ArrayListParser<GarageDoorItem> {

    @Override
    protected GarageDoorItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Each "gdi" element gets its own item parser instance.
        return new GarageDoorItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "gdi";
    }
}
