/*
 * Turns each "wv" element into a WaterValveItem from its attributes alone. getListElementName
 * tells the ArrayListParser base which children are items.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WaterValveItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of water valves, one "wv" element each.
 */
public class WaterValveItemListParser extends ArrayListParser<WaterValveItem> {

    @Override
    protected WaterValveItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        WaterValveItem item = new WaterValveItem();
        // Ids default to -1 and the name to an empty string when missing.
        item.setId(getInteger(parser, "did", -1));
        item.setCustomerId(getInteger(parser, "cid", -1));
        item.setWaterName(getString(parser, "n", ""));
        // The valve status comes from "s" and is 0 when absent.
        item.setWaterStatus(getInteger(parser, "s", 0));
        return item;
    }

    @Override
    protected String getListElementName() {
        return "wv";
    }
}
