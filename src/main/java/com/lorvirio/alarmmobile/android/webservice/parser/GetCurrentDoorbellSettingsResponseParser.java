/*
 * Reads the doorbell settings reply "gcdsr". The current values come from the root's attributes
 * after the common ones. The two level lists that the caller can choose from are read from child
 * elements by IntegerListParser. Other children go to the base class.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetCurrentDoorbellSettingsResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gcdsr" answer: the settings as attributes, the outdoor chime levels ("ocll") and
 * motion threshold levels ("mtll") as lists of "l" elements with the level in "v".
 */
public class GetCurrentDoorbellSettingsResponseParser extends BaseResponseParser<GetCurrentDoorbellSettingsResponse> {

    @Override
    protected GetCurrentDoorbellSettingsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetCurrentDoorbellSettingsResponse response = new GetCurrentDoorbellSettingsResponse();
        parseResponse("gcdsr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetCurrentDoorbellSettingsResponse response, XmlPullParser parser) {
        // Common attributes come first. Any missing setting falls back to false, 0 or an empty
        // string, so a sparse reply reads as LED and chimes off.
        super.parseAttributes(response, parser);
        response.setDeviceName(getString(parser, "dn", ""));
        response.setLedOn(getBoolean(parser, "lo", false));
        response.setLedColor(getString(parser, "lc", ""));
        response.setLedIntensity(getInteger(parser, "li", 0));
        response.setLedMax(getInteger(parser, "lm", 0));
        response.setIndoorChime(getBoolean(parser, "ic", false));
        response.setDeviceChime(getBoolean(parser, "dc", false));
        // These are the current levels. The choices they are picked from arrive separately in
        // "ocll" and "mtll".
        response.setCurrentOutdoorChimeLevel(getInteger(parser, "ocl", 0));
        response.setCurrentMotionThresholdLevel(getInteger(parser, "mtl", 0));
    }

    @Override
    protected void parseInnerNode(String name, GetCurrentDoorbellSettingsResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "ocll":
                // Both lists use the same item tag "l", so each needs its own parser call on its
                // own parent element.
                response.setOutdoorChimeLevelsList(new IntegerListParser("l").parse(parser));
                break;
            case "mtll":
                response.setMotionThresholdLevelsList(new IntegerListParser("l").parse(parser));
                break;
            // Any other child is handed on unchanged to BaseResponseParser.
            default:
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
