package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list element: starting on the list's start tag, every child named
 * getListElementName() is handed to doParseListElement, until the list's end tag. An empty list
 * element gives an empty list.
 */
public abstract class ArrayListParser<T> extends BaseParser<ArrayList<T>> {

    @Override
    protected ArrayList<T> doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<T> list = new ArrayList<>();

        // The depth of the list's own start tag; the loop may stop only at an end tag at this same
        // depth, so the end tags of nested items never end it.
        final int startingDepth = parser.getDepth();
        final String listElementName = getListElementName();
        // nextTag steps over whitespace-only text and returns a start or end tag; any other
        // content makes it throw.
        int event = parser.nextTag();
        while (event != XmlPullParser.END_TAG || parser.getDepth() != startingDepth) {
            // A start tag with another name is stepped into, not skipped, so a matching tag nested
            // inside it is still collected.
            if (event == XmlPullParser.START_TAG && parser.getName().equals(listElementName)) {
                list.add(doParseListElement(parser));
            }
            // Moves on from wherever doParseListElement left the parser, whether that is the
            // item's start tag or its end tag.
            event = parser.nextTag();
        }

        return list;
    }

    protected abstract String getListElementName();

    /**
     * Called on the element's start tag; may stop on it or on its end tag.
     */
    protected abstract T doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException;
}
