package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ProductionItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the attributes of the "production" tag ("v" the value, "u" its units) and leaves the parser on
 * that tag, for DateResponseParser to step past.
 */
public class ProductionItemParser extends BaseParser<ProductionItem> {
    @Override
    protected ProductionItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ProductionItem item = new ProductionItem();
        // A missing "v" reads as 0.0. A non-numeric value throws NumberFormatException out of the
        // parse.
        item.setValue(Double.parseDouble(getString(parser, "v", "0")));
        item.setUnits(getString(parser, "u", ""));
        return item;
    }
}
