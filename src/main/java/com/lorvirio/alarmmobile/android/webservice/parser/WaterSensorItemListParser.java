/*
 * Turns each "ws" element into a WaterSensorItem from its attributes alone. The element name from
 * getListElementName tells the ArrayListParser base which children to hand over.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WaterSensorItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of water sensors, one "ws" element each.
 */
public class WaterSensorItemListParser extends ArrayListParser<WaterSensorItem> {

    @Override
    protected WaterSensorItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        WaterSensorItem item = new WaterSensorItem();
        // Ids default to -1 and the name to an empty string when missing.
        item.setId(getInteger(parser, "did", -1));
        item.setCustomerId(getInteger(parser, "cid", -1));
        item.setWaterName(getString(parser, "n", ""));
        // The sensor status defaults to 0 when "s" is absent.
        item.setWaterStatus(getInteger(parser, "s", 0));
        return item;
    }

    @Override
    protected String getListElementName() {
        return "ws";
    }
}
