/*
 * Plugs alarm items into the generic ArrayListParser by naming "arai" as the list element and
 * handing each element's parsing to a fresh AlarmItemParser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.AlarmItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class AlarmItemListParserV2 extends ArrayListParser<AlarmItem> {

    @Override
    protected AlarmItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new AlarmItemParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "arai";
    }
}
