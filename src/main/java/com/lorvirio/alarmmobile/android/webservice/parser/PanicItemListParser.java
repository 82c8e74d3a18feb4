/*
 * Turns each "pi" list element into a PanicItem with its type and description, read from
 * attributes only, while ArrayListParser walks the list.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the panic buttons, one "pi" element each.
 */
public class PanicItemListParser extends ArrayListParser<PanicItem> {

    @Override
    protected PanicItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        PanicItem item = new PanicItem();
        // A missing type reads as -1 and a missing description as an empty string.
        item.setPanicType(getInteger(parser, "pt", -1));
        item.setPanicDescription(getString(parser, "pd", ""));
        return item;
    }

    @Override
    protected String getListElementName() {
        return "pi";
    }
}
