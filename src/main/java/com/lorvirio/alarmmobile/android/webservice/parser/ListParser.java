package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A list parser made from an element name and an item parser, for lists that need no class of
 * their own.
 */
public class ListParser<T> extends ArrayListParser<T> {
    private final String mListElementName;
    /**
     * The same item parser instance reads every element, so it must keep no state from one element
     * to the next.
     */
    private final BaseParser<T> mItemParser;

    public ListParser(String listElementName, BaseParser<T> itemParser) {
        mListElementName = listElementName;
        mItemParser = itemParser;
    }

    @Override
    protected T doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        return mItemParser.parse(parser);
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
