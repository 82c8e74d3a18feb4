/*
 * Turns each "sp" element of a list into a SumpPumpItem built from its attributes alone. The name
 * from getListElementName tells the ArrayListParser base which children are items.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SumpPumpItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of sump pumps, one "sp" element each.
 */
public class SumpPumpItemListParser extends ArrayListParser<SumpPumpItem> {

    @Override
    protected SumpPumpItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        SumpPumpItem item = new SumpPumpItem();
        // Ids default to -1 when missing, and the name defaults to an empty string.
        item.setId(getInteger(parser, "did", -1));
        item.setCustomerId(getInteger(parser, "cid", -1));
        item.setWaterName(getString(parser, "n", ""));
        // The alert status defaults to 0.
        item.setSumpPumpAlertStatus(getInteger(parser, "sas", 0));
        // The water sensor tied to this pump, or -1 when none is given.
        item.setAssociatedWaterSensorDeviceId(getInteger(parser, "awsid", -1));
        return item;
    }

    @Override
    protected String getListElementName() {
        return "sp";
    }
}
