/*
 * Turns each "rci" list element into a RecordingsListCameraItem by handing it to a new
 * RecordingsListCameraItemParser, while ArrayListParser walks the list.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListCameraItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** The cameras of a recording schedule ("rcl"), one "rci" element each. */
public class RecordingsListCameraItemListParser extends ArrayListParser<RecordingsListCameraItem> {

    @Override
    protected String getListElementName() {
        return "rci";
    }

    @Override
    protected RecordingsListCameraItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new item parser per element, so no parser state is shared between items.
        return new RecordingsListCameraItemParser().parse(parser);
    }
}
