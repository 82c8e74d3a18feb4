/*
 * Turns the current tag's attributes into an AlarmItem holding a description, a date kept as the
 * raw attribute string, and a partition number; it is the per-element step for the "arai" list
 * entries.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.AlarmItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class AlarmItemParser extends BaseParser<AlarmItem> {

    @Override
    protected AlarmItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        AlarmItem response = new AlarmItem();
        parseAttributes(response, parser);
        return response;
    }

    protected void parseAttributes(AlarmItem response, XmlPullParser parser) {
        response.setAlarmDescription(getString(parser, "ad", ""));
        response.setAlarmDate(getString(parser, "ada", ""));
        // The default passed for partition is 1, not 0 like the integer defaults elsewhere.
        response.setPartition(getInteger(parser, "p", 1));
    }
}
