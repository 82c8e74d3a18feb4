/*
 * Builds LightItem objects from the attribute-only "li" elements of a light list. The base list
 * parser does the iteration and calls doParseListElement for each element named by
 * getListElementName. Each attribute read passes a fallback value along with the attribute name.
 */
package com.lorvirio.alarmmobile.android.feature.lights.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of lights; every "li" element carries one light in its attributes.
 */
public class LightItemListParser extends ArrayListParser<LightItem> {

    @Override
    protected LightItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        LightItem item = new LightItem();

        item.setLightId(getInteger(parser, "id", -1));
        item.setLightName(getString(parser, "n", ""));
        item.setLightSubType(getInteger(parser, "st", 0));
        item.setLightLevel(getInteger(parser, "ll", 0));
        // "hs" must be read before "on", because the check below depends on it. Without a status,
        // setLightOnState is never called, so isLightStateSet stays false and getItemStatus
        // reports 0.
        item.setHasStatus(getBoolean(parser, "hs", false));
        // The on state counts as known only when the device reports a status.
        if (item.hasStatus()) {
            item.setLightOnState(getBoolean(parser, "on", false));
        }
        // The fallback of -1 matches the LightItem field default, which means no known command.
        item.setLastCommand(getInteger(parser, "lc", -1));
        item.setSupportsDimming(getBoolean(parser, "sd", false));
        item.setSupportsColorControl(getBoolean(parser, "scc", false));
        item.setIsPushButton(getBoolean(parser, "ipb", false));
        item.setLightColorFormat(getInteger(parser, "lcf", 0));
        // The fallback is white, the same as the LightItem default.
        item.setHexStringColorCode(getString(parser, "hc", "#FFFFFF"));
        item.setKelvinPercentage(getInteger(parser, "kp", 0));

        return item;
    }

    @Override
    protected String getListElementName() {
        return "li";
    }
}
