package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of dashboard card settings; each "dcli" element is read by a new item parser.
 */
public class DashboardCardListParser extends ArrayListParser<DashboardCardListItem> {

    @Override
    protected DashboardCardListItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The item parser's class name differs from the item type, but it returns a
        // DashboardCardListItem.
        return new DashboardCardItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        // Only children named exactly "dcli" become cards.
        return "dcli";
    }
}
