package com.lorvirio.alarmmobile.android.webservice.parser;

import org.xmlpull.v1.XmlPullParser;

/**
 * A list of texts: each child named by the caller holds its text in "v".
 */
public class StringListParser extends ArrayListParser<String> {
    private final String mListElementName;

    public StringListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected String doParseListElement(XmlPullParser parser) {
        // An item without "v" becomes "", not null, and still takes a place in the list.
        return getString(parser, "v", "");
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
