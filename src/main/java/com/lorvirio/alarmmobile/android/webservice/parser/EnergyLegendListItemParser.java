/*
 * Produces one EnergyLegendListItem by scanning an element's subtree for "ld" tags and copying
 * their attributes. Scanning ends on the end tag at the starting depth.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.EnergyLegendListItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EnergyLegendListItemParser extends BaseParser<EnergyLegendListItem> {
    @Override
    protected EnergyLegendListItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        EnergyLegendListItem response = new EnergyLegendListItem();

        int startingDepth = parser.getDepth();

        while (true) {

            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {

                String name = parser.getName();
                // Each ld start tag, including the starting element if it is itself ld, overwrites
                // the same fields, so when there are several the last one's values remain.
                if (name.equals("ld")) {
                    parseAttributes(response, parser);
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                // Deeper end tags belong to children and are ignored; only the close at the
                // starting depth returns the item.
                if (parser.getDepth() == startingDepth) {
                    return response;
                }
            }

            parser.nextTag();
        }
    }

    protected void parseAttributes(EnergyLegendListItem response, XmlPullParser parser) {
        // id goes through Integer.parseInt and must be present and numeric. start, end, text and c
        // are kept as raw strings, null when absent.
        response.setMeterId(Integer.parseInt(parser.getAttributeValue(null, "id")));
        response.setStartTime(parser.getAttributeValue(null, "start"));
        response.setStopTime(parser.getAttributeValue(null, "end"));
        response.setText(parser.getAttributeValue(null, "text"));
        response.setColor(parser.getAttributeValue(null, "c"));
    }
}
