/*
 * Turns each "pi" element of a preset list into a PanTiltPreset holding its id, name and enhanced
 * flag, reading attributes only; walking the list is left to ArrayListParser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the pan/tilt presets of a camera ("ptpi" list), one "pi" element each.
 */
public class PanTiltPresetListParser extends ArrayListParser<PanTiltPreset> {

    @Override
    protected PanTiltPreset doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        PanTiltPreset preset = new PanTiltPreset();
        // -1 marks a preset element with no id; the enhanced flag defaults to false.
        preset.setPresetId(getInteger(parser, "id", -1));
        preset.setPresetName(getString(parser, "n", ""));
        preset.setIsEnhancedPreset(getBoolean(parser, "iep", false));
        return preset;
    }

    @Override
    protected String getListElementName() {
        return "pi";
    }
}
