/*
 * Fills a RecordingsListCameraItem from the attributes of the current start tag. It uses the raw
 * XmlPullParser accessors rather than the BaseParser getters with defaults.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListCameraItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecordingsListCameraItemParser extends BaseParser<RecordingsListCameraItem> {
    @Override
    protected RecordingsListCameraItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        RecordingsListCameraItem res = new RecordingsListCameraItem();
        parseAttributes(res, parser);
        return res;
    }

    protected void parseAttributes(RecordingsListCameraItem res, XmlPullParser parser) {
        res.setMacAddress(parser.getAttributeValue(null, "ma"));
        // getAttributeValue returns null when c is absent, and Integer.parseInt then throws
        // NumberFormatException, as it also does for non-numeric text. By contrast, ma and cd
        // simply stay null when absent.
        res.setChannel(Integer.parseInt(parser.getAttributeValue(null, "c")));
        res.setCameraDescription(parser.getAttributeValue(null, "cd"));
    }
}
