package com.lorvirio.alarmmobile.android.webservice.parser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a device's types, on the device's own element: one "dti" per type, its number in "v".
 */
public class DeviceTypesListParser extends ArrayListParser<Integer> {

    @Override
    protected String getListElementName() {
        return "dti";
    }

    @Override
    protected Integer doParseListElement(XmlPullParser parser) {
        return getInteger(parser, "v", 0);
    }
}
