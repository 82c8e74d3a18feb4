/*
 * Reads a ThermostatActionValueItem entirely from the current tag's attributes, without moving
 * into children, so the cursor stays on that tag.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ThermostatActionValueItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class ActionThermostatValueItemParser extends BaseParser<ThermostatActionValueItem> {
    @Override
    protected ThermostatActionValueItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ThermostatActionValueItem response = new ThermostatActionValueItem();
        parseAttributes(response, parser);
        return response;
    }

    protected void parseAttributes(ThermostatActionValueItem response, XmlPullParser parser) {
        response.setValues(getAttributeValue(parser, null, "val", ""));
        // The defaults go through getAttributeValue and then into the standard parsers:
        // Boolean.parseBoolean yields true only for "true" ignoring case, and Integer.parseInt
        // throws NumberFormatException unless the resulting text is a decimal integer.
        response.setEnabled(Boolean.parseBoolean(getAttributeValue(parser, null, "e", false)));
        response.setType(Integer.parseInt(getAttributeValue(parser, null, "vt", -1)));
    }
}
