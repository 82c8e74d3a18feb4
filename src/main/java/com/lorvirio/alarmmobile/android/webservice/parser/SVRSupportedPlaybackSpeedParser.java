/*
 * Builds one SVRSupportedPlaybackSpeed by walking from an element's start tag to its matching end
 * tag. It reads sp and sr whenever an spsi start tag is seen.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SVRSupportedPlaybackSpeedParser extends BaseParser<SVRSupportedPlaybackSpeed> {
    @Override
    protected SVRSupportedPlaybackSpeed doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SVRSupportedPlaybackSpeed res = new SVRSupportedPlaybackSpeed();

        int targetDepth = parser.getDepth();
        while (true) {
            int eventType = parser.getEventType();

            if (eventType == XmlPullParser.START_TAG) {
                // If several spsi start tags appear before the closing tag, each read overwrites
                // the previous values, so the last one wins.
                if (parser.getName().equals("spsi")) {
                    parseAttributes(res, parser);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getDepth() == targetDepth) {
                    break;
                }
            }

            parser.nextTag();
        }
        return res;
    }

    protected void parseAttributes(SVRSupportedPlaybackSpeed res, XmlPullParser parser) {
        // sp falls back to -1 and sr to an empty string.
        res.setSpeedValue(getInteger(parser, "sp", -1));
        res.setRepresentation(getString(parser, "sr", ""));
    }
}
