package com.lorvirio.alarmmobile.android.webservice.parser;

import org.xmlpull.v1.XmlPullParser;

/**
 * A list of whole numbers: each child named by the caller holds its number in "v".
 */
public class IntegerListParser extends ArrayListParser<Integer> {
    private final String mListElementName;

    /**
     * The name of each child element, chosen by the caller.
     */
    public IntegerListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected Integer doParseListElement(XmlPullParser parser) {
        // A child without "v" yields 0, the same as an explicit 0.
        return getInteger(parser, "v", 0);
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
