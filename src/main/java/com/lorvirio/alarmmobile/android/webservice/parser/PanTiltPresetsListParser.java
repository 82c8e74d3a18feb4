package com.lorvirio.alarmmobile.android.webservice.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the older form of a camera's preset list ("ptp"): only the names, one "p" element each
 * with the name in "n".
 */
public class PanTiltPresetsListParser extends ArrayListParser<String> {

    @Override
    protected String doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Every "p" element adds one entry, "" when it has no name, so the entries match the
        // elements one for one.
        return getString(parser, "n", "");
    }

    @Override
    protected String getListElementName() {
        return "p";
    }
}
