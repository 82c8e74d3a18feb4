package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WellnessBehaviorItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of wellness behaviors, one "wbi" element each with the device id in "did" and the name in "n".
 */
public class WellnessBehaviorItemListParser extends ArrayListParser<WellnessBehaviorItem> {

    @Override
    protected WellnessBehaviorItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        WellnessBehaviorItem item = new WellnessBehaviorItem();
        // A missing device id gives -1 and a missing name gives "". No other attributes of "wbi"
        // are read.
        item.setDeviceId(getInteger(parser, "did", -1));
        item.setName(getString(parser, "n", ""));
        return item;
    }

    @Override
    protected String getListElementName() {
        return "wbi";
    }
}
