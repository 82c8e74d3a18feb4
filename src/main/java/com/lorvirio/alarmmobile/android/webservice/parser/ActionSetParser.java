/*
 * Builds an ActionSet from one element subtree by walking tags with XmlPullParser until it reaches
 * the closing tag at the starting depth. Attributes of the "actn" element fill the set's own
 * fields. Each known child list element goes to its own list parser, and the result is stored on
 * the ActionSet. The lock, garage, water and access-control lists share SimpleActionListParser and
 * differ only in the item element name passed to it. Unrecognized tags are not skipped, so the
 * walk descends into them and still matches their children by name.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.audio.webservice.parser.ActionAudioZoneListParser;
import com.lorvirio.alarmmobile.android.webservice.response.ActionSet;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class ActionSetParser extends BaseParser<ActionSet> {

    @Override
    protected ActionSet doParse(XmlPullParser parser) throws XmlPullParserException, IOException {

        ActionSet response = new ActionSet();

        // Depth is read while the cursor sits on the opening tag, and the matching END_TAG reports
        // the same depth; that is how the loop knows its own element has closed. END_TAGs of
        // nested elements are deeper, so they fall through to nextTag.
        final int startingDepth = parser.getDepth();
        while (true) {
            final int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if(name.equals("actn")) {
                    parseAttributes(response, parser);
                } else if(name.equals("apd")) {
                    response.setActionPartitions(new ActionPartitionListParser().parse(parser));
                } else if (name.equals("ald")) {
                    response.setActionLocks(new SimpleActionListParser("aldi").parse(parser));
                } else if (name.equals("agd")) {
                    response.setActionGarages(new SimpleActionListParser("agdi").parse(parser));
                } else if (name.equals("awd")) {
                    response.setActionWaters(new SimpleActionListParser("awdi").parse(parser));
                } else if (name.equals("alid")) {
                    response.setActionLights(new ActionLightListParser().parse(parser));
                } else if (name.equals("atd")) {
                    response.setActionThermostats(new ActionThermostatListParser().parse(parser));
                } else if (name.equals("aazd")) {
                    response.setActionAudioZones(new ActionAudioZoneListParser().parse(parser));
                } else if(name.equals("acd")) {
                    response.setActionAccessControlDoors(new SimpleActionListParser("acdi").parse(parser));
                }
            }
            else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                break;
            }
            // nextTag skips whitespace text and stops on the next START_TAG or END_TAG, throwing
            // XmlPullParserException on other text content; after a nested list parse it continues
            // from wherever that parser left the cursor.
            parser.nextTag();
        }

        return response;
    }

    protected void parseAttributes(ActionSet response, XmlPullParser parser) {
        // The defaults passed are: id -1, empty name and image, type and thermostat preset 0,
        // colour "#333333", and editable true.
        response.setActionSetId(getLong(parser, "aid", -1));
        response.setActionSetName(getString(parser, "aname", ""));
        response.setActionSetType(getInteger(parser, "atype", 0));
        response.setActionSetImage(getString(parser, "in", ""));
        response.setActionSetImageColor(getString(parser, "ic", "#333333"));
        response.setThermostatPresetType(getInteger(parser, "tpt", 0));
        response.setIsEditable(getBoolean(parser, "ie", true));
    }

}
