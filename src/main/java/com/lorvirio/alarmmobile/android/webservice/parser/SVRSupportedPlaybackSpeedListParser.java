/*
 * Plugs SVRSupportedPlaybackSpeedParser into ArrayListParser so that each spsi element becomes one
 * SVRSupportedPlaybackSpeed, using a new item parser for each element.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SVRSupportedPlaybackSpeedListParser extends ArrayListParser<SVRSupportedPlaybackSpeed> {
    @Override
    protected SVRSupportedPlaybackSpeed doParseListElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        return new SVRSupportedPlaybackSpeedParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        // This must match the tag the item parser reads attributes from.
        return "spsi";
    }
}
