package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of access control readers; each "ri" element is read by a new item parser.
 */
public class ReaderItemListParser extends ArrayListParser<ReaderItem> {

    @Override
    protected ReaderItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new item parser is made for each "ri" element, so nothing read for one reader carries
        // into the next.
        return new ReaderItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "ri";
    }
}
