package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ActionLight;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an action set's lights ("alid" list of "alidi"): the device attributes, "ll" the level
 * to set (-1 = none, 0 = off), "sd" supports dimming, "lcf" color format and "cv" color value.
 */
public class ActionLightListParser extends ArrayListParser<ActionLight> {

    @Override
    protected ActionLight doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new element parser is made for each element, so nothing from one light carries over to
        // the next.
        return new ActionLightParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "alidi";
    }

    private static class ActionLightParser extends BaseActionParser<ActionLight> {
        @Override
        protected ActionLight doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
            ActionLight action = new ActionLight();
            // The shared device attributes are read first, while the parser is still on the
            // element's start tag.
            parseAttributes(action, parser);
            // Missing attributes take the defaults given here: level -1 (none), no dimming and
            // color format 0.
            action.setLightLevel(getInteger(parser, "ll", -1));
            action.setSupportsDimming(getBoolean(parser, "sd", false));
            action.setLightColorFormat(getInteger(parser, "lcf", 0));
            action.setColorValue(getString(parser, "cv", ""));
            return action;
        }
    }
}
