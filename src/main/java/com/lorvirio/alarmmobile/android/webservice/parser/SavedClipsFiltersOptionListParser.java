/*
 * Parses a list of fo elements into SavedClipFilterOption objects. Each one's attributes are read
 * by a new SavedClipsFiltersOptionParser called through doParse.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOption;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SavedClipsFiltersOptionListParser extends ArrayListParser<SavedClipFilterOption> {
    /**
     * fo is the only tag name this list treats as an entry.
     */
    private String mListElementName = "fo";

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    @Override
    protected SavedClipFilterOption doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new SavedClipsFiltersOptionParser().doParse(parser);
    }
}
