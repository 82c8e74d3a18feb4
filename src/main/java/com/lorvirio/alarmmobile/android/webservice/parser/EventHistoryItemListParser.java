package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of event history items; each "ehi" element is read by a new item parser.
 */
public class EventHistoryItemListParser extends ArrayListParser<EventHistoryItem> {

    @Override
    protected EventHistoryItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A fresh item parser per "ehi" element; none is reused across events.
        return new EventHistoryItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        // Matched exactly; other children add nothing.
        return "ehi";
    }
}
