/*
 * Builds one ActionAudioZone per list element. The inherited list parser hands each element to
 * doParseListElement, which runs a fresh nested parser on it. That parser reads the shared action
 * attributes first and then the power and volume values.
 */
package com.lorvirio.alarmmobile.android.feature.audio.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseActionParser;
import com.lorvirio.alarmmobile.android.webservice.response.ActionAudioZone;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an action set's audio zones ("aazd" list of "aazdi"): the device attributes, "pwr" (1 on,
 * 0 off, -1 none) and "vol" the volume to set (-1 = none).
 */
public class ActionAudioZoneListParser extends ArrayListParser<ActionAudioZone> {

    @Override
    protected ActionAudioZone doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new nested parser per element, so nothing is carried from one zone to the next.
        return new ActionAudioZoneParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "aazdi";
    }

    private static class ActionAudioZoneParser extends BaseActionParser<ActionAudioZone> {
        @Override
        protected ActionAudioZone doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
            ActionAudioZone action = new ActionAudioZone();
            // Shared attributes come first; power and volume then fall back to -1 when the element
            // lacks them.
            parseAttributes(action, parser);
            action.setPower(getInteger(parser, "pwr", -1));
            action.setVolume(getInteger(parser, "vol", -1));
            return action;
        }
    }
}
