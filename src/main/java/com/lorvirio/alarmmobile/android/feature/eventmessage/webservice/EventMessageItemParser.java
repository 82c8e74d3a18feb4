/*
 * Turns one event message element into an EventMessageItem. Attributes give its id, header and
 * body text, while the image bytes come from the constructor instead of the XML. Each item a
 * parser builds is given the same array that parser was constructed with.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.webservice;

import com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject.EventMessageItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse a EventMessageItem
 */
public class EventMessageItemParser extends BaseParser<EventMessageItem> {

    private byte[] mImageBytes;

    public EventMessageItemParser(byte[] imageBytes) {
        mImageBytes = imageBytes;
    }

    @Override
    protected EventMessageItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        EventMessageItem eventMessageItem = new EventMessageItem();
        parseAttributes(eventMessageItem, parser);

        return eventMessageItem;
    }

    protected void parseAttributes(EventMessageItem response, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Missing attributes fall back to -1 for the id and to empty strings for both texts, so a
        // -1 id marks an element with no emid.
        response.setId(getInteger(parser, "emid", -1));
        response.setHeaderText(getString(parser, "emht", ""));
        response.setBodyText(getString(parser, "embt", ""));

        response.setImageBytes(mImageBytes);
    }
}
