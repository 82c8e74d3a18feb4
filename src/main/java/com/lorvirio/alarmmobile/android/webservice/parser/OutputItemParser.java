package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.OutputItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the attributes of the "currentOutput" tag ("v" the value, "u" its units) and leaves the parser on
 * that tag, for DateResponseParser to step past.
 */
public class OutputItemParser extends BaseParser<OutputItem> {
    @Override
    protected OutputItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        OutputItem item = new OutputItem();
        // A missing "v" becomes 0.0. A value that is not a number throws NumberFormatException out
        // of the parse.
        item.setValue(Double.parseDouble(getString(parser, "v", "0")));
        item.setUnits(getString(parser, "u", ""));
        return item;
    }
}
