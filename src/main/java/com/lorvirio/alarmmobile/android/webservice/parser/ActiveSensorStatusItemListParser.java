package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ActiveSensor;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of active sensor statuses; each "ssi" element is read by a new item parser.
 */
public class ActiveSensorStatusItemListParser extends ArrayListParser<ActiveSensor> {

    @Override
    protected ActiveSensor doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Each "ssi" element gets its own item parser; no parser instance is shared across the
        // list.
        return new ActiveSensorStatusItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        // Matched exactly and case-sensitively; children with other names add nothing.
        return "ssi";
    }
}
