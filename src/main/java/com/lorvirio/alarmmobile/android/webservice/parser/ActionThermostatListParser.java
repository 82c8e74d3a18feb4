package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ActionThermostat;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatActionValueItem;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an action set's thermostats ("atd" list of "atdi"): the device attributes and a "vil"
 * list of "vi" value items, the settings the scene gives the thermostat.
 */
public class ActionThermostatListParser extends ArrayListParser<ActionThermostat> {

    @Override
    protected ActionThermostat doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new ActionThermostatParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "atdi";
    }

    private static class ActionThermostatParser extends BaseActionParser<ActionThermostat> {
        @Override
        protected ActionThermostat doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
            ActionThermostat action = new ActionThermostat();
            parseAttributes(action, parser);

            ArrayList<ThermostatActionValueItem> valueItems = new ArrayList<>();
            // This is the depth of the item's start tag; its own end tag comes back at the same
            // depth.
            final int startingDepth = parser.getDepth();
            // Stops on the item's own end tag; the value list parser consumes its list up to the
            // list's end tag.
            int event = parser.nextTag();
            // Matching on depth rather than name keeps a nested end tag from ending the item
            // early. nextTag throws on non-whitespace text, so the item may hold only elements.
            while (event != XmlPullParser.END_TAG || parser.getDepth() != startingDepth) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("vil")) {
                    // Several "vil" lists are added up into one list; any other child element is
                    // stepped over tag by tag.
                    valueItems.addAll(new ListParser<>("vi", new ActionThermostatValueItemParser()).parse(parser));
                }
                event = parser.nextTag();
            }

            // An item without "vil" gets an empty list, never null.
            action.setValueItemList(valueItems);
            return action;
        }
    }
}
