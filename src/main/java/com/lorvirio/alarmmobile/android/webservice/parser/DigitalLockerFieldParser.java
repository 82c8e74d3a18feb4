/*
 * Reads one digital locker field element into a DigitalLockerFieldItem from four attributes; no
 * child elements are read.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DigitalLockerFieldItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DigitalLockerFieldParser extends BaseParser<DigitalLockerFieldItem> {
    protected DigitalLockerFieldItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        DigitalLockerFieldItem item = new DigitalLockerFieldItem();

        parseAttributes(item, parser);

        return item;
    }

    protected void parseAttributes(DigitalLockerFieldItem response, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Values come from the base getAttributeValue overload with a fallback argument; it
        // returns a String, as its results for fi and ft are fed to Integer.parseInt.
        response.setFieldName(getAttributeValue(parser, null, "name", ""));
        // fi and ft are converted with Integer.parseInt, which throws NumberFormatException for
        // any non-numeric text.
        response.setFieldId(Integer.parseInt(getAttributeValue(parser, null, "fi", -1)));
        response.setValue(getAttributeValue(parser, null, "val", ""));
        response.setFieldType(Integer.parseInt(getAttributeValue(parser, null, "ft", -1)));
    }
}
