/*
 * Maps one event history element's attributes onto an EventHistoryItem without reading children.
 * The same parser is handed to the generic ListParser for the dashboard's mrehil list.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EventHistoryItemParser extends BaseParser<EventHistoryItem> {

    /***********************************
     * BaseParser overrides
     ***********************************/

    protected EventHistoryItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        EventHistoryItem response = new EventHistoryItem();

        parseAttributes(response, parser);

        return response;
    }

    protected void parseAttributes(EventHistoryItem response, XmlPullParser parser) {
        // Every attribute goes through base helpers with a fallback argument: "" for text, -1 for
        // etid and did, and 0 for dt.
        response.setEventDate(getString(parser, "eda", ""));
        response.setEventTypeId(getInteger(parser, "etid", -1));
        response.setEventSource(getString(parser, "es", ""));
        response.setEventDescription(getString(parser, "ed", ""));
        response.setDeviceId(getInteger(parser, "did", -1));
        response.setDeviceDescription(getString(parser, "dd", ""));
        response.setEventComment(getString(parser, "ec", ""));
        response.setDeviceType(getInteger(parser, "dt", 0));
    }
}
