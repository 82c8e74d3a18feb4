/*
 * Turns each "rts" list element into a RemoteTemperatureSensorItem by handing it to a new
 * RemoteTemperatureSensorItemParser, while ArrayListParser walks the list.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of remote temperature sensors, one "rts" element each.
 */
public class RemoteTemperatureSensorItemListParser extends ArrayListParser<RemoteTemperatureSensorItem> {

    @Override
    protected RemoteTemperatureSensorItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new item parser per element, so no parser state is shared between sensors.
        return new RemoteTemperatureSensorItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "rts";
    }
}
