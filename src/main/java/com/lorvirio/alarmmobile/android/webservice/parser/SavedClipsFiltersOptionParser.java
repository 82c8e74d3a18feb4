/*
 * Fills a SavedClipFilterOption from the attributes of the current start tag without moving the
 * parser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOption;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SavedClipsFiltersOptionParser extends BaseParser<SavedClipFilterOption> {
    @Override
    protected SavedClipFilterOption doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SavedClipFilterOption res = new SavedClipFilterOption();
        parseAttributes(res, parser);

        return res;
    }

    protected void parseAttributes(SavedClipFilterOption res, XmlPullParser parser) throws IOException, XmlPullParserException {
        res.setFilterOptionId(getInteger(parser, "foi", -1));
        res.setFilterDescription(getString(parser, "fd", ""));
        // Unlike the other flags in these parsers, fid falls back to true, so an option with no
        // fid attribute gets isDefaultFilter set to true.
        res.setIsDefaultFilter(getBoolean(parser, "fid", true));
    }
}
