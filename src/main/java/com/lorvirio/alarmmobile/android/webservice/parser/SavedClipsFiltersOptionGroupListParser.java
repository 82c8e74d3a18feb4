/*
 * Parses a list of scfog elements into SavedClipFilterOptionGroup objects. The same tag name is
 * passed to each new group parser, so both agree on which start tag holds the group attributes.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SavedClipsFiltersOptionGroupListParser extends ArrayListParser<SavedClipFilterOptionGroup> {
    private String mListElementName = "scfog";

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    @Override
    protected SavedClipFilterOptionGroup doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new SavedClipsFiltersOptionGroupParser(mListElementName).doParse(parser);
    }
}
