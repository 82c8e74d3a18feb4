/*
 * Reads a repeated XML element into a list of SystemReminderItem, handing each element to a new
 * SystemReminderItemParser. The element name defaults to "sri", and the second constructor lets a
 * caller read lists whose entries use another tag.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SystemReminderItemListParser extends ArrayListParser<SystemReminderItem> {

    /**
     * Returned by getListElementName, so the base list parser treats elements with this tag as
     * entries.
     */
    private String mListElementName = "sri";

    public SystemReminderItemListParser() {

    }
    public SystemReminderItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    @Override
    protected SystemReminderItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new SystemReminderItemParser().parse(parser);
    }
}
