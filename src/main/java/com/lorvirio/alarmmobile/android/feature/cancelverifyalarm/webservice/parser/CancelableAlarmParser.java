/*
 * Builds a CancelableAlarm from the attributes of the element the parser stands on. doParse
 * creates the object and parseAttributes fills it, so no child elements are read.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the cancelable alarm from the attributes of its element ("cai" in the dashboard).
 */
public class CancelableAlarmParser extends BaseParser<CancelableAlarm> {

    @Override
    protected CancelableAlarm doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        CancelableAlarm response = new CancelableAlarm();
        parseAttributes(response, parser);
        return response;
    }

    /**
     * Any absent attribute falls back to a default: event id 0, an empty short message, not a
     * verification, and empty strings for both hide dates. The dates are kept as the text
     * received, not parsed.
     */
    protected void parseAttributes(CancelableAlarm response, XmlPullParser parser) {
        response.setCancelVerifyAlarmEventId(getInteger(parser, "eid", 0));
        response.setAlarmEventShortMessage(getString(parser, "sm", ""));
        response.setIsVerify(getBoolean(parser, "iv", false));
        response.setButtonsHideDateUtc(getString(parser, "bhd", ""));
        response.setCardHideDateUTC(getString(parser, "chd", ""));
    }
}
