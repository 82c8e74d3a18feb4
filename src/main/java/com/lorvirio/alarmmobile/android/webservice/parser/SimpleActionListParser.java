package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SimpleAction;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an action set's two-state devices (locks, garage doors, water valves, access control
 * doors); the item element name is given by the caller. Each item has the device attributes and
 * "v", the state to go to (0 = none).
 */
public class SimpleActionListParser extends ArrayListParser<SimpleAction> {
    private String mListElementName;

    /**
     * The caller picks the item tag, so the same parser serves several device kinds.
     */
    public SimpleActionListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected SimpleAction doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A fresh item parser per element, so nothing carries over between items.
        return new SimpleActionParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    private static class SimpleActionParser extends BaseActionParser<SimpleAction> {
        @Override
        protected SimpleAction doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
            SimpleAction action = new SimpleAction();
            // The base class reads the device attributes shared by all action kinds; only "v" is
            // added here.
            parseAttributes(action, parser);
            // A missing "v" gives 0, which the list reads as no state change.
            action.setValue(getInteger(parser, "v", 0));
            return action;
        }
    }
}
