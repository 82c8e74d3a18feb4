/*
 * Reads a FanMode's mode and duration from the m and d attributes of one element.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.FanMode;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FanModeItemParser extends BaseParser<FanMode> {


    protected FanMode doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        FanMode response = new FanMode();
        parseAttributes(response, parser);

        return response;
    }

    protected void parseAttributes(FanMode response, XmlPullParser parser) {

        // The helper returns a String that Integer.parseInt converts; both m and d pass -1 as the
        // fallback argument.
        response.setMode(Integer.parseInt(getAttributeValue(parser, null, "m", -1)));
        response.setDuration(Integer.parseInt(getAttributeValue(parser, null, "d", -1)));
    }
}
