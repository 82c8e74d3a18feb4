package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ActionSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the dashboard's list of action sets ("actns"); every "actn" element is one action set,
 * read with its device lists by ActionSetParser.
 */
public class ActionSetListParser extends ArrayListParser<ActionSet> {

    @Override
    protected ActionSet doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new ActionSetParser is made for each "actn" element, so nothing read for one action
        // set leaks into the next.
        return new ActionSetParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "actn";
    }
}
