/*
 * Turns a digital locker item's fields into DigitalLockerFieldItem objects. ArrayListParser walks
 * the list, and each "dlf" child is read by a new DigitalLockerFieldParser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DigitalLockerFieldItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an item's "dlfl" list: one "dlf" per field.
 */
public class DigitalLockerFieldsListParser extends ArrayListParser<DigitalLockerFieldItem> {

    @Override
    protected String getListElementName() {
        return "dlf";
    }

    @Override
    protected DigitalLockerFieldItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new DigitalLockerFieldParser().parse(parser);
    }
}
