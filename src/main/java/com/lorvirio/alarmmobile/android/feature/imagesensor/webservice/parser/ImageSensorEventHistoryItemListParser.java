package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.parser.EventHistoryItemParser;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of image sensor uploads (event history items); each "ehi" element is read by a new item parser.
 */
public class ImageSensorEventHistoryItemListParser extends ArrayListParser<EventHistoryItem> {

    @Override
    protected EventHistoryItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new item parser per element, so no state carries over from one event to the next.
        return new EventHistoryItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        // Name of each event element inside the "ehil" list.
        return "ehi";
    }
}
