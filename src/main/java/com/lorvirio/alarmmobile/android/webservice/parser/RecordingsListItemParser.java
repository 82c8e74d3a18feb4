/*
 * Builds a RecordingsListItem by walking from the element's start tag to its matching end tag. An
 * rli start tag supplies the schedule attributes, and an rcl start tag is handed to
 * RecordingsListCameraItemListParser for the camera list. Other child tags are passed over.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecordingsListItemParser extends BaseParser<RecordingsListItem> {
    @Override
    protected RecordingsListItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        RecordingsListItem res = new RecordingsListItem();

        // An END_TAG at this depth is the element's own closing tag. End tags of rcl or its
        // children sit deeper, so they do not stop the loop.
        int targetDepth = parser.getDepth();
        while (true) {
            int eventType = parser.getEventType();

            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("rli")) {
                    // System attributes
                    parseAttributes(res, parser);
                } else if (name.equals("rcl")) {
                    // Recording Camera List
                    res.setCameraList(new RecordingsListCameraItemListParser().parse(parser));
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

    protected void parseAttributes(RecordingsListItem res, XmlPullParser parser) {
        // si and t go through Integer.parseInt, which throws NumberFormatException if they are
        // missing or non-numeric. e and ex use Boolean.parseBoolean, so a missing value, or
        // anything other than true in any case, gives false.
        res.setScheduleId(Integer.parseInt(parser.getAttributeValue(null, "si")));
        res.setType(Integer.parseInt(parser.getAttributeValue(null, "t")));
        res.setRecordingDescription(parser.getAttributeValue(null, "rd"));
        res.setTimeframe(parser.getAttributeValue(null, "tf"));
        res.setEnabled(Boolean.parseBoolean(parser.getAttributeValue(null, "e")));
        res.setException(Boolean.parseBoolean(parser.getAttributeValue(null, "ex")));
    }
}
