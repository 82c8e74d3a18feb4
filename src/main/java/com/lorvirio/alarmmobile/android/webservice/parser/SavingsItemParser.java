package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SavingsItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the attributes of the "savings" tag ("v" the amount, "u" the currency) and leaves the
 * parser on that tag, for DateResponseParser to step past.
 */
public class SavingsItemParser extends BaseParser<SavingsItem> {
    @Override
    protected SavingsItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SavingsItem item = new SavingsItem();
        // A missing "v" gives 0.0, but a present non-numeric value makes parseDouble throw
        // NumberFormatException, which is not an XmlPullParserException.
        item.setValue(Double.parseDouble(getString(parser, "v", "0")));
        item.setUnits(getString(parser, "u", ""));
        return item;
    }
}
