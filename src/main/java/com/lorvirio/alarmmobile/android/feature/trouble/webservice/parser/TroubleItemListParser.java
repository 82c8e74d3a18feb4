package com.lorvirio.alarmmobile.android.feature.trouble.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of trouble conditions; each "ti" element is read by a new item parser.
 */
public class TroubleItemListParser extends ArrayListParser<TroubleItem> {

    @Override
    protected TroubleItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Each "ti" element is read by a fresh TroubleItemParser, so entries share no parser.
        return new TroubleItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        // Element name of one trouble entry in the list.
        return "ti";
    }
}
