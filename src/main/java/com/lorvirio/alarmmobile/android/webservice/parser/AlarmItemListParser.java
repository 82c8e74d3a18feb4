package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.AlarmItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of alarm items; each "ai" element is read by a new item parser.
 */
public class AlarmItemListParser extends ArrayListParser<AlarmItem> {

    @Override
    protected AlarmItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new item parser for every "ai" element, so no parser instance is reused between
        // alarms.
        return new AlarmItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        // Compared with String.equals, so only this exact lower-case tag counts as an item.
        return "ai";
    }
}
